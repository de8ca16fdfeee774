/*
 * Builds and immediately shows a platform alert dialog with a title, icon, message and up to three
 * optional buttons that all share one click listener.
 */
package com.android.miogameplat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class DlgHelper {
	
	public static void messageBox(Context context, String title, String message, int iconId, String strLeft, String strMid,
			String strRight, boolean openSysWindow, android.content.DialogInterface.OnClickListener onClickListener) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setIcon(iconId);
		alertDialog.setMessage(message);
		// Runs before show() so the window is added with the system alert type instead of the
		// normal application type.
		if(openSysWindow)
			alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// A null label leaves that slot out; the shared listener tells slots apart by its which
		// argument: left is positive, middle is negative and right is neutral.
		if (strLeft != null)
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, strLeft, onClickListener);
		if (strMid != null)
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, strMid, onClickListener);
		if (strRight != null)
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, strRight, onClickListener);
		alertDialog.show();
	}
}
