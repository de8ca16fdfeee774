/*
 * Stand-in for the old socket.io Java client's error type, which has no published Maven artifact.
 */
package io.socket;

public class SocketIOException extends Exception {
	public SocketIOException(String message) {
		super(message);
	}
}
