/*
 * Exposes a send interval and tip text; nothing here assigns them, so they read 0 and null unless
 * filled from outside.
 */
package com.android.miogameplat.proto;

public class PayTipResponse extends BaseResponse {
	private int sendInterval = 0;
	private String tip = null;
	
	public int getSendInterval() {
		return sendInterval;
	}
	
	public String getTip() {
		return this.tip;
	}
}
