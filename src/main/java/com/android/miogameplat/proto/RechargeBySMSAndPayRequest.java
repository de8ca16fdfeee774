/*
 * SMS recharge-and-pay request: the usual order and pay fields, a billing point spID and a
 * rechargeAmount, all stored unchecked after the shared header.
 */
package com.android.miogameplat.proto;

public class RechargeBySMSAndPayRequest extends BaseRequest {
	
	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	private long payAmount = 0;
	private String callbackInfo = null;
	private String payUrl = null;
	private String spID = null;
	private long rechargeAmount = 0;
	private String productIntro = null;

	/**
	 * spID sits between payUrl and rechargeAmount; with so many String parameters, swapped
	 * arguments compile silently, so call sites must follow this order.
	 */
	public RechargeBySMSAndPayRequest(HeaderRequest header, String serverID, String gameID, String chargeID, String orderID, long payAmount,
			String callbackInfo, String payUrl, String spID, long rechargeAmount, String productIntro) {
		super(header);
		this.serverID = serverID;
		this.gameID = gameID;
		this.chargeID = chargeID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
		this.spID = spID;
		this.rechargeAmount = rechargeAmount;
		this.productIntro = productIntro;
	}
}
