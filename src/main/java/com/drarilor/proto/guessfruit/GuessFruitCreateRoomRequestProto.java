/*
 * Adds a single int type to GeneralRequestProto, defaulting to 0; toString prints it before
 * appending the parent's toString.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralRequestProto;

/**
 * 创建房间
 *
 */
public class GuessFruitCreateRoomRequestProto extends GeneralRequestProto {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GuessFruitCreateRoomRequestProto{" +
                "type=" + type +
                "} " + super.toString();
    }
}
