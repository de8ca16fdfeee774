/*
 * Wraps mobile, nickname and icon code in a new UserInfo with user ID, email and signature left
 * null, plus an auth code.
 */
package com.android.miogameplat.proto;

public class UpdateUserRequest extends BaseRequest {
	
	private UserInfo userInfo;
	private String authCode = "";

	public UpdateUserRequest(HeaderRequest header, String mobile, String nickname, int iconCode, String authCode) {
		super(header);

		userInfo = new UserInfo(null, mobile, nickname, null, iconCode, null);
		this.authCode = authCode;
	}
}
