/*
 * Stand-in for the old socket.io Java client, which has no published Maven artifact: the members
 * ComManager calls, handed on to io.socket:socket.io-client 2.x (socket.io protocol v5). Each
 * instance has its own connection and does not reconnect by itself; ComManager does that.
 */
package io.socket;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Arrays;

import org.json.JSONObject;

public class SocketIO {
	private final Socket socket;

	public SocketIO(String url) throws MalformedURLException {
		IO.Options options = new IO.Options();
		options.forceNew = true;
		options.reconnection = false;
		try {
			socket = IO.socket(url, options);
		} catch (URISyntaxException e) {
			throw new MalformedURLException(e.getMessage());
		}
	}

	public void connect(final IOCallback callback) {
		socket.on(Socket.EVENT_CONNECT, args -> callback.onConnect());
		socket.on(Socket.EVENT_CONNECT_ERROR,
				args -> callback.onError(new SocketIOException(String.valueOf(args.length > 0 ? args[0] : ""))));
		// A connection the server or this client closed is a disconnect; a lost one is an error.
		socket.on(Socket.EVENT_DISCONNECT, args -> {
			String reason = String.valueOf(args.length > 0 ? args[0] : "");
			if (reason.startsWith("io ")) {
				callback.onDisconnect();
			} else {
				callback.onError(new SocketIOException(reason));
			}
		});
		socket.onAnyIncoming(args -> {
			String event = (String) args[0];
			Object[] rest = Arrays.copyOfRange(args, 1, args.length);
			IOAcknowledge ack = null;
			if (rest.length > 0 && rest[rest.length - 1] instanceof Ack) {
				final Ack serverAck = (Ack) rest[rest.length - 1];
				ack = serverAck::call;
				rest = Arrays.copyOf(rest, rest.length - 1);
			}
			if ("message".equals(event) && rest.length > 0 && rest[0] instanceof JSONObject) {
				callback.onMessage((JSONObject) rest[0], ack);
			} else if ("message".equals(event)) {
				callback.onMessage(rest.length > 0 ? String.valueOf(rest[0]) : null, ack);
			} else {
				callback.on(event, ack, rest);
			}
		});
		socket.connect();
	}

	public void emit(String event, IOAcknowledge ack, Object... args) {
		socket.emit(event, args, ack == null ? null : ack::ack);
	}

	public void emit(String event, Object... args) {
		socket.emit(event, args);
	}

	public void disconnect() {
		socket.disconnect();
	}
}
