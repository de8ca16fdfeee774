/*
 * Response to the ready request. It carries the gid string, the room status and the status of
 * every player, plus the inherited response header.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.Arrays;

/**
 * 准备
 *
 */
public class GuessFruitGameReadyResponseProto extends GeneralResponseProto {

    private String gid;

    private RoomStatus roomStatus;

    /**
     * toString prints this array through Arrays.asList so each element's own toString is shown,
     * and prints null when the array was never set.
     */
    private PlayerStatus[] playerStatuses;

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

    public PlayerStatus[] getPlayerStatuses() {
        return playerStatuses;
    }

    public void setPlayerStatuses(PlayerStatus[] playerStatuses) {
        this.playerStatuses = playerStatuses;
    }

    @Override
    public String toString() {
        return "GuessFruitGameReadyResponseProto{" +
                "gid='" + gid + '\'' +
                ", roomStatus=" + roomStatus +
                ", playerStatuses=" + (playerStatuses == null ? null : Arrays.asList(playerStatuses)) +
                "} " + super.toString();
    }
}
