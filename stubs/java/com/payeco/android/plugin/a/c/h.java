/*
 * Stand-in for the payeco plugin's reply holder that PayFactory.PayecoBroadcastReceiver reads (own code, not the
 * vendor's): k() reply code ("0000" = paid), c() order field ("xx" + order id + "|..."), e() amount in fen,
 * l() reply text. Built by the stand-in parser a.d.f.
 */
package com.payeco.android.plugin.a.c;

public class h {
	private final String respCode, orderId, amount, respDesc;

	public h(String respCode, String orderId, String amount, String respDesc) {
		this.respCode = respCode;
		this.orderId = orderId;
		this.amount = amount;
		this.respDesc = respDesc;
	}

	public String k() {
		return respCode;
	}

	public String c() {
		return orderId;
	}

	public String e() {
		return amount;
	}

	public String l() {
		return respDesc;
	}
}
