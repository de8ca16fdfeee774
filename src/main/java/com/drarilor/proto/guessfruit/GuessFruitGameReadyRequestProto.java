/*
 * Adds gid, type and seatIdx to GeneralRequestProto, the same three fields and defaults as
 * GuessFruitChangeRoomRequestProto, so an unset seatIdx reads as 0; toString prints them, then "}
 * " and the parent's string.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 准备
 *
 */
public class GuessFruitGameReadyRequestProto extends GeneralRequestProto {

    private String gid;
    private int type;
    private int seatIdx;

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

    public int getSeatIdx() {
        return seatIdx;
    }

    public void setSeatIdx(int seatIdx) {
        this.seatIdx = seatIdx;
    }

    @Override
    public String toString() {
        return "GuessFruitGameReadyRequestProto{" +
                "gid='" + gid + '\'' +
                ", type=" + type +
                ", seatIdx=" + seatIdx +
                "} " + super.toString();
    }
}
