/*
 * Holds the fields shared by replies that report a single recharge or payment: the order ID, one
 * amount and the balance.
 */
package com.android.miogameplat.proto;

/**
 * Base response for recharge or pay.
 * 
 */
public abstract class BaseRechargeOrPayResponse extends BaseResponse {
    private String orderID;
    private long amount;
    private long balance;
    
    public String getOrderID() {
        return orderID;
    }

    public long getAmount() {
        return amount;
    }

    public long getBalance() {
        return balance;
    }
}
