/*
 * Profile record with ID, mobile, nickname, email, icon code and signature; the full constructor
 * is package-private, so other packages can only create an empty one.
 */
package com.android.miogameplat.proto;

public class UserInfo {
	private String userID;
	private String mobile;
	private String nickname;
	private String email;
	private int iconCode;
	private String signature;
	
	UserInfo(String userID, String mobile, String nickname, String email, int iconCode, String signature) {
		this.userID = userID;
		this.mobile = mobile;
		this.nickname = nickname;
		this.email = email;
		this.iconCode = iconCode;
		this.signature = signature;
	}
	
	/**
	 * Leaves every String null and iconCode 0.
	 */
	public UserInfo() {
	}
	
	public String getUserId() {
		return userID;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public String getEmail() {
		return email;
	}
	
	/**
	 * Returns iconCode under the getIconId name.
	 */
	public int getIconId() {
		return iconCode;
	}
	
	public String getSignature() {
		return signature;
	}
}
