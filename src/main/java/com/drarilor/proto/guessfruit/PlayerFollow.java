/*
 * Holds userID, status, minFollow and maxFollow, the same names as in Player, with plain getters
 * and setters and a toString.
 */
package com.drarilor.proto.guessfruit;

public class PlayerFollow {
    private String userID;
    private int status;
    /**
     * Any int is accepted for minFollow and maxFollow; nothing keeps one at or below the other.
     */
    private int minFollow;
    private int maxFollow;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMinFollow() {
        return minFollow;
    }

    public void setMinFollow(int minFollow) {
        this.minFollow = minFollow;
    }

    public int getMaxFollow() {
        return maxFollow;
    }

    public void setMaxFollow(int maxFollow) {
        this.maxFollow = maxFollow;
    }

    @Override
    public String toString() {
        return "PlayerFollow{" +
                "userID='" + userID + '\'' +
                ", status=" + status +
                ", minFollow=" + minFollow +
                ", maxFollow=" + maxFollow +
                '}';
    }
}
