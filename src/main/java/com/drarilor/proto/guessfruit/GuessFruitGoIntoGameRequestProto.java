/*
 * Adds gid and type to GeneralRequestProto, the same pair that GuessFruitQuitGameRequestProto
 * carries; gid defaults to null and type to 0, and toString prints both before the parent's
 * string.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 进入游戏
 *
 */
public class GuessFruitGoIntoGameRequestProto extends GeneralRequestProto {

    private String gid;
    private int type;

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

    @Override
    public String toString() {
        return "GuessFruitGoIntoGameRequestProto{" +
                "gid='" + gid + '\'' +
                ", type=" + type +
                "} " + super.toString();
    }
}
