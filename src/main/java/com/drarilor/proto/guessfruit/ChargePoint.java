/*
 * Describes one charge option with an id, amount, coinNum, desc and top, all plain values with
 * getters and setters and no checks.
 */
package com.drarilor.proto.guessfruit;

/**
 * 充值项
 *
 */
public class ChargePoint {

    private int id;
    /**
     * amount and coinNum are independent ints; nothing here ties one to the other or rejects
     * negative values.
     */
    private int amount;
    private int coinNum;
    private String desc;
    /**
     * top is an int, not a boolean, so any value passes; unset it reads 0.
     */
    private int top;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public String toString() {
        return "ChargePoint{" +
                "id=" + id +
                ", amount=" + amount +
                ", coinNum=" + coinNum +
                ", desc='" + desc + '\'' +
                ", top=" + top +
                '}';
    }
}
