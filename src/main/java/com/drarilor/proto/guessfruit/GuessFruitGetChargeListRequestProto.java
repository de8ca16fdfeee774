package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 获取充值列表
 *
 */
public class GuessFruitGetChargeListRequestProto extends GeneralRequestProto {
}
