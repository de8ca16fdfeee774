/*
 * Carries one public error string field and nothing else.
 */
package com.lanrorix.guessfruit.protocol;

public class AuthRes {
	public String err;
}
