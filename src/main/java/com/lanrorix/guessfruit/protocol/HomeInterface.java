/*
 * Callbacks for a network error and the game-status response message.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;

public interface HomeInterface {
	public void networkError(String type);
	public void gameStatusCallback(GuessFruitGameStatusResponseProto info);
}
