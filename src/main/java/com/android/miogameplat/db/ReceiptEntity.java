package com.android.miogameplat.db;

/**
 * One row of the receipts table: its _id (-1 until saved) and the receipt.
 */
public class ReceiptEntity {

	private long id = -1;
	private ReceiptDetail detail;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ReceiptDetail getDetail() {
		return detail;
	}

	public void setDetail(ReceiptDetail detail) {
		this.detail = detail;
	}
}
