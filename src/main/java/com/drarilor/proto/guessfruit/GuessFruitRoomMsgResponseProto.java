package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 房间消息
 *
 */
public class GuessFruitRoomMsgResponseProto extends GeneralResponseProto {
}
