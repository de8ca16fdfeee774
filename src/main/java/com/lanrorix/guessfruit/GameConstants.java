/*
 * Defines the string status codes that name an outcome, such as success or a specific failure,
 * plus two fixed identifiers. getStatusString turns a subset of those codes into Chinese messages
 * for users. It tests the given code against each mapped constant in turn and falls back to a
 * generic unknown-error message.
 */
package com.lanrorix.guessfruit;

public class GameConstants {

	public static final String SUCCESS = "SUCCESS";
	public static final String REPEATED_EMAIL = "REPEATED_EMAIL";
	public static final String REPEATED_NICKNAME = "REPEATED_NICKNAME";
	public static final String REPEATED_MOBILE = "REPEATED_MOBILE";
	public static final String WRONG_AUTHCODE = "WRONG_AUTHCODE";
	/**
	 * Differs from WRONG_AUTHCODE only by an underscore; getStatusString gives the two codes
	 * different messages, so the exact spelling matters.
	 */
	public static final String WRONG_AUTH_CODE = "WRONG_AUTH_CODE";
	public static final String WRONG_USER = "WRONG_USER";
	public static final String WRONG_PASSWORD = "WRONG_PASSWORD";
	public static final String WRONG_ENCRYPTION = "WRONG_ENCRYPTION";
	public static final String UNLOGIN = "UNLOGIN";

	/**
	 * Of the codes from here to NO_WAP_BASE, only WRONG_MOBILE, USER_DOSE_NOT_FOUND,
	 * USER_DOSE_NOT_AUTH and NO_ACTIVITY have a branch in getStatusString; every other code, for
	 * example PAY_FAILED or ORDER_REPEATED, gets the default unknown-error text.
	 */
	public static final String WRONG_COMMENT = "WRONG_COMMENT";
	public static final String WRONG_CHART = "WRONG_CHART";
	public static final String WRONG_UPLOAD = "WRONG_UPLOAD"; // 错误的上传
	public static final String WRONG_APPLICATION = "WRONG_APPLICATION";
	public static final String WRONG_MOBILE = "WRONG_MOBILE";
	public static final String USER_DOSE_NOT_FOUND = "USER_DOSE_NOT_FOUND";
	public static final String USER_DOSE_NOT_AUTH = "USER_DOSE_NOT_AUTH";
	public static final String NO_ACTIVITY = "NO_ACTIVITY";
	public static final String NO_AUTH_CODE = "NO_AUTH_CODE";
	public static final String WRONG_AMOUNT_OF_RECHARGE_CARDS = "WRONG_AMOUNT_OF_RECHARGE_CARDS";
	public static final String OVER_MAX_RECHARGE_CARDS = "OVER_MAX_RECHARGE_CARDS";
	public static final String INVALID_RECHARGE_CARDS = "INVALID_RECHARGE_CARDS";
	public static final String WRONG_UPLOAD_REPEATED = "WRONG_UPLOAD_REPEATED";
	public static final String WRONG_ACHIEVEMENT = "WRONG_ACHIEVEMENT";
	public static final String ORDER_REPEATED = "ORDER_REPEATED";
	public static final String ORDER_FAILED = "ORDER_FAILED";
	public static final String PAY_FAILED = "PAY_FAILED";
	public static final String AMOUNT_LESS = "AMOUNT_LESS";

	public static final String ERROR="ERROR";
	public static final String ERROR_MSG="ERROR_MSG";
	public static final String UNKNOW_ERROR="UNKNOW_ERROR";
	public static final String PARAM_ERROR="PARAM_ERROR";
	public static final String NO_SITE="NO_SITE";
	public static final String NO_EMAIL="NO_EMAIL";
	public static final String COIN_LESS="COIN_LESS";
	public static final String LEVEL_LESS="LEVEL_LESS";
	public static final String FULL_ROOM="FULL_ROOM";
	public static final String PLAYING_GAME="PLAYING_GAME";
	public static final String NO_WAP_BASE = "NO_WAP_BASE";
 	/**
 	 * These are identifiers, not status codes, and getStatusString never checks them; GAME_ID is
 	 * passed to the game platform SDK when the application initialises.
 	 */
 	public static final String APP_ID = "1100";
	public static final String GAME_ID = "SHMB_100_TAB_5";
	
	/**
	 * Matching uses equals on the argument, so it is case-sensitive and a null status throws
	 * NullPointerException. For example, COIN_LESS yields the "not enough coins" message, while
	 * "coin_less" or any unlisted code falls through to the default.
	 */
	public static String getStatusString(String status){
		// The default stays unless a branch below replaces it, so any new code needs its own
		// branch to get a specific message.
		String s = "未知错误";
		if (status.equals(GameConstants.SUCCESS)) {
			s = "成功";
		} else if (status.equals(GameConstants.REPEATED_MOBILE)) {
			s = "手机号重复";
		} else if (status.equals(GameConstants.REPEATED_EMAIL)) {
			s = "邮箱重复";
		} else if (status.equals(GameConstants.REPEATED_NICKNAME)) {
			s = "昵称重复";
		} else if (status.equals(GameConstants.WRONG_AUTHCODE)) {
			s = "校验码错误";
		} else if (status.equals(GameConstants.WRONG_USER)) {
			s = "用户名不存在";
		} else if (status.equals(GameConstants.WRONG_PASSWORD)) {
			s = "密码错误";
		} else if (status.equals(GameConstants.WRONG_ENCRYPTION)) {
			s = "错误的加密方式";
		} else if (status.equals(GameConstants.UNLOGIN)) {
			s = "用户尚未登录";
		} else if (status.equals(GameConstants.WRONG_AUTH_CODE)) {
			s = "错误的验证码";
		} else if (status.equals(GameConstants.WRONG_MOBILE)) {
			s = "手机号不存在";
		} else if (status.equals(GameConstants.USER_DOSE_NOT_FOUND)) {
			s = "用户不存在";
		} else if (status.equals(GameConstants.USER_DOSE_NOT_AUTH)) {
			s = "未鉴权用户";
		} else if (status.equals(GameConstants.NO_ACTIVITY)) {
			s = "活动不存在";
		} else if (status.equals(GameConstants.ERROR)) {
			s = "服务器忙，不受理该业务";
		} else if (status.equals(GameConstants.ERROR_MSG)) {
			s = "服务错误";
		} else if (status.equals(GameConstants.UNKNOW_ERROR)) {
			s = "其它错误";
		} else if (status.equals(GameConstants.PARAM_ERROR)) {
			s = "参数错误";
		} else if (status.equals(GameConstants.NO_SITE)) {
			s = "无空座位";
		} else if (status.equals(GameConstants.NO_EMAIL)) {
			s = "无邮箱";
		} else if (status.equals(GameConstants.COIN_LESS)) {
			s = "金币不足";
		} else if (status.equals(GameConstants.LEVEL_LESS)) {
			s = "级别不足";
		} else if (status.equals(GameConstants.FULL_ROOM)) {
			s = "房间满员";
		} else if (status.equals(GameConstants.PLAYING_GAME)) {
			s = "正在游戏中";
		}
		return s;
	}
	
}
