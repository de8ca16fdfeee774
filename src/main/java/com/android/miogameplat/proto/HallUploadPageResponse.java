/*
 * Reply holding one string, runningNum, returned as received.
 */
package com.android.miogameplat.proto;

public class HallUploadPageResponse extends BaseResponse {

	private String runningNum;
	
    public String getRunningNum() {
        return runningNum;
    }
}
