/*
 * Holds a numeric uid and a token string as public, mutable fields.
 */
package com.lanrorix.guessfruit.protocol;

public class AuthReq {
	public long uid;
	public String token;
}
