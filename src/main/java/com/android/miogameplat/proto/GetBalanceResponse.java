package com.android.miogameplat.proto;

/**
 * Response for getting user's balance.
 * 
 */
public class GetBalanceResponse extends BaseResponse {
    private long amount;

    public long getAmount() {
        return amount;
    }

}
