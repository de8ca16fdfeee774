/*
 * Adds a merchant code, a charge request XML string and a signature to BaseRechargeAndPayResponse;
 * each is read-only and null unless set from outside.
 */
package com.android.miogameplat.proto;

public class RechargeByUnionPayResponse extends BaseRechargeAndPayResponse {
	// 商家代码
	private String bargainorId;
	// 充值请求XML
	private String chargeXml;
	// 签名
	private String sign;

	public String getChargeXml() {
		return this.chargeXml;
	}

	public String getBargainorId() {
		return this.bargainorId;
	}

	public String getSign() {
		return this.sign;
	}
}
