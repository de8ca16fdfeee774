/*
 * Callbacks for a network error, the task response and the game-status response.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskResponseProto;

public interface TaskInterface {
	public void networkError(String type);
	public void taskCallback(GuessFruitTaskResponseProto info);	
	public void gameStatusCallback(GuessFruitGameStatusResponseProto info);
}
