package com.drarilor.proto.guessfruit;

/**
 * 准备
 *
 */
public class GuessFruitReadyTimerRequestProto extends GuessFruitTimerRequestProto{
}
