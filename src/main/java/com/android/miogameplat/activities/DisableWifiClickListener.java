/*
 * Dialog button handler that turns off Wi-Fi through NetworkUtils, using the factory's parent
 * activity as the context, and then dismisses the dialog.
 */
package com.android.miogameplat.activities;

import android.content.DialogInterface;

import com.android.miogameplat.utils.NetworkUtils;

class DisableWifiClickListener implements DialogInterface.OnClickListener {
	final PayFactory factory;

	DisableWifiClickListener(PayFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetworkUtils.disableWifi(factory.mParent);
		dialog.dismiss();
	}
}
