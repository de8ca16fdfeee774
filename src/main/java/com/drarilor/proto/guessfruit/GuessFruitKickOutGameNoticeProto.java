/*
 * Extends GeneralNoticeProto with gid, type, userID and style, all stored as given through plain
 * setters. gid and userID default to null, type and style to 0. toString prints the four fields in
 * order, then "} " and the parent's toString.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

/**
 * 广播消息-踢出游戏
 *
 */
public class GuessFruitKickOutGameNoticeProto extends GeneralNoticeProto {

    private String gid;
    private int type;
    private String userID;
    /**
     * style is a separate int from type; nothing in this class relates the two.
     */
    private int style;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "GuessFruitKickOutGameNoticeProto{" +
                "gid='" + gid + '\'' +
                ", type=" + type +
                ", userID='" + userID + '\'' +
                ", style=" + style +
                "} " + super.toString();
    }
}
