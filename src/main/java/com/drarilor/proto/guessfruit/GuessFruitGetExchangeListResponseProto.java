/*
 * Adds an int type and a list of Exchange entries to GeneralResponseProto. The list is held by
 * reference, so it is null until set and may be empty, and toString prints both fields before the
 * parent's string.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.List;

/**
 * 获取兑换列表
 *
 */
public class GuessFruitGetExchangeListResponseProto extends GeneralResponseProto {

    private int type;
    private List<Exchange> exchanges;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Exchange> getExchanges() {
        return exchanges;
    }

    public void setExchanges(List<Exchange> exchanges) {
        this.exchanges = exchanges;
    }

    @Override
    public String toString() {
        return "GuessFruitGetExchangeListResponseProto{" +
                "type=" + type +
                ", exchanges=" + exchanges +
                "} " + super.toString();
    }
}
