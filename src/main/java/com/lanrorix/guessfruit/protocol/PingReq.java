package com.lanrorix.guessfruit.protocol;

/**
 * PING request
 * 
 */
public class PingReq {
}
