/*
 * Stand-in for the PHOENIX (WAP) carrier billing task that PayFactory calls; it reaches no site and answers unpaid
 * (see CarrierTask). Only a test may set paid.
 */
package com.android.miogameplat.basepay;

import android.app.Activity;
import android.view.View;

public class FengPayTask extends CarrierTask {
	/** Tests only: true reports the charge as made. */
	public static boolean paid = false;

	public FengPayTask(Activity activity, View.OnClickListener onDone, String payPopup) {
		super(activity, onDone);
	}

	public void execute(String... params) {
		report(paid);
	}
}
