package com.drarilor.proto.guessfruit;

/**
 * 请求上传的时间
 */
public class GuessFruitUpLoadFruitTimerRequestProto extends GuessFruitTimerRequestProto {
}
