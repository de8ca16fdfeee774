/*
 * Broadcast refresh for the follow-and-grab round. It carries the gid string, the room status and
 * room flash, two index fields (lastIdx and currentIdx), a single PlayerStatus, and a
 * PlayerFollow, plus the inherited notice header. Unlike the choose-fruits notice, it holds one
 * player status rather than an array.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

/**
 * 广播消息-跟着抢
 *
 */
public class GuessFruitFollowRefreshNoticeProto extends GeneralNoticeProto {

    private String gid;

    private RoomStatus roomStatus;

    private RoomFlash roomFlash;

    /**
     * Primitive int, so it reads 0 until set. currentIdx below behaves the same way, so an unset
     * index cannot be told apart from index 0.
     */
    private int lastIdx;

    /**
     * A single status object, not an array, so toString prints it directly without Arrays.asList.
     */
    private PlayerStatus playerStatus;

    private int currentIdx;

    private PlayerFollow playerFollow;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public RoomStatus getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(RoomStatus roomStatus) {
        this.roomStatus = roomStatus;
    }

    public RoomFlash getRoomFlash() {
        return roomFlash;
    }

    public void setRoomFlash(RoomFlash roomFlash) {
        this.roomFlash = roomFlash;
    }

    public int getLastIdx() {
        return lastIdx;
    }

    public void setLastIdx(int lastIdx) {
        this.lastIdx = lastIdx;
    }

    public PlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
    }

    public int getCurrentIdx() {
        return currentIdx;
    }

    public void setCurrentIdx(int currentIdx) {
        this.currentIdx = currentIdx;
    }

    public PlayerFollow getPlayerFollow() {
        return playerFollow;
    }

    public void setPlayerFollow(PlayerFollow playerFollow) {
        this.playerFollow = playerFollow;
    }

    /**
     * Lists every field in declaration order, then appends the inherited notice header through
     * super.toString().
     */
    @Override
    public String toString() {
        return "GuessFruitFollowRefreshNoticeProto{" +
                "gid='" + gid + '\'' +
                ", roomStatus=" + roomStatus +
                ", roomFlash=" + roomFlash +
                ", lastIdx=" + lastIdx +
                ", playerStatus=" + playerStatus +
                ", currentIdx=" + currentIdx +
                ", playerFollow=" + playerFollow +
                "} " + super.toString();
    }
}
