/*
 * Pay request with server, game, charge and order IDs, a long amount, callback info, pay URL and
 * product text, all set once after the shared header; the class declares no accessors.
 */
package com.android.miogameplat.proto;

public class PayRequest extends BaseRequest {
	
	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	private long payAmount = 0;
	private String callbackInfo = null;
	private String payUrl = null;
	private String productIntro = null;
	
	/**
	 * Most parameters are Strings, so swapped arguments still compile; call sites must keep this
	 * order.
	 */
	public PayRequest(HeaderRequest header, String serverID, String gameID, String chargeID, String orderID, long payAmount, String callbackInfo, String payUrl, String productIntro) {
		super(header);
		this.serverID = serverID;
		this.gameID = gameID;
		this.chargeID = chargeID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
		this.productIntro = productIntro;
	}
}
