package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 用于调整游戏设置
 *
 */
public class GuessFruitConfResponseProto extends GeneralResponseProto {
}
