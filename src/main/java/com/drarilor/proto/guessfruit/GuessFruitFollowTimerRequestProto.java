package com.drarilor.proto.guessfruit;

/**
 * 跟着抢
 *
 */
public class GuessFruitFollowTimerRequestProto extends GuessFruitTimerRequestProto{
}
