/*
 * Adds one int type to GeneralRequestProto, defaulting to 0;
 * GuessFruitGetExchangeListResponseProto carries a type field of the same int form.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 获取兑换列表
 *
 */
public class GuessFruitGetExchangeListRequestProto extends GeneralRequestProto {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GuessFruitGetExchangeListRequestProto{" +
                "type=" + type +
                "} " + super.toString();
    }
}
