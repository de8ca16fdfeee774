package com.android.miogameplat.proto;

/**
 * Request for getting application's URLs.
 * 
 */
public class GetAppURLsRequest extends BaseRequest {

    public GetAppURLsRequest(HeaderRequest headerRequest) {
        super(headerRequest);
    }

}
