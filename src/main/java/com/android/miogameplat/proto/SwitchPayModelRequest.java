/*
 * Pay-model switch request with an array of model IDs and an amount; extra order data is optional
 * and attached afterwards.
 */
package com.android.miogameplat.proto;

public class SwitchPayModelRequest extends BaseRequest {
	
	// 计费方式id序列
	private String[] payModels = null;
	private long amount = 0;
	private SwitchExtraPara extraPara;

	public SwitchPayModelRequest(HeaderRequest header,
			String[] payModels, long amount) {
		super(header);
		this.amount = amount;
		this.payModels = payModels;
	}
	
	/**
	 * Without this call extraPara stays null.
	 */
	public void setExtra(SwitchExtraPara extraPara) {
		this.extraPara = extraPara;
	}
}
