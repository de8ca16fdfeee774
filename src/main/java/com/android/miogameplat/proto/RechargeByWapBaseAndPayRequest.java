/*
 * Recharge-and-pay request for WAP billing: the usual order and pay fields, a rechargeAmount, an
 * old order ID, province, city and a models array, all stored as given after the shared header.
 */
package com.android.miogameplat.proto;

public class RechargeByWapBaseAndPayRequest extends BaseRequest {
	
	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	private long payAmount = 0;
	private String callbackInfo = null;
	private String payUrl = null;
	private long rechargeAmount = 0;
	
	/**
	 * oldOrderID is held separately from orderID; the constructor neither compares them nor
	 * requires either.
	 */
	private String oldOrderID = null;
	private String province = null;
	private String city = null;
	private String productIntro = null;
	/**
	 * The models array reference is stored without a copy, and null is accepted.
	 */
	private String[] models = null;

	/**
	 * Fourteen parameters, most of them Strings, so swapped arguments compile silently; keep call
	 * sites in this order.
	 */
	public RechargeByWapBaseAndPayRequest(HeaderRequest header, String serverID, String gameID, String chargeID, String orderID, long payAmount,
			String callbackInfo, String payUrl, long rechargeAmount, String oldOrderID, String province, String city, String productIntro,
			String[] models) {
		super(header);
		this.serverID = serverID;
		this.gameID = gameID;
		this.chargeID = chargeID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
		this.rechargeAmount = rechargeAmount;
		this.oldOrderID = oldOrderID;
		this.province = province;
		this.city = city;
		this.productIntro = productIntro;
		this.models = models;
	}
}
