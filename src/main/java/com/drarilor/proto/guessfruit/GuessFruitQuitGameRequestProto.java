/*
 * Adds gid and type to GeneralRequestProto, the same pair as GuessFruitGoIntoGameRequestProto,
 * with gid defaulting to null and type to 0; toString prints both before the parent's string.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 退出游戏
 *
 */
public class GuessFruitQuitGameRequestProto extends GeneralRequestProto {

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
        return "GuessFruitQuitGameRequestProto{" +
                "gid='" + gid + '\'' +
                ", type=" + type +
                "} " + super.toString();
    }
}
