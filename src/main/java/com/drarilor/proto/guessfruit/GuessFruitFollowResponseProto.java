package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 跟着抢的选择
 *
 */
public class GuessFruitFollowResponseProto extends GeneralResponseProto {
}
