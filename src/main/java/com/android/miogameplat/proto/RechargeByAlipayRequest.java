/*
 * Recharge-only request holding an order ID and a long amount, both stored unchecked after the
 * header.
 */
package com.android.miogameplat.proto;

public class RechargeByAlipayRequest extends BaseRequest {
	
	private String orderID = "";
	private long amount = 0;

	public RechargeByAlipayRequest(HeaderRequest header, String orderID, long amount) {
		super(header);
		this.orderID = orderID;
		this.amount = amount;
	}
}
