/*
 * Broadcast receiver for SMS send results. For ACTION_SENT it reads the sequence number and model
 * name extras, then passes them to the factory's SMS task as sentOk or sentFail, depending on the
 * result code.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.miogameplat.utils.LogUtil;

class SmsSentReceiver extends BroadcastReceiver {

	final PayFactory factory;

	SmsSentReceiver(PayFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String sequenceNo = null;
		String baseType = null;
		// Both values stay null for any other action, or when the sequence extra is absent, yet
		// the result switch still runs.
		if (intent.getAction().equals(
				PayFactory.ACTION_SENT)) {
			if (intent.hasExtra(PayFactory.SENT_EXTRA_SEQUENCE_NO)) {
				sequenceNo = intent.getExtras().getString(
						PayFactory.SENT_EXTRA_SEQUENCE_NO);
				baseType = intent.getExtras().getString(PayFactory.SENT_EXTRA_MODEL_NAME);
			}
			LogUtil.i("sent sequenceNo=" + sequenceNo);
		}
		LogUtil.i("sent result: " + getResultCode());
		// Any code other than RESULT_OK counts as a failure. Nothing happens when the factory has
		// no SMS task.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			if (factory.smsPayTask != null) {
				LogUtil.i("sent Ok");
				factory.smsPayTask.sentOk(baseType, sequenceNo);
			}
			break;
		default:
			if (factory.smsPayTask != null) {
				LogUtil.i("sent Fail");
				factory.smsPayTask.sentFail(baseType, sequenceNo);
			}
			break;
		}

	}
}
