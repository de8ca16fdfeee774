/*
 * Holds flashTime and two fruit lists under the same names as in Room, with plain getters and
 * setters and a toString.
 */
package com.drarilor.proto.guessfruit;

import java.util.List;

public class RoomFlash {
    private int flashTime;
    /**
     * The lists are stored and returned as the same objects. If one list is also passed to a Room,
     * changes made through either show in both.
     */
    private List<Integer> shakedFruits;
    private List<Integer> flashFruits;

    public int getFlashTime() {
        return flashTime;
    }

    public void setFlashTime(int flashTime) {
        this.flashTime = flashTime;
    }

    public List<Integer> getShakedFruits() {
        return shakedFruits;
    }

    public void setShakedFruits(List<Integer> shakedFruits) {
        this.shakedFruits = shakedFruits;
    }

    public List<Integer> getFlashFruits() {
        return flashFruits;
    }

    public void setFlashFruits(List<Integer> flashFruits) {
        this.flashFruits = flashFruits;
    }

    @Override
    public String toString() {
        return "RoomFlash{" +
                "flashTime=" + flashTime +
                ", shakedFruits=" + shakedFruits +
                ", flashFruits=" + flashFruits +
                '}';
    }
}
