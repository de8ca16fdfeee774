/*
 * Carries a broadcast that refreshes only the players, as an array on top of the general notice
 * fields.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralNoticeProto;

import java.util.Arrays;

/**
 * 广播消息-刷新玩家
 *
 */
public class GuessFruitRefreshPlayerNoticeProto extends GeneralNoticeProto {

    private Player[] players;

    public Player[] getPlayers() {
        return players;
    }

    public void setPlayers(Player[] players) {
        this.players = players;
    }

    @Override
    public String toString() {
        // A null array prints as null. Otherwise Arrays.asList wraps it so each player prints by
        // its own toString.
        return "GuessFruitRefreshPlayerNoticeProto{" +
                "players=" + (players == null ? null : Arrays.asList(players)) +
                "} " + super.toString();
    }
}
