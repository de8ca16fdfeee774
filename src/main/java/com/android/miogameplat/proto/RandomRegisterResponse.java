/*
 * Declares no members, so it behaves exactly like BaseLoginResponse.
 */
package com.android.miogameplat.proto;

public class RandomRegisterResponse extends BaseLoginResponse {
}
