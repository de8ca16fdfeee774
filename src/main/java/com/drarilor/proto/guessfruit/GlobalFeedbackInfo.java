/*
 * Holds three strings, action, from and content, each null until set, with plain getters and
 * setters. Unlike HeaderRequestProto, which keeps from as an int, here from is text, so values
 * cannot be copied between the two without conversion.
 */
package com.drarilor.proto.guessfruit;

/**
 * 用户反馈
 *
 */
public class GlobalFeedbackInfo {

    private String action;
    private String from;
    private String content;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "GlobalFeedbackInfo{" +
                "action='" + action + '\'' +
                ", from='" + from + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
