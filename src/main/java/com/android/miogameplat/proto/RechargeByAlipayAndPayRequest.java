/*
 * Recharge-and-pay request: the same order and pay fields as the pay request plus a separate
 * rechargeAmount, all stored as given after the shared header.
 */
package com.android.miogameplat.proto;

public class RechargeByAlipayAndPayRequest extends BaseRequest {
	
	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	private long payAmount = 0;
	private String callbackInfo = null;
	private String payUrl = null;
	/**
	 * rechargeAmount is kept apart from payAmount; the constructor neither relates nor checks the
	 * two, so any pair of longs is accepted.
	 */
	private long rechargeAmount = 0;
	private String productIntro = null;

	public RechargeByAlipayAndPayRequest(HeaderRequest header, String serverID, String gameID, String chargeID, String orderID, long payAmount,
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
