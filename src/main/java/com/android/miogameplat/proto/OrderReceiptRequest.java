/*
 * Order receipt request: an order ID, int status and type, and optional failure text, set on top
 * of the shared header.
 */
package com.android.miogameplat.proto;

public class OrderReceiptRequest extends BaseRequest {
	
	private String orderID="";
	
	private int status = 0;
	private int type = 0;
	private String failedDesc = "";

	public OrderReceiptRequest(HeaderRequest header, String orderID, int status, int type, String failedDesc) {
		super(header);

		this.orderID = orderID;
		this.status = status;
		this.type = type;
		// Null or empty input keeps the default empty string, so failedDesc is never null after
		// construction.
		if (failedDesc != null && failedDesc.length() > 0) {
			this.failedDesc = failedDesc;
		}
	}
}
