/*
 * Holds one player's state as a flat set of twenty-one fields: three strings (userID, nickName,
 * avatarURL), a list of chosen fruit integers and seventeen ints. Every accessor reads or writes
 * its field directly, except setAvatarID, which maps 0 to 1. toString prints all fields in
 * declaration order, quoting the three strings and printing the list through its own toString.
 */
package com.drarilor.proto.guessfruit;

import java.util.List;

public class Player {
    /**
     * Null until set; toString then prints it as userID='null'.
     */
    private String userID;
    private String nickName;
    private int gender;
    /**
     * All int counters start at 0, and the setters accept any value, negative included. Nothing
     * here keeps coin, followCoin, bingoCoin and poolCoin in step with one another.
     */
    private int coin;
    private int points;
    private int followCoin;
    private int guessNum;
    private int bingoCoin;
    private int poolCoin;
    private int bingoPoints;
    /**
     * Null until set, and toString then prints choseFruits=null.
     */
    private List<Integer> choseFruits;
    private int status;
    private int followType;
    /**
     * Stored as given; the class keeps no order between minFollow and maxFollow, so min may exceed
     * max.
     */
    private int minFollow;
    private int maxFollow;
    private int win;
    private int winLevel;
    private int level;
    private int levelValue;
    /**
     * Not 0 when written through setAvatarID, but a Player on which setAvatarID is never called
     * keeps the int default of 0.
     */
    private int avatarID;
    private String avatarURL;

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

    public int getFollowCoin() {
        return followCoin;
    }

    public void setFollowCoin(int followCoin) {
        this.followCoin = followCoin;
    }

    public int getGuessNum() {
        return guessNum;
    }

    public void setGuessNum(int guessNum) {
        this.guessNum = guessNum;
    }

    public int getBingoCoin() {
        return bingoCoin;
    }

    public void setBingoCoin(int bingoCoin) {
        this.bingoCoin = bingoCoin;
    }

    public int getPoolCoin() {
        return poolCoin;
    }

    public void setPoolCoin(int poolCoin) {
        this.poolCoin = poolCoin;
    }

    public int getBingoPoints() {
        return bingoPoints;
    }

    public void setBingoPoints(int bingoPoints) {
        this.bingoPoints = bingoPoints;
    }

    public List<Integer> getChoseFruits() {
        return choseFruits;
    }

    /**
     * Keeps the caller's list, not a copy, so a later add on that list changes this player too.
     */
    public void setChoseFruits(List<Integer> choseFruits) {
        this.choseFruits = choseFruits;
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

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public int getWinLevel() {
        return winLevel;
    }

    public void setWinLevel(int winLevel) {
        this.winLevel = winLevel;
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

    // 输入值为0时，取值为1
    public void setAvatarID(int avatarID) {
        // Worked cases: setAvatarID(0) stores 1, setAvatarID(5) stores 5, and a negative input
        // such as -3 passes through unchanged.
        this.avatarID = avatarID == 0 ? 1 : avatarID;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    @Override
    public String toString() {
        return "Player{" +
                "userID='" + userID + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", coin=" + coin +
                ", points=" + points +
                ", followCoin=" + followCoin +
                ", guessNum=" + guessNum +
                ", bingoCoin=" + bingoCoin +
                ", poolCoin=" + poolCoin +
                ", bingoPoints=" + bingoPoints +
                ", choseFruits=" + choseFruits +
                ", status=" + status +
                ", followType=" + followType +
                ", minFollow=" + minFollow +
                ", maxFollow=" + maxFollow +
                ", win=" + win +
                ", winLevel=" + winLevel +
                ", level=" + level +
                ", levelValue=" + levelValue +
                ", avatarID=" + avatarID +
                ", avatarURL='" + avatarURL + '\'' +
                '}';
    }
}
