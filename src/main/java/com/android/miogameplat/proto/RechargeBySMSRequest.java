/*
 * Reports an SMS recharge: order ID, billing point ID, an int status, an spStatus string and a
 * long amount.
 */
package com.android.miogameplat.proto;

public class RechargeBySMSRequest extends BaseRequest {
	
	private String orderID = "";
	// 计费点ID
	private String spID = "";
	// 状态
	private int status = 0;
	/**
	 * spStatus is a String kept beside the int status; the constructor checks neither.
	 */
	private String spStatus = "";
	private long amount = 0;

	public RechargeBySMSRequest(HeaderRequest header, String orderID, String spID, int status, String spStatus,
			long amount) {
		super(header);
		this.orderID = orderID;
		this.spID = spID;
		this.status = status;
		this.spStatus = spStatus;
		this.amount = amount;
	}
}
