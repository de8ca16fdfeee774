package com.android.miogameplat.proto;

public class RandomRegisterRequest extends BaseLoginRequest {

	/**
	 * Passes password where RegisterRequest passes loginName to the same base constructor.
	 */
	public RandomRegisterRequest(HeaderRequest header, String password) {
		super(header, password);
	}
}
