/*
 * Adds nothing to BaseLoginResponse; it only gives that type a separate class name.
 */
package com.android.miogameplat.proto;

public class LoginResponse extends BaseLoginResponse {
}
