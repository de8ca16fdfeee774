package com.android.miogameplat.proto;

public class RegisterRequest extends BaseLoginRequest {
	
	private String mobile = "";
	private String email = "";
	private String nickname = "";
	private String authCode = "";

	public RegisterRequest(HeaderRequest header, String password, String mobile, String email, String nickname, String authCode) {
		// password goes to the base class, which hashes it; the other four fields are stored unchecked.
		super(header, password);

		this.mobile = mobile;
		this.email = email;
		this.nickname = nickname;
		this.authCode = authCode;
	}
}
