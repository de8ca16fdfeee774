/*
 * Dialog button handler that asks SimUtils to request a SIM switch and dismisses the prompt.
 */
package com.android.miogameplat.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.miogameplat.utils.SimUtils;

class SimSwitchClickListener implements DialogInterface.OnClickListener {
	
	final PayFactory factory;
    
	private final SimUtils simUtils;
	
	SimSwitchClickListener(PayFactory factory, SimUtils simUtils) {
		this.factory = factory;
		this.simUtils = simUtils;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		simUtils.requestSwitch();
		dialog.dismiss();
		// The "switching, please wait" notice replaces whatever factory.alertDialog held. Its
		// close button has no listener, so pressing it only dismisses the notice.
		factory.alertDialog = new AlertDialog.Builder(factory.mParent)
				.setMessage("正在进行切换，请稍后...").setPositiveButton("关闭", null)
				.create();
		factory.alertDialog.show();
	}
}
