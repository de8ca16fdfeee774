/*
 * Recharge-and-pay request with the usual order and pay fields plus a rechargeAmount, all stored
 * as given after the shared header.
 */
package com.android.miogameplat.proto;

public class RechargeByUnionPayRequest extends BaseRequest {
	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	private long payAmount = 0;
	private String callbackInfo = null;
	private String payUrl = null;
	/**
	 * rechargeAmount and payAmount are independent longs; the constructor does not compare or
	 * validate them.
	 */
	private long rechargeAmount = 0;
	private String productIntro = null;

	public RechargeByUnionPayRequest(HeaderRequest header, String serverID, String gameID, String chargeID, String orderID, long payAmount,
			String callbackInfo, String payUrl, long rechargeAmount, String productIntro) {
		super(header);
		this.serverID = serverID;
		this.gameID = gameID;
		this.chargeID = chargeID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
		this.rechargeAmount = rechargeAmount;
		this.productIntro = productIntro;
	}
}
