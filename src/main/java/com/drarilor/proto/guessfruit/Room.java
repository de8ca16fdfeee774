/*
 * Holds one room's state: id, name, int settings and counters, two lists of fruit integers and
 * lastSeatIdx. Accessors read and write fields directly, with no checks or copies. toString prints
 * all twelve fields in declaration order. RoomStatus and RoomFlash in this package each carry a
 * subset of these same field names.
 */
package com.drarilor.proto.guessfruit;

import java.util.List;

public class Room {
    private String id;
    private int type;
    private String name;
    private int basicCoin;
    private int poolCoin;
    private int followCoin;
    private int status;
    private int holdOnTime;
    private int flashTime;
    /**
     * Both lists are held by reference. getShakedFruits and getFlashFruits hand back the same
     * objects, so edits by a caller change this room.
     */
    private List<Integer> shakedFruits;
    private List<Integer> flashFruits;
    /**
     * Starts at 0 like every int field here, so an unset lastSeatIdx cannot be told apart from one
     * set to 0.
     */
    private int lastSeatIdx;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBasicCoin() {
        return basicCoin;
    }

    public void setBasicCoin(int basicCoin) {
        this.basicCoin = basicCoin;
    }

    public int getPoolCoin() {
        return poolCoin;
    }

    public void setPoolCoin(int poolCoin) {
        this.poolCoin = poolCoin;
    }

    public int getFollowCoin() {
        return followCoin;
    }

    public void setFollowCoin(int followCoin) {
        this.followCoin = followCoin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHoldOnTime() {
        return holdOnTime;
    }

    public void setHoldOnTime(int holdOnTime) {
        this.holdOnTime = holdOnTime;
    }

    public int getFlashTime() {
        return flashTime;
    }

    public void setFlashTime(int flashTime) {
        this.flashTime = flashTime;
    }

    public List<Integer> getShakedFruits() {
        return shakedFruits;
    }

    /**
     * A null list is accepted, and toString then prints shakedFruits=null.
     */
    public void setShakedFruits(List<Integer> shakedFruits) {
        this.shakedFruits = shakedFruits;
    }

    public List<Integer> getFlashFruits() {
        return flashFruits;
    }

    public void setFlashFruits(List<Integer> flashFruits) {
        this.flashFruits = flashFruits;
    }

    public int getLastSeatIdx() {
        return lastSeatIdx;
    }

    public void setLastSeatIdx(int lastSeatIdx) {
        this.lastSeatIdx = lastSeatIdx;
    }

    @Override
    public String toString() {
        return "Room{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", basicCoin=" + basicCoin +
                ", poolCoin=" + poolCoin +
                ", followCoin=" + followCoin +
                ", status=" + status +
                ", holdOnTime=" + holdOnTime +
                ", flashTime=" + flashTime +
                ", shakedFruits=" + shakedFruits +
                ", flashFruits=" + flashFruits +
                ", lastSeatIdx=" + lastSeatIdx +
                '}';
    }
}
