/*
 * Shows a payment result dialog built from a custom layout and picks a success panel or a failure
 * panel by a numeric result code. The dialog is shown first, then its window content is replaced
 * with the layout, and each view is looked up from that window and filled. One click listener
 * dismisses the dialog from the main button or the optional close button. The caller's dismiss
 * listener learns when the dialog ends.
 */
package com.android.miogameplat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.miogameplat.res.MyR;

public class IAlertDialog {

	/**
	 * doResult 0 is a plain success, and 100 and 400 are success-styled with fixed "submitted"
	 * messages. 200 and 300 use the failure panel with a generic prompt title, and any other value
	 * means the payment did not complete. failMsg appears only on the failure panel.
	 */
	public static void show(final Context context, int doResult, String account, String balance, String orderNo, String failMsg, DialogInterface.OnDismissListener onDismissListener) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// show() runs before setContentView, so the custom layout replaces the content the alert
		// built when shown.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(MyR.layout.com_android_miogameplat_alert_dialog);
		final LinearLayout dialogSuccessLayout = (LinearLayout)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_success_layout);
		LinearLayout dialogFailLayout = (LinearLayout)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_fail_layout);
		TextView dialogTitle = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_title);
		ImageView dialogResultIcon = (ImageView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_result_icon);
		TextView dialogResultText = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_result_text);
		TextView dialogAccount = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_account_name);
        LinearLayout dialogBalance = (LinearLayout)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_balance);
		TextView dialogBalanceText = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_balance_amount);
		TextView dialogOrderNo = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_order_number);
		final Button dialogButton = (Button)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_button);
		TextView dialogFailMsg = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_fail_tip);
		TextView dialogTip1 = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_tip1);
		TextView dialogTip2 = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_tip2);
		TextView dialogTip3 = (TextView)window.findViewById(MyR.id.com_android_miogameplat_id_dialog_tip3);
		
		// Account, balance and order number are filled in every success branch, but the balance
		// row is hidden, so the balance text is never visible.
		if (doResult == 0) {
			dialogSuccessLayout.setVisibility(View.VISIBLE);
			dialogFailLayout.setVisibility(View.GONE);
			dialogTitle.setText(MyR.string.com_android_miogameplat_str_pay_success);
			dialogResultIcon.setBackgroundResource(MyR.drawable.com_android_miogameplat_png_pay_success_icon);
			dialogResultText.setText(MyR.string.com_android_miogameplat_str_pay_success_amount);
			dialogAccount.setText(account);
			dialogBalanceText.setText(balance);
            dialogBalance.setVisibility(View.GONE);
			dialogOrderNo.setText(orderNo);
			dialogButton.setText(MyR.string.com_android_miogameplat_str_pay_check_button);
		} else if (doResult == 100) {
			dialogSuccessLayout.setVisibility(View.VISIBLE);
			dialogFailLayout.setVisibility(View.GONE);
			dialogTitle.setText(MyR.string.com_android_miogameplat_str_pay_success);
			dialogResultIcon.setBackgroundResource(MyR.drawable.com_android_miogameplat_png_pay_success_icon);
			dialogResultText.setText("支付短信已提交！请确保您的话费余额充足，否则会出现游戏账号充值失败的情况。");
			dialogTip3.setVisibility(View.GONE);
			dialogAccount.setText(account);
			dialogBalanceText.setText(balance);
            dialogBalance.setVisibility(View.GONE);
			dialogOrderNo.setText(orderNo);
			dialogButton.setText(MyR.string.com_android_miogameplat_str_pay_check_button);
		} else if (doResult == 400) {
			dialogSuccessLayout.setVisibility(View.VISIBLE);
			dialogFailLayout.setVisibility(View.GONE);
			dialogTitle.setText(MyR.string.com_android_miogameplat_str_pay_success);
			dialogResultIcon.setBackgroundResource(MyR.drawable.com_android_miogameplat_png_pay_success_icon);
			dialogResultText.setText("支付请求已提交！请确保您的话费余额充足，否则会出现游戏账号充值失败的情况。");
			dialogTip3.setVisibility(View.GONE);
			dialogAccount.setText(account);
			dialogBalanceText.setText(balance);
            dialogBalance.setVisibility(View.GONE);
			dialogOrderNo.setText(orderNo);
			dialogButton.setText(MyR.string.com_android_miogameplat_str_pay_check_button);
		} else {
			dialogSuccessLayout.setVisibility(View.GONE);
			dialogFailLayout.setVisibility(View.VISIBLE);
			dialogTitle.setText(MyR.string.com_android_miogameplat_str_pay_fail);
			dialogResultIcon.setBackgroundResource(MyR.drawable.com_android_miogameplat_png_pay_fail_icon);
			// These titles override the pay-fail title set just above, so that line must stay
			// first.
			if (doResult == 200) {
				dialogResultText.setText("操作失败");
				dialogTitle.setText("提示信息");
			} else if (doResult == 300) {
				dialogResultText.setText("操作完成");
				dialogTitle.setText("提示信息");
			} else {
				dialogResultText.setText(MyR.string.com_android_miogameplat_str_pay_not_complete);
			}
			
			dialogFailMsg.setText(failMsg);
			dialogButton.setText(MyR.string.com_android_miogameplat_str_pay_check_button);
			// All three tips are hidden on failure, leaving only the result text and failMsg.
			dialogTip1.setVisibility(View.GONE);
			dialogTip2.setVisibility(View.GONE);
			dialogTip3.setVisibility(View.GONE);
		}
		
		View.OnClickListener dialogOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		
		dialogButton.setOnClickListener(dialogOnClick);
		ImageButton closeButton = (ImageButton) window.findViewById(MyR.id.com_android_miogameplat_btn_exit);
		// The layout may lack a close button; the null check keeps setOnClickListener from
		// throwing.
		if (closeButton != null) {
			closeButton.setOnClickListener(dialogOnClick);
		}
		// Registered after show(), yet it still fires, because the dialog is dismissed only later
		// by a click or cancel.
		dialog.setOnDismissListener(onDismissListener);
	}
	
	private static DisplayMetrics getScreenResolution(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
