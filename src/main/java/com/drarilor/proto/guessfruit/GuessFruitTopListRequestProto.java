/*
 * Asks for a leaderboard of one int type, on top of the general request fields.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 排行榜
 *
 */
public class GuessFruitTopListRequestProto extends GeneralRequestProto {

    /**
     * Stays 0 unless setType is called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GuessFruitTopListRequestProto{" +
                "type=" + type +
                "} " + super.toString();
    }
}
