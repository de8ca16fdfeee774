/*
 * Describes the data a login reply carries: the issued ticket and secret key, two timestamps, a
 * signature and the user's info. Fields are only read through getters.
 */
package com.android.miogameplat.proto;

/**
 * Base response for login.
 * 
 */
public class BaseLoginResponse extends BaseResponse {

    private String ticket;

    private String secretKey;

    private long loginTimestamp;

    private long finalTimestamp;

    private String sign;

    private UserInfo userInfo;

    public String getTicket() {
        return ticket;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getLoginTimestamp() {
        return loginTimestamp;
    }

    public long getFinalTimestamp() {
        return finalTimestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The getter name differs from the field; it returns the userInfo field.
     */
    public UserInfo getUserAccountInfo() {
        return userInfo;
    }

}
