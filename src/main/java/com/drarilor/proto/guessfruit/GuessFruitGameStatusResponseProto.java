package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 获取房间状态
 *
 */
public class GuessFruitGameStatusResponseProto extends GeneralResponseProto {
}
