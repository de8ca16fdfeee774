package com.lanrorix.guessfruit.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrorix.guessfruit.R;

/**
 * A frameless dialog (MyDialogStyle); the caller sets its content view on the window after show().
 */
public class MyDialog extends Dialog {

	private static final long AUTO_DISMISS_DELAY = 2000;

	public MyDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	/**
	 * Dismisses the dialog on its own after a short while.
	 */
	public void setAutoDismiss() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
			}
		}, AUTO_DISMISS_DELAY);
	}
}
