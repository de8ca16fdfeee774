/*
 * Adds gid, type and followType to GeneralRequestProto, matching the room requests in gid and type
 * but carrying followType in place of a seat index. The ints default to 0 and gid to null;
 * toString prints the three before the parent's string.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 跟着抢
 *
 */
public class GuessFruitFollowRequestProto extends GeneralRequestProto {

    private String gid;
    private int type;
    private int followType;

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

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    @Override
    public String toString() {
        return "GuessFruitFollowRequestProto{" +
                "gid='" + gid + '\'' +
                ", type=" + type +
                ", followType=" + followType +
                "} " + super.toString();
    }
}
