package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 获取活动列表
 *
 */
public class GuessFruitActivtyListRequestProto extends GeneralRequestProto {
}
