/*
 * Answers the leaderboard request with an int type and a list of Top entries, on top of the
 * general response fields.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.List;

/**
 * 排行榜
 *
 */
public class GuessFruitTopListResponseProto extends GeneralResponseProto {

    /**
     * Comes back as the reply sets it. Nothing here checks it against the request's type.
     */
    private int type;
    private List<Top> tops;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Top> getTops() {
        return tops;
    }

    public void setTops(List<Top> tops) {
        this.tops = tops;
    }

    @Override
    public String toString() {
        return "GuessFruitTopListResponseProto{" +
                "type=" + type +
                ", tops=" + tops +
                "} " + super.toString();
    }
}
