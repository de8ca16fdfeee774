/*
 * Stand-in for the SHENGYOU (WAP) carrier billing task that PayFactory calls; it reaches no site and answers unpaid
 * (see CarrierTask). Only a test may set paid.
 */
package com.android.miogameplat.basepay;

import android.app.Activity;
import android.view.View;

public class ShengyouPayTask extends CarrierTask {
	/** Tests only: true reports the charge as made. */
	public static boolean paid = false;

	public ShengyouPayTask(Activity activity, View.OnClickListener onDone, String payPopup) {
		super(activity, onDone);
	}

	public void execute(String... params) {
		report(paid);
	}
}
