/*
 * Adds a trade token ID, bargainor ID, secret key and signature to BaseRechargeAndPayResponse; all
 * are read-only here and stay null unless filled from outside.
 */
package com.android.miogameplat.proto;

public class RechargeByTencentAndPayResponse extends BaseRechargeAndPayResponse {
	// 财付通交易号
	private String tokenId;
	private String bargainorId;
	private String secretKey;
	// 签名
	private String sign;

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
