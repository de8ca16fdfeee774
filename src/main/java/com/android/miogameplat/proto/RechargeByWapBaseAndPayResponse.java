/*
 * Carries a long balance and a WapBase array with no setters, so both keep their defaults unless
 * filled from outside.
 */
package com.android.miogameplat.proto;

public class RechargeByWapBaseAndPayResponse extends BaseResponse {
	private long balance;
	private WapBase[] wapBases;

	public WapBase[] getWapBases() {
		return this.wapBases;
	}

	public long getBalance() {
		return this.balance;
	}
}
