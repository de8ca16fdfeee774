/*
 * Stand-in for the old socket.io Java client's acknowledge callback, which has no published Maven
 * artifact. It keeps the member ComManager calls; SocketIO hands it on to io.socket:socket.io-client.
 */
package io.socket;

public interface IOAcknowledge {
	void ack(Object... args);
}
