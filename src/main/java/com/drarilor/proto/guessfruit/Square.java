/*
 * Describes one square as ten plain int fields with getters, setters and a toString. Params stores
 * the lowest square as Gson JSON in preferences, and Gson uses the field names as JSON keys by
 * default. Renaming or retyping a field therefore keeps an older stored value from mapping back
 * onto it.
 */
package com.drarilor.proto.guessfruit;

/**
 * 场次
 *
 */
public class Square {

    /**
     * Matches nothing by itself. The request's type is a separate int on
     * GuessFruitSquareRequestProto.
     */
    private int type;
    private int flag;
    private int iconID;
    private int online;
    /**
     * The coin and level fields are Java ints, so values run from -2147483648 to 2147483647 and
     * start at 0.
     */
    private int coin;
    private int basicCoin;
    private int joinCoin;
    private int joinLevel;
    private int createCoin;
    private int createLevel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getBasicCoin() {
        return basicCoin;
    }

    public void setBasicCoin(int basicCoin) {
        this.basicCoin = basicCoin;
    }

    public int getJoinCoin() {
        return joinCoin;
    }

    public void setJoinCoin(int joinCoin) {
        this.joinCoin = joinCoin;
    }

    public int getJoinLevel() {
        return joinLevel;
    }

    public void setJoinLevel(int joinLevel) {
        this.joinLevel = joinLevel;
    }

    public int getCreateCoin() {
        return createCoin;
    }

    public void setCreateCoin(int createCoin) {
        this.createCoin = createCoin;
    }

    public int getCreateLevel() {
        return createLevel;
    }

    public void setCreateLevel(int createLevel) {
        this.createLevel = createLevel;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, as used in logging the square reply.
        return "Square{" +
                "type=" + type +
                ", flag=" + flag +
                ", iconID=" + iconID +
                ", online=" + online +
                ", coin=" + coin +
                ", basicCoin=" + basicCoin +
                ", joinCoin=" + joinCoin +
                ", joinLevel=" + joinLevel +
                ", createCoin=" + createCoin +
                ", createLevel=" + createLevel +
                '}';
    }
}
