/*
 * Adds a signature, trade token ID, bargainor ID and secret key to BaseRechargeOrPayResponse; each
 * is read-only and null unless filled from outside.
 */
package com.android.miogameplat.proto;

public class RechargeByTencentResponse extends BaseRechargeOrPayResponse {
	// 签名
	private String sign;
	// 财付通交易号
	private String tokenId;
	private String bargainorId;
	private String secretKey;

	public String getTokenId() {
		return this.tokenId;
	}

	public String getBargainorId() {
		return this.bargainorId;
	}

	public String getSecretKey() {
		return this.secretKey;
	}

	public String getSign() {
		return this.sign;
	}
}
