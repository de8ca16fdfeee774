/*
 * Maps server error status codes to localized message strings. A fixed table pairs each code with
 * a string resource. The lookup returns the matching text, or a generic error message when nothing
 * matches.
 */
package com.android.miogameplat.utils;

import android.content.Context;

import com.android.miogameplat.res.MyR;

/**
 * 返回错误码对应字符串的helper
 * 
 */
public class ErrorHelper {
	/**
	 * Nineteen entries are searched in order. Codes must match the server's spelling exactly,
	 * including forms such as USER_DOSE_NOT_FOUND, because comparison is case-sensitive equality.
	 */
	private static final ErrorStringMap[] responseErrorStringMaps = new ErrorStringMap[] {
			new ErrorStringMap("REPEATED_MOBILE",
					MyR.string.com_android_miogameplat_str_repeated_mobile),
			new ErrorStringMap("REPEATED_EMAIL",
					MyR.string.com_android_miogameplat_str_repeated_email),
			new ErrorStringMap("REPEATED_NICKNAME",
					MyR.string.com_android_miogameplat_str_repeated_nickname),
			new ErrorStringMap("WRONG_AUTHCODE",
					MyR.string.com_android_miogameplat_str_wrong_authcode),
			new ErrorStringMap("WRONG_USER",
					MyR.string.com_android_miogameplat_str_wrong_user),
			new ErrorStringMap("WRONG_PASSWORD",
					MyR.string.com_android_miogameplat_str_wrong_password),
			new ErrorStringMap("WRONG_ENCRYPTION",
					MyR.string.com_android_miogameplat_str_wrong_encryption),
			new ErrorStringMap("UNLOGIN",
					MyR.string.com_android_miogameplat_str_unlogin),
			new ErrorStringMap(
					"OVER_MAX_RECHARGE_CARDS",
					MyR.string.com_android_miogameplat_str_over_max_recharge_cards),
			new ErrorStringMap(
					"INVALID_RECHARGE_CARDS",
					MyR.string.com_android_miogameplat_str_invalid_recharge_cards),
			new ErrorStringMap(
					"WRONG_AMOUNT_OF_RECHARGE_CARDS",
					MyR.string.com_android_miogameplat_str_wrong_amount_of_recharge_cards),
			new ErrorStringMap("AMOUNT_LESS",
					MyR.string.com_android_miogameplat_str_amount_less),
			new ErrorStringMap("PAY_FAILED",
					MyR.string.com_android_miogameplat_str_pay_failed),
			new ErrorStringMap("ORDER_FAILED",
					MyR.string.com_android_miogameplat_str_order_failed),
			new ErrorStringMap("USER_DOSE_NOT_FOUND",
					MyR.string.com_android_miogameplat_str_user_does_not_found),
			new ErrorStringMap("USER_DOSE_NOT_AUTH",
					MyR.string.com_android_miogameplat_str_user_does_not_auth),
			new ErrorStringMap("ERROR",
					MyR.string.com_android_miogameplat_str_error),
			new ErrorStringMap("UNKNOW_ERROR",
					MyR.string.com_android_miogameplat_str_unkown_error),
			new ErrorStringMap("PARAM_ERROR",
					MyR.string.com_android_miogameplat_str_param_error) };

	/**
	 * A linear scan with equals, so "wrong_user" in lower case does not match; null, empty or
	 * unknown status all fall back to the same text as the "ERROR" entry.
	 */
	public static String getResponseErrorString(Context context,
			String errorStatus) {
		if (errorStatus != null) {
			for (ErrorStringMap errorStringMap : responseErrorStringMaps) {
				// The first match wins, so a duplicated code would hide any later entry for it.
				if (errorStringMap.getErrorStatus().equals(errorStatus)) {
					return context.getString(errorStringMap.getStrResId());
				}
			}
		}

		// The fallback gives callers a displayable message even for codes the table lacks.
		return context.getString(MyR.string.com_android_miogameplat_str_error);
	}

	/**
	 * Both fields are set only in the constructor and read only through the getters.
	 */
	private static class ErrorStringMap {
		private String errorStatus;
		private int strResId;

		public ErrorStringMap(String errorStatus, int strResId) {
			this.errorStatus = errorStatus;
			this.strResId = strResId;
		}

		public String getErrorStatus() {
			return errorStatus;
		}

		public int getStrResId() {
			return strResId;
		}
	}
}
