/*
 * Same fields and constructor shape as the registration request: the password goes to the base
 * login request, then mobile, email, nickname and auth code are stored unchecked.
 */
package com.android.miogameplat.proto;

public class ResetPasswordRequest extends BaseLoginRequest {
	
	private String mobile = "";
	private String email = "";
	private String nickname = "";
	private String authCode = "";

	public ResetPasswordRequest(HeaderRequest header, String password, String mobile, String email, String nickname, String authCode) {
		super(header, password);

		// Passing null here replaces the empty-string defaults with null.
		this.mobile = mobile;
		this.email = email;
		this.nickname = nickname;
		this.authCode = authCode;
	}
}
