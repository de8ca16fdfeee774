/*
 * Stand-in base shared by the carrier billing task stand-ins (FengPayTask, SohuPayTask, ShengyouPayTask,
 * QiyePayTask, SpMoPayTask, PlqtPayTask), written from PayFactory, their only caller. No SMS is sent and no site
 * is reached. PayFactory reads any onDone click as "this charge point went through" and has no failure form for
 * it, so the unpaid answer is: the click is never made (as when the user declines) and a "未支付" toast shows.
 * When a test has set the task's paid switch, onDone is clicked instead. Either way on the main thread's next loop.
 */
package com.android.miogameplat.basepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

abstract class CarrierTask {
	private final Activity activity;
	private final View.OnClickListener onDone;

	CarrierTask(Activity activity, View.OnClickListener onDone) {
		this.activity = activity;
		this.onDone = onDone;
	}

	final void report(final boolean paid) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					onDone.onClick(new View(activity));
				} else {
					Toast.makeText(activity, "未支付", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
