/*
 * Declares no members, so it behaves exactly like BaseResponse.
 */
package com.android.miogameplat.proto;

public class ResetPasswordResponse extends BaseResponse {
}
