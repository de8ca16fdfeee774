/*
 * Holds the fields shared by replies that report both a recharge and a payment: the order ID, each
 * of the two amounts, and the balance.
 */
package com.android.miogameplat.proto;

/**
 * Base response for recharge and pay.
 * 
 */
public abstract class BaseRechargeAndPayResponse extends BaseResponse {
    private String orderID;
    private long rechargeAmount;
    private long payAmount;
    private long balance;
    
    public String getOrderID() {
        return orderID;
    }

    public long getRechargeAmount() {
        return rechargeAmount;
    }

    public long getPayAmount() {
        return payAmount;
    }

    public long getBalance() {
        return balance;
    }

}
