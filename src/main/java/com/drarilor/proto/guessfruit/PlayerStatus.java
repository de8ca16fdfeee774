/*
 * Holds userID, coin, followCoin, status and followType, the same names as in Player. Its getters
 * and setters store and return values unchanged.
 */
package com.drarilor.proto.guessfruit;

public class PlayerStatus {
    private String userID;
    /**
     * coin and followCoin are separate ints with no link kept between them; both start at 0 and
     * take any value.
     */
    private int coin;
    private int followCoin;
    private int status;
    private int followType;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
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

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    @Override
    public String toString() {
        return "PlayerStatus{" +
                "userID='" + userID + '\'' +
                ", coin=" + coin +
                ", followCoin=" + followCoin +
                ", status=" + status +
                ", followType=" + followType +
                '}';
    }
}
