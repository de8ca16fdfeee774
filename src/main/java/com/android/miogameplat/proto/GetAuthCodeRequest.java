package com.android.miogameplat.proto;

/**
 * Request for getting auth code.
 * 
 */
public class GetAuthCodeRequest extends BaseRequest {

    // the action the auth code is requested for
    private String act;

    // the mobile number
    private String mobile;

    public GetAuthCodeRequest(HeaderRequest headerRequest, String act, String mobile) {
        super(headerRequest);
        this.act = act;
        this.mobile = mobile;
    }

}
