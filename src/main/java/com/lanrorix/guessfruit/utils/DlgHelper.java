/*
 * Builds and shows an AlertDialog with up to three buttons, each added only when its label is
 * non-null. All buttons share one listener, which can tell them apart by the button constant it
 * receives.
 */
package com.lanrorix.guessfruit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class DlgHelper {
	public static void messageBox(Context context,String title,String message,int icon,String nameBtn1,String nameBtn2,String nameBtn3,boolean isSystemDlg,DialogInterface.OnClickListener listener){
		
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setIcon(icon);
		dialog.setMessage(message);
		
		if(isSystemDlg){
			// The window type has to be set before show; a system-alert window can appear without
			// an activity's window.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		if(nameBtn1 != null){
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, nameBtn1, listener);
		}
		if(nameBtn2 != null){
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, nameBtn2, listener);
		}
		if(nameBtn3 != null){
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, nameBtn3, listener);
		}
		dialog.show();
	}
}
