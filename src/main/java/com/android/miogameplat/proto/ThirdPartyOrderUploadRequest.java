/*
 * Reports an order paid through another platform: the usual order and pay fields, a status string,
 * platform name and that platform's order ID, stored as given after the header.
 */
package com.android.miogameplat.proto;

public class ThirdPartyOrderUploadRequest extends BaseRequest {
	
	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	
	private long payAmount = 0;
	/**
	 * status is a String here, unlike the int status in the order receipt request.
	 */
	private String status = null;
	private String platform = null;
	private String thirdpartyOrderID = null;
	private String productIntro = null;
	private String callbackInfo = null;
	private String payUrl = null;
	
	/**
	 * Twelve parameters, mostly Strings, so swapped arguments still compile; keep call sites in
	 * this order.
	 */
	public ThirdPartyOrderUploadRequest(HeaderRequest header, String serverID, String gameID,String chargeID,String orderID,
			long payAmount, String status, String platform, String thirdpartyOrderID, String productIntro,
			String callbackInfo, String payUrl) {
		super(header);
		this.serverID = serverID;
		this.gameID = gameID;
		this.chargeID = chargeID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.status = status;
		this.platform = platform;
		this.thirdpartyOrderID = thirdpartyOrderID;
		this.productIntro = productIntro;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
	}
}
