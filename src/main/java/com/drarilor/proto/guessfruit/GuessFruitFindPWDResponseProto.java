package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 找回密码
 *
 */
public class GuessFruitFindPWDResponseProto extends GeneralResponseProto {
}
