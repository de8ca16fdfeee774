/*
 * Callbacks for a network error and the square, game-status and create-room responses; the first
 * three methods match HallInterface exactly.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitCreateRoomResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareResponseProto;

public interface RoomInterface {
	public void networkError(String type);
	public void hallCallback(GuessFruitSquareResponseProto info);
	public void gameStatusCallback(GuessFruitGameStatusResponseProto info);
	public void createRoomCallback(GuessFruitCreateRoomResponseProto info);
}
