package com.android.miogameplat.proto;

/**
 * The base class for all requests.
 * 
 */
public abstract class BaseRequest {
    // The header for HTTP request
    private HeaderRequest headerRequest;
    
    public BaseRequest(HeaderRequest headerRequest) {
        this.headerRequest = headerRequest;
    }
}
