/*
 * Describes the header of each reply: the echoed action, a status code, the user ID and an
 * optional error message. It also holds string constants for the status values a reply may carry.
 * Only SUCCESS counts as success; any other status, including null, means failure.
 */
package com.android.miogameplat.proto;

/**
 * The description of response's header.
 * 
 */
public class HeaderResponse {
    // The status code
    public static final String SUCCESS = "SUCCESS";
    
    public static final String WRONG_MOBILE = "WRONG_MOBILE";
    
    public static final String WRONG_USER = "WRONG_USER";
    
    public static final String WRONG_PASSWORD = "WRONG_PASSWORD";
    
    // The mobile has been used by other user
    public static final String REPEATED_MOBILE = "REPEATED_MOBILE";
    
    // The email has been used by other user
    public static final String REPEATED_EMAIL = "REPEATED_EMAIL";
    
    public static final String  REPEATED_NICKNAME = "REPEATED_NICKNAME";
    
    public static final String WRONG_AUTHCODE = "WRONG_AUTHCODE";
    
    public static final String WRONG_ENCRYPTION = "WRONG_ENCRYPTION";
    
    public static final String USER_DOSE_NOT_AUTH = "USER_DOSE_NOT_AUTH";
    
    public static final String USER_DOSE_NOT_FOUND = "USER_DOSE_NOT_FOUND";
    
    public static final String INVALID_RECHARGE_CARDS = "INVALID_RECHARGE_CARDS";
    
    public static final String WRONG_AMOUNT_OF_RECHARGE_CARDS = "WRONG_AMOUNT_OF_RECHARGE_CARDS";
    
    public static final String OVER_MAX_RECHARGE_CARDS = "OVER_MAX_RECHARGE_CARDS";
    
    public static final String UNKNOW_ERROR = "UNKNOW_ERROR";
    
    public static final String PAY_FAILED= "PAY_FAILED";
    
    public static final String ORDER_FAILED = "ORDER_FAILED";
    
    public static final String ORDER_REPEATED = "ORDER_REPEATED";
    
    public static final String AMOUNT_LESS = "AMOUNT_LESS";

    public static final String UNLOGIN = "UNLOGIN";
    
    // general error
    public static final String ERROR = "ERROR";
    
    // general error
    public static final String ERROR_MSG = "ERROR_MSG";
    
    // general error
    public static final String PARAM_ERROR = "PARAM_ERROR";
    
    private String action;
    
    /**
     * Compare this against the constants above; isSuccess checks only SUCCESS.
     */
    private String status;

    private String userID;

    // the error message if error happens.
    private String msg;

    public String getAction() {
        return action;
    }

    public String getStatus() {
        return status;
    }

    public String getUserID() {
        return userID;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Calls equals on the constant, so a null status returns false instead of throwing. The match
     * is exact and case-sensitive, so "success" would also return false.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(status);
    }
}
