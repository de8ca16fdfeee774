package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 兑换奖品
 *
 */
public class GuessFruitExchangeResponseProto extends GeneralResponseProto {
}
