package com.android.miogameplat.proto;

public class RandomRegisterRequest extends BaseLoginRequest {

	/**
	 * Passes only the password to the base constructor that RegisterRequest also uses.
	 */
	public RandomRegisterRequest(HeaderRequest header, String password) {
		super(header, password);
	}
}
