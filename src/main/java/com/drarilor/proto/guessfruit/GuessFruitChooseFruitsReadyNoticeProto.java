/*
 * Broadcast notice that a seat is ready to place bets. It carries the gid string and the seat
 * index, plus the inherited notice header.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

/**
 * 广播消息-押分准备
 *
 */
public class GuessFruitChooseFruitsReadyNoticeProto extends GeneralNoticeProto {

    private String gid;
    /**
     * Primitive int, so an unset seat index reads as 0 and cannot be told apart from seat 0.
     */
    private int seatIdx;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getSeatIdx() {
        return seatIdx;
    }

    public void setSeatIdx(int seatIdx) {
        this.seatIdx = seatIdx;
    }

    @Override
    public String toString() {
        return "GuessFruitChooseFruitsReadyNoticeProto{" +
                "gid='" + gid + '\'' +
                ", seatIdx=" + seatIdx +
                "} " + super.toString();
    }
}
