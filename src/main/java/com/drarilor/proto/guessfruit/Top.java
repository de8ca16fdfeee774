/*
 * Holds one leaderboard row: two strings and four ints with getters, setters and a toString.
 * GuessFruitTopListResponseProto carries a list of these.
 */
package com.drarilor.proto.guessfruit;

/**
 * 排行榜条目
 *
 */
public class Top {

    /**
     * A string, unlike the int avatarID. A null userID prints as 'null' inside quotes.
     */
    private String userID;
    private String nickName;
    private int avatarID;
    /**
     * A bare int with no unit in this class. Its meaning depends on the list's type.
     */
    private int value;
    private int level;
    private int levelValue;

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

    public int getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(int avatarID) {
        this.avatarID = avatarID;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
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

    @Override
    public String toString() {
        // Strings are quoted and ints printed bare, in field order.
        return "Top{" +
                "userID='" + userID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarID=" + avatarID +
                ", value=" + value +
                ", level=" + level +
                ", levelValue=" + levelValue +
                '}';
    }
}
