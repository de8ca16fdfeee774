package com.android.miogameplat.proto;

/**
 * Login by a mixed account (nickname, mobile, email or user ID), or by a user name with its type
 * (0 = nickname, 1 = the device account's user ID). Fields left null are not sent.
 */
public class LoginRequest extends BaseLoginRequest {

	private String mixAccount;
	private String userName;
	private Integer loginType;

	public LoginRequest(HeaderRequest header, String password, String mixAccount) {
		super(header, password);
		this.mixAccount = mixAccount;
	}

	public LoginRequest(HeaderRequest header, String password, String userName, int loginType) {
		super(header, password);
		this.userName = userName;
		this.loginType = loginType;
	}
}
