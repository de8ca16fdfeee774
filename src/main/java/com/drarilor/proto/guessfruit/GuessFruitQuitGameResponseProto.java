package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 退出游戏
 *
 */
public class GuessFruitQuitGameResponseProto extends GeneralResponseProto {
}
