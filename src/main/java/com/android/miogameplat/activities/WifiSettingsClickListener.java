/*
 * Handles the button of a PayFactory prompt by opening the system Wi-Fi settings from
 * factory.mParent and then closing that prompt.
 */
package com.android.miogameplat.activities;

import android.content.DialogInterface;

import com.android.miogameplat.utils.NetworkUtils;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
	
    
    final PayFactory factory;
	
	WifiSettingsClickListener(PayFactory factory) {
		this.factory = factory;
	}

	/**
	 * Opens the Wi-Fi settings screen, then closes this prompt.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		NetworkUtils.openWifiSettings(factory.mParent);
		dialog.dismiss();
	}
}
