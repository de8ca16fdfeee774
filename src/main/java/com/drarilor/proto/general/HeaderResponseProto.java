/*
 * Holds the four response header strings, action, status, userID and msg, each null until its
 * setter runs; no value is checked or parsed here.
 */
package com.drarilor.proto.general;

/**
 * 回复消息头
 *
 */
public class HeaderResponseProto {

    private String action;
    /**
     * status is kept as a String, so any comparison against a code must be done by the caller as
     * text.
     */
    private String status;
    private String userID;
    private String msg;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "HeaderResponseProto{" +
                "action='" + action + '\'' +
                ", status='" + status + '\'' +
                ", userID='" + userID + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
