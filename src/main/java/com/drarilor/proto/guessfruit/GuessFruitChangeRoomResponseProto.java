/*
 * Response to a room change. It carries the new room, the players in it, the seat index the caller
 * took, and three charge fields (point, description, ID), plus the inherited response header.
 * Every field is a plain holder filled through its setter.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

import java.util.Arrays;

/**
 * 更换房间
 *
 */
public class GuessFruitChangeRoomResponseProto extends GeneralResponseProto {

    private Room room;
    /**
     * Kept as an array, so toString wraps it in Arrays.asList to print each player's own toString
     * instead of the array identity, and prints null when it is unset.
     */
    private Player[] players;
    //进入的方位
    private int seatIdx;

    /**
     * Defaults to 0 when unset. chargePointDesc and chargeID below default to null, which toString
     * prints inside the quotes as 'null'.
     */
    private int chargePoint;

    private String chargePointDesc;

    private String chargeID;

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

    /**
     * Like chargePoint, this is a primitive int, so an unset seat index reads as seat 0.
     */
    public int getSeatIdx() {
        return seatIdx;
    }

    public void setSeatIdx(int seatIdx) {
        this.seatIdx = seatIdx;
    }

    public int getChargePoint() {
        return chargePoint;
    }

    public void setChargePoint(int chargePoint) {
        this.chargePoint = chargePoint;
    }

    public String getChargePointDesc() {
        return chargePointDesc;
    }

    public void setChargePointDesc(String chargePointDesc) {
        this.chargePointDesc = chargePointDesc;
    }

    public String getChargeID() {
        return chargeID;
    }

    public void setChargeID(String chargeID) {
        this.chargeID = chargeID;
    }

    @Override
    public String toString() {
        return "GuessFruitChangeRoomResponseProto{" +
                "room=" + room +
                ", players=" + (players == null ? null : Arrays.asList(players)) +
                ", seatIdx=" + seatIdx +
                ", chargePoint=" + chargePoint +
                ", chargePointDesc='" + chargePointDesc + '\'' +
                ", chargeID='" + chargeID + '\'' +
                "} " + super.toString();
    }
}
