/*
 * Stand-in for the PLQT (SMS) carrier billing task that PayFactory calls; it sends no SMS and answers unpaid
 * (see CarrierTask). Only a test may set paid.
 */
package com.android.miogameplat.basepay;

import android.app.Activity;
import android.view.View;

import com.android.miogameplat.activities.PayFactory;
import com.android.miogameplat.proto.WapBase;

public class PlqtPayTask extends CarrierTask {
	/** Tests only: true reports the charge as made. */
	public static boolean paid = false;

	public PlqtPayTask(Activity activity, View.OnClickListener onDone, WapBase sms, String orderID,
			long amount, PayFactory.WaitingController waitingController) {
		super(activity, onDone);
	}

	public void execute(String... params) {
		report(paid);
	}
}
