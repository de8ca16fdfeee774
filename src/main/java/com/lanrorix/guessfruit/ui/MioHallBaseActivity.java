/*
 * Base activity that registers itself with ComManager to receive server notices and turns each one
 * into an app-wide broadcast. The two notice callbacks only wrap the proto in a Message for
 * mHandler. The handler unwraps it and calls the matching handle method, which ignores null and
 * otherwise sends a broadcast: task-finished notices send BROADCAST_TASK_FLAG and order-result
 * notices send BROADCAST_USER. Subclasses get this wiring by calling super.onCreate, and they also
 * inherit a helper that opens system settings.
 */
package com.lanrorix.guessfruit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarilor.proto.guessfruit.GuessFruitFinishTaskNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitOrderResultNoticeProto;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.SystemMessageInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;

public class MioHallBaseActivity extends Activity implements SystemMessageInterface,
		IMessageDialogClickListener {

	private ComManager		comManager;
	private final int	MSG_FinishTaskNotice	= 1;
	private final int	MSG_OrderNoticeInd	= 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		comManager = ComManager.getInstance();
		// Registration happens here, so a subclass that skips super.onCreate never receives
		// notices; each new instance registers itself again with the object from
		// ComManager.getInstance().
		comManager.setSystemMessageCallback(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void OnOkClick() {

	}

	@Override
	public void OnCancelClick() {

	}

	@Override
	public void finishTaskNoticeCallback(GuessFruitFinishTaskNoticeProto finishTaskNoticeProto) {
		// Posting instead of handling inline moves the work onto mHandler's thread, the one that
		// built the activity, whatever thread delivered the notice.
		mHandler.obtainMessage(MSG_FinishTaskNotice, finishTaskNoticeProto).sendToTarget();
	}
	
	@Override
	public void OrderNoticeIndCallback(GuessFruitOrderResultNoticeProto orderNoticeProto) {
		mHandler.obtainMessage(MSG_OrderNoticeInd, orderNoticeProto).sendToTarget();
	}

	private void broadcastTaskFinish() {
		Intent intent = new Intent(FrameActivity.BROADCAST_TASK_FLAG);
		sendBroadcast(intent);
	}
	
	final void handleFinishTaskNoticeRes(
			GuessFruitFinishTaskNoticeProto finishTaskNoticeProto) {
		if (finishTaskNoticeProto == null) {
			return;
		}
		broadcastTaskFinish();

	}
	
	private void broadcastRefreshUserProfile() {
		Intent intent = new Intent(FrameActivity.BROADCAST_USER);
		sendBroadcast(intent);
	}
	
	final void handleOrderNoticeIndRes(GuessFruitOrderResultNoticeProto orderNoticeProto) {
		if (orderNoticeProto == null) {
			return;
		}
		
		broadcastRefreshUserProfile();
	}

	protected void goSystemSettingActivity() {
		// API level 11 and above opens the main settings screen, and lower levels open wireless
		// settings; for example, SDK_INT 10 takes the else branch.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(
					android.provider.Settings.ACTION_SETTINGS));
		}
		else {
			startActivity(new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FinishTaskNotice: {
					GuessFruitFinishTaskNoticeProto finishTaskNoticeRes = (GuessFruitFinishTaskNoticeProto) msg.obj;
					handleFinishTaskNoticeRes(finishTaskNoticeRes);
				}
				break;
				case MSG_OrderNoticeInd: {
					GuessFruitOrderResultNoticeProto orderNoticeProto = (GuessFruitOrderResultNoticeProto) msg.obj;
					handleOrderNoticeIndRes(orderNoticeProto);	
				}
				default:
					break;
			}
		}
	};

}
