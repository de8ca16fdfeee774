/*
 * Holds the returned pay-model ID array; the getter and setter share the reference rather than
 * copying it.
 */
package com.android.miogameplat.proto;

public class SwitchPayModelResponse extends BaseResponse {
	private String[] payModels;

	public String[] getPayModels() {
		return payModels;
	}

	public void setPayModels(String[] payModels) {
		this.payModels = payModels;
	}

}
