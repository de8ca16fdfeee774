/*
 * Declares a network-error callback plus one callback per game message, each taking a single
 * generated message object. The callbacks for room change, entering, quitting, following, chat,
 * readiness, tasks and fruit upload take response messages. Those for player, room-message, game
 * and follow refreshes, kick-out and fruit choice take notice messages. An implementer must supply
 * every method, since none has a default body.
 */
package com.lanrorix.guessfruit.protocol;

import com.drarilor.proto.guessfruit.GuessFruitChangeRoomResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitChooseFruitsNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitChooseFruitsReadyNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowRefreshNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameReadyResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGoIntoGameResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitKickOutGameNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitQuitGameResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitReceiveRoomMsgNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitRefreshGameNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitRefreshPlayerNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitSendRoomMsgResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitUpLoadFruitResponseProto;

public interface GameInterface {
	/**
	 * Has the same signature as networkError in the other callback interfaces, so one method can
	 * serve several of them.
	 */
	public void networkError(String type);
	public void changeRoomCallback(GuessFruitChangeRoomResponseProto info);
	public void joinGameCallback(GuessFruitGoIntoGameResponseProto info);
	public void quitGameCallback(GuessFruitQuitGameResponseProto info);
	/**
	 * Takes a notice message, unlike the response callbacks around it.
	 */
	public void chooseFruitsReadyCallback(GuessFruitChooseFruitsReadyNoticeProto info);
	public void followGameCallback(GuessFruitFollowResponseProto info);
	public void sendChatMsgCallback(GuessFruitSendRoomMsgResponseProto info);
	public void gameReadyCallback(GuessFruitGameReadyResponseProto info);
	public void taskCallback(GuessFruitTaskResponseProto info);
	public void upLoadFruitCallback(GuessFruitUpLoadFruitResponseProto info);
	/**
	 * Every callback from here to the end takes a notice message.
	 */
	public void refreshPlayerIndCallback(GuessFruitRefreshPlayerNoticeProto info);
	public void RoomMsgNoticeIndCallback(GuessFruitReceiveRoomMsgNoticeProto info);
	public void gameNoticeIndCallback(GuessFruitRefreshGameNoticeProto info);
	public void followRefreshCallback(GuessFruitFollowRefreshNoticeProto info);
	public void kickOutGameNoticeIndCallback(GuessFruitKickOutGameNoticeProto info);
	public void chooseFruitsCallback(GuessFruitChooseFruitsNoticeProto info);
}
