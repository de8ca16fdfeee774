/*
 * Response to room creation. It carries the new room, the caller's user profile, the caller's
 * Player entry, the Square, and three charge fields (point, description, ID), plus the inherited
 * response header. The fields are independent holders filled through setters.
 */
package com.drarilor.proto.guessfruit;

import com.drarilor.proto.general.GeneralResponseProto;

/**
 * 创建房间
 *
 */
public class GuessFruitCreateRoomResponseProto extends GeneralResponseProto {

    private Room room;

    private UserProfile userProfile;

    private Player player;

    private Square square;

    /**
     * Defaults to 0 when unset. chargePointDesc and chargeID default to null, which toString
     * prints quoted as 'null'.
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

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * The player accessors sit between getUserProfile and setUserProfile; each pair still touches
     * only its own field.
     */
    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public Square getSquare() {
        return square;
    }

    public void setSquare(Square square) {
        this.square = square;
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

    /**
     * Prints player before userProfile, which differs from declaration order, then appends the
     * inherited header through super.toString().
     */
    @Override
    public String toString() {
        return "GuessFruitCreateRoomResponseProto{" +
                "room=" + room +
                ", player=" + player +
                ", userProfile=" + userProfile +
                ", square=" + square +
                ", chargePoint=" + chargePoint +
                ", chargePointDesc='" + chargePointDesc + '\'' +
                ", chargeID='" + chargeID + '\'' +
                "} " + super.toString();
    }
}
