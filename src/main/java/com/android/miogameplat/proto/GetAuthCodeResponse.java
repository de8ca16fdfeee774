package com.android.miogameplat.proto;

/**
 * Response for getting auth code.
 * 
 */
public class GetAuthCodeResponse extends BaseResponse {
}
