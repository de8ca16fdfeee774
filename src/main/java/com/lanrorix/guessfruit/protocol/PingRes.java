package com.lanrorix.guessfruit.protocol;

/**
 * PING response
 * 
 */
public class PingRes {
}
