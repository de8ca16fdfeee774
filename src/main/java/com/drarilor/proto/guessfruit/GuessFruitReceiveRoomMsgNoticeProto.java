/*
 * Extends GeneralNoticeProto with gid, type, userID, msg and proID. The strings default to null
 * and the two ints to 0, each set and read through plain accessors with no checks. toString prints
 * the five fields in declaration order, then "} " and the parent's toString.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

/**
 * 广播消息-房间消息
 *
 */
public class GuessFruitReceiveRoomMsgNoticeProto extends GeneralNoticeProto {

    private String gid;
    private int type;
    private String userID;
    /**
     * msg is stored as given and printed inside single quotes with no escaping, so a message
     * containing a quote shows as msg='it's'.
     */
    private String msg;
    private int proID;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getProID() {
        return proID;
    }

    public void setProID(int proID) {
        this.proID = proID;
    }

    @Override
    public String toString() {
        return "GuessFruitReceiveRoomMsgNoticeProto{" +
                "gid='" + gid + '\'' +
                ", type=" + type +
                ", userID='" + userID + '\'' +
                ", msg='" + msg + '\'' +
                ", proID=" + proID +
                "} " + super.toString();
    }
}
