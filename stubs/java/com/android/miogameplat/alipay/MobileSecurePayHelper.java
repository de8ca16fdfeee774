/*
 * Stand-in for the Alipay secure-pay helper, written from its caller (PayFactory.alipay/aliRecharge).
 * It installs nothing: the stand-in pay "app" (MobileSecurePayer) is always present.
 */
package com.android.miogameplat.alipay;

import android.content.Context;

public class MobileSecurePayHelper {
	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
