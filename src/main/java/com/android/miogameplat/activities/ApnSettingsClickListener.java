/*
 * A dialog button handler that keeps the PayFactory so it can pass the factory's host activity,
 * mParent, to NetworkUtils when the button is pressed.
 */
package com.android.miogameplat.activities;

import android.content.DialogInterface;

import com.android.miogameplat.utils.NetworkUtils;

class ApnSettingsClickListener implements DialogInterface.OnClickListener {
	
    final PayFactory factory;
	
	ApnSettingsClickListener(PayFactory factory) {
		this.factory = factory;
	}

	/**
	 * Opens the APN settings screen, then closes this prompt.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetworkUtils.openApnSettings(factory.mParent);
		dialog.dismiss();
	}
}
