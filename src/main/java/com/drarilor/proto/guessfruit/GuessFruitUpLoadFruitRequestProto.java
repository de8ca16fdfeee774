/*
 * Holds four request values (seatIdx, type, gid and a list of integers) on top of the inherited
 * request fields. It offers plain getters and setters and a toString.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

import java.util.List;

public class GuessFruitUpLoadFruitRequestProto extends GeneralRequestProto {
    /**
     * 座位下标
     */
    private int seatIdx;
    /**
     * 选择上传水果的类型
     */
    private int type;
    /**
     * 比赛场id
     */
    private String gid;
    /**
     * 选择上传的水果种类
     */
    private List<Integer> choseFruits;

    public int getSeatIdx() {
        return seatIdx;
    }

    public void setSeatIdx(int seatIdx) {
        this.seatIdx = seatIdx;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public List<Integer> getChoseFruits() {
        return choseFruits;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show in
     * this request.
     */
    public void setChoseFruits(List<Integer> choseFruits) {
        this.choseFruits = choseFruits;
    }

    @Override
    public String toString() {
        // Adds super.toString() after the closing brace, so inherited fields print after this
        // class's own four, e.g. "...choseFruits=[1, 2]} " followed by the parent's text.
        return "GuessFruitUpLoadFruitRequestProto{" +
                "seatIdx=" + seatIdx +
                ", type=" + type +
                ", gid='" + gid + '\'' +
                ", choseFruits=" + choseFruits +
                "} " + super.toString();
    }
}
