/*
 * Carries a broadcast that refreshes a game: one Room and an array of Player entries on top of the
 * general notice fields. Either may stay null.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

import java.util.Arrays;

/**
 * 广播消息-刷新游戏
 *
 */
public class GuessFruitRefreshGameNoticeProto extends GeneralNoticeProto {

    private Room room;
    private Player[] players;

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public Player[] getPlayers() {
        return players;
    }

    public void setPlayers(Player[] players) {
        this.players = players;
    }

    @Override
    public String toString() {
        // A null array prints as null. Otherwise Arrays.asList lets each player print by its own
        // toString, where the bare array would print only its type and hash.
        return "GuessFruitRefreshGameNoticeProto{" +
                "room=" + room +
                ", players=" + (players == null ? null : Arrays.asList(players)) +
                "} " + super.toString();
    }
}
