package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 计时请求基类
 *
 */
public class GuessFruitTimerRequestProto extends GeneralRequestProto {
}
