/*
 * Callbacks for a network error, the square response and the game-status response, the last with
 * the same signature as in HomeInterface.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareResponseProto;

public interface HallInterface {
	public void networkError(String type);
	public void hallCallback(GuessFruitSquareResponseProto info);
	public void gameStatusCallback(GuessFruitGameStatusResponseProto info);
}
