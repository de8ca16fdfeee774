/*
 * Carries one action string for a notice header; while unset it stays null, and toString then
 * shows action='null'.
 */
package com.drarilor.proto.general;

/**
 * 通知消息头
 *
 */
public class HeaderNoticeProto {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "HeaderNoticeProto{" +
                "action='" + action + '\'' +
                '}';
    }
}
