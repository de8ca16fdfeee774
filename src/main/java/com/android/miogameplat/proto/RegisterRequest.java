package com.android.miogameplat.proto;

public class RegisterRequest extends BaseLoginRequest {
	
	private String mobile = "";
	private String email = "";
	private String nickname = "";
	private String authCode = "";

	public RegisterRequest(HeaderRequest header, String loginName, String mobile, String email, String nickname, String authCode) {
		// loginName goes to the base class; the other four fields are stored unchecked.
		super(header, loginName);

		this.mobile = mobile;
		this.email = email;
		this.nickname = nickname;
		this.authCode = authCode;
	}
}
