package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 断开房间连接
 *
 */
public class GuessFruitRoomDisconnectRequestProto extends GeneralRequestProto {
}
