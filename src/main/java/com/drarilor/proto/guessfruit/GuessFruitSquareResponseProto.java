/*
 * Answers the square request with a list of Square entries, added to the general response fields.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.List;

/**
 * 获取场次列表
 *
 */
public class GuessFruitSquareResponseProto extends GeneralResponseProto {

    /**
     * Null until set. The getter hands back this same list object, so changes made through it show
     * in the proto.
     */
    private List<Square> squares;

    public List<Square> getSquares() {
        return squares;
    }

    public void setSquares(List<Square> squares) {
        this.squares = squares;
    }

    @Override
    public String toString() {
        return "GuessFruitSquareResponseProto{" +
                "squares=" + squares +
                "} " + super.toString();
    }
}
