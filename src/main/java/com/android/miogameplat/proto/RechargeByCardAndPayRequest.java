/*
 * Recharge-with-cards-and-pay request: the usual order and pay fields plus an array of
 * RechargeCard entries, all stored as given after the shared header.
 */
package com.android.miogameplat.proto;

public class RechargeByCardAndPayRequest extends BaseRequest {

	private String serverID = null;
	private String gameID = null;
	private String chargeID = null;
	private String orderID = null;
	private long payAmount = 0;
	private String callbackInfo = null;
	private String payUrl = null;
	private String productIntro = null;
	private RechargeCard[] rechargeCards = null;

	public RechargeByCardAndPayRequest(HeaderRequest header, String serverID, String gameID, String chargeID, String orderID, long payAmount,
			String callbackInfo, String payUrl, String productIntro, RechargeCard[] rechargeCards) {
		super(header);
		this.serverID = serverID;
		this.gameID = gameID;
		this.chargeID = chargeID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
		this.productIntro = productIntro;
		// The array reference itself is stored, not copied, so later changes to the caller's array
		// show through; null is accepted.
		this.rechargeCards = rechargeCards;
	}
}
