/*
 * Runs the home screen that is embedded in the HomeGroupTab activity group. The hall, top,
 * create-room and join-room buttons replace the group's content with another embedded activity and
 * then rebind the current tab so that it leads back home. The pay and feedback buttons start
 * ordinary activities. Quick start takes two steps: preStartGameActivity sends a game-status
 * request through the shared ComManager, and gameStatusCallback posts the response to mHandler.
 * handleGetGameStatusMsg then checks status, login and gold before it launches GuessFruit. The
 * code relies on the statics HomeGroupTab.group and FrameActivity.mTabHost being set before any
 * button is tapped.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilor.proto.general.HeaderResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.Square;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.GuessFruit;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.HomeInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MessageDialog;

public class HomeActivity extends MioHallBaseActivity implements HomeInterface{
	private ComManager	comManager;
	private Params params;

	/**
	 * The Message.what code for a game-status response, and the only code that mHandler acts on;
	 * other codes fall to its default branch and are dropped.
	 */
	private final int Msg_GameStatus_Result = 22;
	//---------------------------------------------------------------------------------------------
	// onCreate()
	//
	//---------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One shared ComManager instance carries the login state, the game-status request and the
		// home callback registration.
		comManager = ComManager.getInstance();
		// Whichever HomeActivity was created last receives home callbacks, until it is destroyed.
		comManager.setHomeCallback(this);
		
		params = Params.getInstance(this);
		LogUtil.i("HomeActivity onCreate");
		
		// The layout must be inflated before setButton, because every findViewById there would
		// otherwise return null and the setOnClickListener calls would throw.
		setContentView(R.layout.layout_home_activity);
		setButton();
	}
	//---------------------------------------------------------------------------------------------
	// onDestroy()
	//
	//---------------------------------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("HomeActivity onDestroy");
		if (comManager != null) {
			// comManager is assigned in onCreate, so the null check above only matters if the
			// activity is destroyed before onCreate completes.
			comManager.clearHomeCallback();
		}
	}
	//---------------------------------------------------------------------------------------------
	// onPause()
	//
	//---------------------------------------------------------------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i("HomeActivity onPause");
	}
	//---------------------------------------------------------------------------------------------
	// onResume()
	//
	//---------------------------------------------------------------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("HomeActivity onResume");
	}
	
	//---------------------------------------------------------------------------------------------
	// setButton()
	//
	//---------------------------------------------------------------------------------------------
	private void setButton(){
		// Each helper looks up one view in layout_home_activity and attaches one click listener,
		// so every id they use must exist in that layout.
		setButtonQuickStart();
		setButtonHall();
		setButtonTop();
		setButtonCreateRoom();
		setButtonJoinRoom();
		setButtonGoPayPopActivity();
		setButtonFeedbackActivity();
	}
	//----------------------------------------------------------------------------------------------------------
	// setButtonQuickStart()
	//
	//----------------------------------------------------------------------------------------------------------
	private void setButtonQuickStart(){
		ImageButton btnQuickStart = (ImageButton)findViewById(R.id.id_guessfruit_home_button_start);
		btnQuickStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("com.lanrorix.guessfruit", "handleGetGameStatusMsg");
				preStartGameActivity();
			}
		});
	}
	//-------------------------------------------------------------------------------------------------------
	// setTabHome()
	//
	//-------------------------------------------------------------------------------------------------------
	final void setTabHome(){
		// Reads the tab view that the frame's tab host is currently showing. After this activity
		// has switched the group to another screen, that tab is restyled and its click handler is
		// replaced so that the next tap returns to the home screen.
		View view = FrameActivity.mTabHost.getCurrentTabView();
		TextView text = (TextView)view.findViewById(R.id.id_guessfruit_tab_button);
		text.setBackgroundResource(R.drawable.png_guessfruit_tab_home);
		text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView view = (TextView)v.findViewById(R.id.id_guessfruit_tab_button);
				view.setBackgroundResource(R.drawable.drawable_tab_home);
				// The tab host is switched to tab 0 first, and then the group reloads HomeActivity
				// as its content.
				FrameActivity.mTabHost.setCurrentTab(0);
    			HomeGroupTab.group.startHomeActivity();
			}
		});
	}
	//----------------------------------------------------------------------------------------------------------
	// setButtonHall()
	//
	//----------------------------------------------------------------------------------------------------------
	private void setButtonHall(){
		ImageButton btnHall = (ImageButton)findViewById(R.id.id_guessfruit_home_button_hall);
		btnHall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new screen is put into the group before the tab is rebound; the create, join
				// and top buttons below follow the same order.
				startHallActivity();
				setTabHome();
			}
		});
	}
	//-------------------------------------------------------------------------------------------------------
	// setButtonTop()
	//
	//-------------------------------------------------------------------------------------------------------
	private void setButtonTop(){
		ImageButton btnTop = (ImageButton)findViewById(R.id.id_guessfruit_home_button_top);
		btnTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startTopActivity();
				setTabHome();
			}
		});
	}
	//----------------------------------------------------------------------------------------------------------
	// setButtonCreateRoom()
	//
	//----------------------------------------------------------------------------------------------------------
	private void setButtonCreateRoom(){
		ImageButton btnCreateRoom = (ImageButton)findViewById(R.id.id_guessfruit_home_button_create_room);
		btnCreateRoom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startCreateActivity();
				setTabHome();
			}
		});
	}
	//----------------------------------------------------------------------------------------------------------
	// setButtonJoinRoom()
	//
	//----------------------------------------------------------------------------------------------------------
	private void setButtonJoinRoom(){
		ImageButton btnJoinRoom = (ImageButton)findViewById(R.id.id_guessfruit_home_button_join_room);
		btnJoinRoom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startJoinActivity();
				setTabHome();
			}
		});
	}
	//---------------------------------------------------------------------------------------------------------
	// setButtonGoPayPopActivity()
	//
	//---------------------------------------------------------------------------------------------------------
	private void setButtonGoPayPopActivity(){
		ImageView btnGotoPay = (ImageView)findViewById(R.id.id_pay_pop_button);
		btnGotoPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startPayPopActivity();
			}
		});
	}
	//---------------------------------------------------------------------------------------------------------
	//setButtonFeedbackActivity()
	//
	//---------------------------------------------------------------------------------------------------------
	private void setButtonFeedbackActivity(){
		ImageView imgFeedback = (ImageView)findViewById(R.id.id_feedback_pop_button);
		imgFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startFeedbackActivity();
			}
		});
	}
	//---------------------------------------------------------------------------------------------
	// startHallActivity()
	//
	//---------------------------------------------------------------------------------------------
	final void startHallActivity(){
		String activityName = "HallActivity";
		// With FLAG_ACTIVITY_CLEAR_TOP, LocalActivityManager destroys any embedded activity
		// already registered under the id "HallActivity" and starts a fresh one instead of reusing
		// it.
		Intent intent = new Intent(HomeActivity.this, HallActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The started activity's decor view becomes the whole content of the group, replacing the
		// home screen that was shown there.
		Window window = HomeGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
		View view = window.getDecorView();
		HomeGroupTab.group.setContentView(view);
	}
	//---------------------------------------------------------------------------------------------
	// startTopActivity()
	//
	//---------------------------------------------------------------------------------------------
	final void startTopActivity(){
		String activityName = "TopActivity";
		Intent intent = new Intent(HomeActivity.this, TopActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = HomeGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
		View view = window.getDecorView();
		HomeGroupTab.group.setContentView(view);
	}
	//---------------------------------------------------------------------------------------------
	// startRoomActivity()
	//
	//---------------------------------------------------------------------------------------------
	private void startRoomActivity(int roomType){
		String activityName = "RoomActivity";
		Intent intent = new Intent(HomeActivity.this, RoomActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// RoomActivity reads the room type under the key "roomType". Create passes 0 and join
		// passes 1.
		bundle.putInt("roomType", roomType);
		intent.putExtras(bundle); 
		
		Window window = HomeGroupTab.group.getLocalActivityManager().startActivity(activityName, intent);
		View view = window.getDecorView();
		HomeGroupTab.group.setContentView(view);
	}
	//---------------------------------------------------------------------------------------------
	// startCreateActivity()
	//
	//---------------------------------------------------------------------------------------------
	final void startCreateActivity(){
		startRoomActivity(0);
	}
	//---------------------------------------------------------------------------------------------
	// startJoinActivity()
	//
	//---------------------------------------------------------------------------------------------
	final void startJoinActivity(){
		startRoomActivity(1);
	}

	/**
	 * Starts GuessFruit as an ordinary activity, not inside the group. Its extra keys are all
	 * lower case ("roomgid", "roomtype", "jointype"), unlike the "roomType" key that RoomActivity
	 * uses.
	 */
	private void startGameActivity(int roomJoinType, int roomType, String roomGid) {
		Intent intent = new Intent(HomeActivity.this, GuessFruit.class);
		Bundle bundle = new Bundle();
		bundle.putString("roomgid", roomGid);
		bundle.putInt("roomtype", roomType);
		bundle.putInt("jointype", roomJoinType);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private void popFailMsg(String msg){
		// The dialog is shown on HomeGroupTab.group, the group that hosts this embedded activity,
		// rather than on this activity. Both buttons only close it.
		MessageDialog.show(HomeGroupTab.group, 1, msg, new IMessageDialogClickListener() {
			@Override
			public void OnOkClick() { }
			
			@Override
			public void OnCancelClick() { }
		}, null);
	}
	/**
	 * The gold check uses the Square with the lowest entry price. If there is none, only the login
	 * check applies. Example: with a join coin of 500, a player with 500 gold passes (>=) and goes
	 * on to the login check, while a player with 300 gold gets the dialog that can open the mall.
	 */
	private void checkGoldAndStartGameActivity(int roomJoinType, int roomType, String roomGid){
		//进行进入房间钱数的判断
		Square square =  params.getTheLowestSquare();
		int gold = FrameActivity.getCurrUserGold();
		if (square == null){
			if (comManager.getLoginStatus() == false) {
				popFailMsg("网络异常！");
			}else{
				startGameActivity(roomJoinType, roomType, roomGid);
			}
		}else{
			int coin = square.getJoinCoin();
			if(gold >= coin){
				if (comManager.getLoginStatus() == false) {
					popFailMsg("网络异常！");
				}else{
					startGameActivity(roomJoinType, roomType, roomGid);
				}
			}else{
				// The message contains the required coin amount, so the player sees the threshold
				// that was tested.
				String msg = "金币不足，至少需要"+ coin + "金币！去商场购买金币？";
				MessageDialog.show(HomeGroupTab.group, 0, msg, new IMessageDialogClickListener() {
					@Override
					public void OnOkClick() { 
						// Only the OK button acts; it switches tabs and does not start the game.
						goMallActivity();
					}
					@Override
					public void OnCancelClick() { }
				}, null);
			}
		}
		
	}
	
	final void goMallActivity(){
		// Selects tab index 3 of the frame's tab host; the purchase screen is reached through the
		// tabs, not through an Intent.
		FrameActivity.mTabHost.setCurrentTab(3);
	}
	//---------------------------------------------------------------------------------------------
	// startPayPopActivity()
	//
	//---------------------------------------------------------------------------------------------
	final void startPayPopActivity(){
		// Started with this activity as the context and outside the group, so it is not embedded
		// in the home tab.
		Intent intent = new Intent(this, PaypopActivity.class);
		startActivity(intent);
	}
	//--------------------------------------------------------------------------------------------
	// startFeedbackActivity()
	//
	//--------------------------------------------------------------------------------------------
	final void startFeedbackActivity(){
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}
	//--------------------------------------------------------------------------------------------
	//
	//	networkError()
	//--------------------------------------------------------------------------------------------
	@Override
	public void networkError(String error){
		
	}
	@Override
	public void gameStatusCallback(GuessFruitGameStatusResponseProto response) {
		// The response is only wrapped in a Message here. It is handled later on the thread whose
		// Looper mHandler was created on, which is where handleGetGameStatusMsg shows dialogs and
		// starts activities.
		mHandler.obtainMessage(Msg_GameStatus_Result, response).sendToTarget();
	}
	
	final void preStartGameActivity(){
		// QuickStart: request the game status; the response arrives in gameStatusCallback()
		GuessFruitGameStatusRequestProto pro = new GuessFruitGameStatusRequestProto();
		// The request is sent empty. Nothing else happens until gameStatusCallback delivers the
		// response, and there is no local timeout.
		comManager.GuessfruitGameStatusReq(pro);
		Log.i("com.lanrorix.guessfruit", "preStartGameActivity");
	}
	final void handleGetGameStatusMsg(GuessFruitGameStatusResponseProto res)
	{
		Log.i("com.lanrorix.guessfruit", "handleGetGameStatusMsg");
		HeaderResponseProto head = res.getHeaderResponse();
		// A response without a header is ignored: no dialog is shown and no game starts.
		if(head != null){
			String strStatus = head.getStatus();
			if(strStatus.equals("SUCCESS"))
			{
				// Quick start always uses join type 0, room type 0 and an empty room gid; the
				// server status only decides whether the gold check runs.
				checkGoldAndStartGameActivity(0, 0, "");
				return;
			}else if(strStatus.equals("STOP")){
				popFailMsg(head.getMsg());///QuickStart 盘口停止 返回正常提示消息 content = msg;
				return;
			}else {
				// Any status other than SUCCESS or STOP is turned into display text by
				// GameConstants.getStatusString.
				popFailMsg(GameConstants.getStatusString(strStatus));
				return;
			}
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this activity, which
	 * is the thread onCreate runs on.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
				case Msg_GameStatus_Result:
				{
					GuessFruitGameStatusResponseProto res = (GuessFruitGameStatusResponseProto)msg.obj;
					handleGetGameStatusMsg(res);
					break;
				}
				default:
					break;
			}
		}
	};
}
