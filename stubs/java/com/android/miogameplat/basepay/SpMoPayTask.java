/*
 * Stand-in for the SP (SMS) carrier billing task that PayFactory calls; it sends no SMS and answers unpaid
 * (see CarrierTask). Only a test may set paid.
 */
package com.android.miogameplat.basepay;

import android.app.Activity;
import android.view.View;

public class SpMoPayTask extends CarrierTask {
	/** Tests only: true reports the charge as made. */
	public static boolean paid = false;

	public SpMoPayTask(Activity activity, View.OnClickListener onDone, String payPopup) {
		super(activity, onDone);
	}

	public void execute(String... params) {
		report(paid);
	}
}
