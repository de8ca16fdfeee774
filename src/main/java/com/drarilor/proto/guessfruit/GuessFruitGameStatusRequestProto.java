package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 获取房间状态
 *
 */
public class GuessFruitGameStatusRequestProto extends GeneralRequestProto {
}
