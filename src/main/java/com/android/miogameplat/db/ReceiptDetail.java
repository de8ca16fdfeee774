/*
 * The constructor used decides which shape a receipt has, and the other shape's fields stay null
 * or zero. Neither constructor sets receiptClass, so it stays 0 until setReceiptClass is called,
 * even for a receipt built with the third-party constructor. Gson fills the fields directly
 * through the no-argument constructor.
 */
package com.android.miogameplat.db;

/**
 * A receipt waiting to reach the platform server, stored as Gson JSON. receiptClass 0 is an SMS or
 * carrier order receipt (sequenceNo, result, type, failedDesc); 1 is a third-party order upload.
 */
public class ReceiptDetail {

	// read directly by ReceiptDAO
	String sequenceNo;
	private int result;
	private int type;
	private String failedDesc;

	private String gameID;
	private String orderID;
	private long payAmount;
	private String status;
	private String platform;
	private String thirdpartyOrderID;
	private String callbackInfo;
	private String payUrl;

	/**
	 * Gson stores this with the other fields, and it tells whether the SMS fields or the
	 * third-party fields are the ones that hold data.
	 */
	private int receiptClass;

	// for Gson
	private ReceiptDetail() {
	}

	/**
	 * This builds the SMS or carrier shape, in which every third-party field stays null or zero.
	 */
	public ReceiptDetail(String sequenceNo, int result, int type, String failedDesc) {
		this.sequenceNo = sequenceNo;
		this.result = result;
		this.type = type;
		this.failedDesc = failedDesc;
	}

	/**
	 * This builds the third-party shape, in which sequenceNo and failedDesc stay null and result
	 * and type stay 0.
	 */
	public ReceiptDetail(String gameID, String orderID, long payAmount, String status, String platform, String thirdpartyOrderID,
			String callbackInfo, String payUrl) {
		this.gameID = gameID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.status = status;
		this.platform = platform;
		this.thirdpartyOrderID = thirdpartyOrderID;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
	}

	public int getReceiptClass() {
		return receiptClass;
	}

	public void setReceiptClass(int receiptClass) {
		this.receiptClass = receiptClass;
	}

	public String getSequenceNo() {
		return sequenceNo;
	}

	public int getResult() {
		return result;
	}

	public int getType() {
		return type;
	}

	public String getFailedDesc() {
		return failedDesc;
	}

	public String getGameID() {
		return gameID;
	}

	public String getOrderID() {
		return orderID;
	}

	public long getPayAmount() {
		return payAmount;
	}

	public String getStatus() {
		return status;
	}

	public String getPlatform() {
		return platform;
	}

	public String getThirdpartyOrderID() {
		return thirdpartyOrderID;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public String getPayUrl() {
		return payUrl;
	}
}
