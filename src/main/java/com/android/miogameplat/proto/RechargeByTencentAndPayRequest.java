/*
 * Recharge-and-pay request with the usual order and pay fields, a rechargeAmount and an int
 * payType code, all stored as given after the shared header.
 */
package com.android.miogameplat.proto;

public class RechargeByTencentAndPayRequest extends BaseRequest {
	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	private long payAmount = 0;
	private String callbackInfo = null;
	private String payUrl = null;
	private long rechargeAmount = 0;
	private String productIntro = null;
	/**
	 * payType is passed through unchanged; no range of codes is checked here.
	 */
	private int payType = 0;

	/**
	 * Eleven parameters, most of them Strings and two of them longs, so swapped arguments still
	 * compile; keep call sites in this order.
	 */
	public RechargeByTencentAndPayRequest(HeaderRequest header, String serverID, String gameID, String chargeID, String orderID, long payAmount,
			String callbackInfo, String payUrl, long rechargeAmount, String productIntro, int payType) {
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
		this.payType = payType;
	}
}
