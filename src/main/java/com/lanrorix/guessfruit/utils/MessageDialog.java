/*
 * Shows the game's pop-up dialogs and toasts. The styled show builds a MyDialog, puts one of two
 * message layouts into its window, indents the text, and wires the buttons to an
 * IMessageDialogClickListener. Each button calls the listener and then dismisses the dialog. The
 * toast overloads inflate a custom layout through the application context. ToDBC converts
 * full-width characters to half-width ones.
 */
package com.lanrorix.guessfruit.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrorix.guessfruit.GuessFruitApplication;
import com.lanrorix.guessfruit.R;

public class MessageDialog {

	/**
	 * Style 1 uses layout_message_dialog1; 0 and every other value use layout_message_dialog.
	 * listener and lisdismiss may each be null. The content view is set on the window only after
	 * show().
	 */
	public static void show(Context activity, int nstyle, String strMssg, final IMessageDialogClickListener listener, DialogInterface.OnDismissListener lisdismiss) {
		final MyDialog dialog = new MyDialog(activity);
		dialog.show();
		Window w = null;
		if (nstyle == 0) {
			w = dialog.getWindow();
			w.setContentView(R.layout.layout_message_dialog);
		}
		else if (nstyle == 1) {
			w = dialog.getWindow();
			w.setContentView(R.layout.layout_message_dialog1);
			
		}
		else {
			w = dialog.getWindow();
			w.setContentView(R.layout.layout_message_dialog);
		}
		TextView txt = (TextView) w.findViewById(R.id.id_pop_window_text);
		// Six spaces go before the first line and after each newline, so "a\nb" becomes two lines,
		// each indented by six spaces.
		txt.setText("      " + strMssg.replace("\n", "\n      "));
		txt.setTextSize(18);
		txt.setLineSpacing(1f, 1.3f);

		ImageButton b = (ImageButton) w.findViewById(R.id.id_pop_window_ok);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.OnOkClick();
				}
				dialog.dismiss();
			}
		});

		// The close button reports a cancel just as the cancel button does, so the listener cannot
		// tell them apart.
		ImageButton b1 = (ImageButton) w.findViewById(R.id.id_pop_window_x);
		b1.setOnClickListener(new View.OnClickListener() {
			/**
			 * Called when a view has been clicked.
			 * 
			 * @param v
			 *            The view that was clicked.
			 */
			public void onClick(View v) {

				if (listener != null) {
					listener.OnCancelClick();
				}
				dialog.dismiss();
			}
		});

		// Style 1 wires only OK and close; for every other style, the cancel button is looked up
		// and wired too.
		if (nstyle != 1) {
			ImageButton b2 = (ImageButton) w.findViewById(R.id.id_pop_window_cancel);
			b2.setOnClickListener(new View.OnClickListener() {
				/**
				 * Called when a view has been clicked.
				 * 
				 * @param v
				 *            The view that was clicked.
				 */
				public void onClick(View v) {

					if (listener != null) {
						listener.OnCancelClick();
					}
					dialog.dismiss();
				}
			});
		}
		// A button's listener callback runs before dismiss(), so this dismiss listener fires after
		// OnOkClick or OnCancelClick.
		if (lisdismiss != null) {
			dialog.setOnDismissListener(lisdismiss);
		}
	}

	public static void showMyDialog(Context activity) {
		MyDialog dialog = new MyDialog(activity);
		dialog.show();
		dialog.setAutoDismiss();
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 becomes 32, a plain space, and skips the range test below.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			// Characters 65281 to 65374 move down by 65248 into 33 to 126; for example, 65313
			// becomes 65, the letter A.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}

		return new String(c);
	}

	/**
	 * The context argument is not read. The application context from GuessFruitApplication
	 * inflates the layout and creates the toast, which keeps the default duration.
	 */
	public static void show(Context context, String text) {
		LayoutInflater inflater = LayoutInflater.from(GuessFruitApplication.getInstance().getApplicationContext());
		View toastView = inflater.inflate(R.layout.my_toast, null);
		Toast toast = new Toast(GuessFruitApplication.getInstance().getApplicationContext());
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView txtHint = (TextView) toastView.findViewById(R.id.id_pop_window_text);
		txtHint.setText(text);
		toast.show();
	}
	/**
	 * Same as the two-argument show, with long_ choosing Toast.LENGTH_LONG over LENGTH_SHORT.
	 */
	public static void show(Context context, String text,boolean long_){
		LayoutInflater inflater = LayoutInflater.from(GuessFruitApplication.getInstance().getApplicationContext());
		View toastView = inflater.inflate(R.layout.my_toast, null);
		Toast toast = new Toast(GuessFruitApplication.getInstance().getApplicationContext());
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView txtHint = (TextView) toastView.findViewById(R.id.id_pop_window_text);
		txtHint.setText(text);
		if(long_)
		toast.setDuration(Toast.LENGTH_LONG);
		else
			toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		
	}
}
