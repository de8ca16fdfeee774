/*
 * Holds a request to post a message into a room: gid, an int type, the msg text and proID, added
 * to the general request fields. All are plain fields that start as null or 0, and the request
 * only carries what the caller sets.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 发送房间消息
 *
 */
public class GuessFruitSendRoomMsgRequestProto extends GeneralRequestProto {

    private String gid;
    private int type;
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
        // The strings are quoted in the output, so a null gid or msg prints as 'null' inside
        // quotes. The superclass's text is appended after the closing brace.
        return "GuessFruitSendRoomMsgRequestProto{" +
                "gid='" + gid + '\'' +
                ", type=" + type +
                ", msg='" + msg + '\'' +
                ", proID=" + proID +
                "} " + super.toString();
    }
}
