/*
 * Declares only a network-error callback that takes a type string.
 */
package com.lanrorix.guessfruit.protocol;

public interface ComInterface {
	void networkError(String type);
}
