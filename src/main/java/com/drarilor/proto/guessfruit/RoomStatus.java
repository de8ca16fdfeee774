/*
 * Holds poolCoin, followCoin, status and holdOnTime, four of Room's fields under the same names.
 * They are plain ints with getters, setters and a toString.
 */
package com.drarilor.proto.guessfruit;

public class RoomStatus {
    /**
     * All four fields default to 0 and take any int, negative included.
     */
    private int poolCoin;
    private int followCoin;
    private int status;
    private int holdOnTime;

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

    @Override
    public String toString() {
        return "RoomStatus{" +
                "poolCoin=" + poolCoin +
                ", followCoin=" + followCoin +
                ", status=" + status +
                ", holdOnTime=" + holdOnTime +
                '}';
    }
}
