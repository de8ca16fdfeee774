/*
 * Asks for the list of squares of one int type, on top of the general request fields.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 获取场次列表
 *
 */
public class GuessFruitSquareRequestProto extends GeneralRequestProto {

    /**
     * Stays 0, the int default, unless setType is called.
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
        return "GuessFruitSquareRequestProto{" +
                "type=" + type +
                "} " + super.toString();
    }
}
