/*
 * Broadcast notice for choosing fruits. It carries the gid string, the room status and one status
 * per player, plus the inherited notice header.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

import java.util.Arrays;

/**
 * 广播消息-选择水果
 *
 */
public class GuessFruitChooseFruitsNoticeProto extends GeneralNoticeProto {

    private String gid;

    private RoomStatus roomStatus;

    /**
     * toString prints this array through Arrays.asList so each status's own toString appears, or
     * null when unset.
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
        // Appends super.toString() so the notice header appears after this class's own fields.
        return "GuessFruitChooseFruitsNoticeProto{" +
                "gid='" + gid + '\'' +
                ", roomStatus=" + roomStatus +
                ", playerStatuses=" + (playerStatuses == null ? null : Arrays.asList(playerStatuses)) +
                "} " + super.toString();
    }
}
