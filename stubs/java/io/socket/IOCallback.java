/*
 * Stand-in for the old socket.io Java client's callback, which has no published Maven artifact.
 * SocketIO feeds it from io.socket:socket.io-client.
 */
package io.socket;

import org.json.JSONObject;

public interface IOCallback {
	void on(String event, IOAcknowledge ack, Object... args);

	void onConnect();

	void onDisconnect();

	void onError(SocketIOException error);

	void onMessage(String message, IOAcknowledge ack);

	void onMessage(JSONObject message, IOAcknowledge ack);
}
