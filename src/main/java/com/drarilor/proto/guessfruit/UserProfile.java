/*
 * Holds a user's profile as plain fields with getters, setters and a toString. The task reply and
 * the online-reward reply each carry one. Nothing here checks ranges, so every int starts at 0 and
 * takes any int value.
 */
package com.drarilor.proto.guessfruit;

/**
 * 用户信息
 *
 */
public class UserProfile {

    /**
     * A string, matching Top.userID. Both name the user by text, not by number.
     */
    private String userID;
    private String nickName;
    private int gender;
    /**
     * A plain int with no floor, so a negative balance is not rejected here.
     */
    private int coin;
    private int points;
    private int level;
    private int levelValue;
    private int avatarID;
    /**
     * An int with no unit stated in this class.
     */
    private int onlineTime;
    private int luck;
    private int timesT4;
    /**
     * timesT4 and timesT5 are separate counters with the same int type and a default of 0.
     */
    private int timesT5;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public int getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(int avatarID) {
        this.avatarID = avatarID;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public int getLuck() {
        return luck;
    }

    public void setLuck(int luck) {
        this.luck = luck;
    }

    public int getTimesT4() {
        return timesT4;
    }

    public void setTimesT4(int timesT4) {
        this.timesT4 = timesT4;
    }

    public int getTimesT5() {
        return timesT5;
    }

    public void setTimesT5(int timesT5) {
        this.timesT5 = timesT5;
    }

    @Override
    public String toString() {
        // Prints all twelve fields in declaration order, strings quoted.
        return "UserProfile{" +
                "userID='" + userID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", coin=" + coin +
                ", points=" + points +
                ", level=" + level +
                ", levelValue=" + levelValue +
                ", avatarID=" + avatarID +
                ", onlineTime=" + onlineTime +
                ", luck=" + luck +
                ", timesT4=" + timesT4 +
                ", timesT5=" + timesT5 +
                '}';
    }
}
