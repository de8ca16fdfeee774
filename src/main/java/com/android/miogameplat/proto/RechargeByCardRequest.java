/*
 * Recharge-only request with an order ID and the caller's RechargeCard array, whose reference is
 * stored directly without a copy.
 */
package com.android.miogameplat.proto;

public class RechargeByCardRequest extends BaseRequest {

	private String orderID = "";
	private RechargeCard[] rechargeCards = null;

	public RechargeByCardRequest(HeaderRequest header, String orderID, RechargeCard[] rechargeCards) {
		super(header);
		this.orderID = orderID;
		this.rechargeCards = rechargeCards;
	}
}
