/*
 * Recharge-only request with an order ID, a long amount and an int payType code, stored unchecked
 * after the header.
 */
package com.android.miogameplat.proto;

public class RechargeByTencentRequest extends BaseRequest {

	private String orderID = "";
	private long amount = 0;
	// 支付方式
	private int payType = 0;

	public RechargeByTencentRequest(HeaderRequest header, String orderID, long amount, int payType) {
		super(header);
		this.orderID = orderID;
		this.amount = amount;
		this.payType = payType;
	}
}
