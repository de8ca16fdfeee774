/*
 * Root of all reply types: keeps the response header and reports success only when that header
 * exists and its own check passes.
 */
package com.android.miogameplat.proto;

/**
 * The base class for all responses.
 * 
 */
public abstract class BaseResponse {
    private HeaderResponse headerResponse;
    
    public HeaderResponse getHeaderResponse() {
        return headerResponse;
    }

    public boolean isSuccess() {
        return headerResponse != null && headerResponse.isSuccess();
    }
}
