package com.android.miogameplat.proto;

/**
 * Request for getting user's balance.
 * 
 */
public class GetBalanceRequest extends BaseRequest {

    public GetBalanceRequest(HeaderRequest headerRequest) {
        super(headerRequest);
    }

}
