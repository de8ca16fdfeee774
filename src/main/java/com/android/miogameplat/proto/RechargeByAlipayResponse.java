/*
 * Adds the signature plaintext and its signature to BaseRechargeOrPayResponse; both stay null
 * unless set from outside.
 */
package com.android.miogameplat.proto;

public class RechargeByAlipayResponse extends BaseRechargeOrPayResponse {
	// 签名明文
	private String signData;
	// 签名
	private String sign;

	public String getSignData() {
		return this.signData;
	}
	
	public String getSign() {
		return this.sign;
	}
}
