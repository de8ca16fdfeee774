/*
 * Runs the main screen of the guess-fruit game and takes the player from a stored account to a
 * logged-in game-server session. On create it starts the account SDK; if an account is stored it
 * logs in through the SDK, and a successful SDK result leads to a game-server login that
 * ComManager sends. ComManager calls back through MainInterface from outside the UI flow, and each
 * callback is forwarded as a Message to mHandler, which updates the views on the main thread. The
 * flags isWaitingLogin, isQuickStart and isNeedReconnect are shared by these steps and decide
 * whether a finished connection or login opens the game frame, fills in the profile, or logs in
 * again after a network loss.
 */
package com.lanrorix.guessfruit.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.miogameplat.account.AccountLoginManager;
import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.proto.BaseLoginResponse;
import com.android.miogameplat.proto.HeaderResponse;
import com.android.miogameplat.proto.LoginResponse;
import com.android.miogameplat.proto.RandomRegisterResponse;
import com.android.miogameplat.proto.RegisterResponse;
import com.android.miogameplat.storage.AccountStorage;
import com.drarilor.proto.general.HeaderRequestProto;
import com.drarilor.proto.guessfruit.GetOrUpdateProfileRequestProto;
import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;
import com.drarilor.proto.guessfruit.UserProfile;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.miogameplat.upgrade.CheckUpgradeService;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.MainInterface;
import com.lanrorix.guessfruit.utils.AccountSystem;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MessageDialog;

public class MainActivity extends MioHallBaseActivity implements MioGameSDK.MioGameSDKLoginListener, 
																 MioGameSDK.MioGameSDKRandomRegisterListener, 
																 MioGameSDK.MioGameSDKRegisterListener,
																 MainInterface{
	/**
	 * Set when an SDK login succeeds before the game server is connected; the next onConnect
	 * message then performs the game login and clears it.
	 */
	boolean isWaitingLogin = false;  //是否在等待登录
	private Context   mContext;
	/**
	 * Set in onCreate and returned by getInstance so other screens can reach the running activity;
	 * it stays null until the first onCreate.
	 */
	private static MainActivity instance = null;
	/**
	 * Last successful SDK login or random-register response; its ticket, timestamps and sign are
	 * reused for every game-server login and reconnect.
	 */
	private BaseLoginResponse userInfo; //用户信息
	private Params params;
	ComManager comManager;
	/**
	 * True while a start-game tap is in progress, so a successful game login opens FrameActivity
	 * instead of only showing the profile.
	 */
	private boolean isQuickStart = false;
	/**
	 * Set by a network error or setNeedReconnect; while true, connectivity broadcasts and
	 * onConnect messages trigger a new login. A successful game login clears it.
	 */
	boolean isNeedReconnect = false;
	/**
	 * Counts the connects started from onResume; it is only incremented, so after four of them
	 * onResume stops starting new connections.
	 */
	private int  mReconnectCount = 0;
	/**
	 * Handles of pending SDK requests. They are kept so onDestroy can cancel them, and loginback
	 * being non-null also stops quickStart from starting a second SDK login.
	 */
	private AccountLoginManager.MioGameProcess randomRegisterback;
	private MioGameSDK.MioGameSDKProcess loginback;
	
	/**
	 * What codes for mHandler; each MainInterface callback maps to one of them.
	 */
	private final int MSG_LOGIN_RESULT = 0;
	private final int MSG_ONCONNECT_RESULT = 2;
	private final int MSG_GetOrUpdateProfile = 3;
	private final int MSG_NETWORK_ERROR = 13;
	private final int MSG_UPGRADE_CHECK = 20;
	
	public void setNeedReconnect(){
		isNeedReconnect = true;
	}
	
	public BaseLoginResponse getUserInfo(){
		return userInfo;
	}
	
	/**
	 * Starts an SDK login for the stored account. The callback arrives in onMioGameSDKLoginResult,
	 * and the returned handle is stored so it can be cancelled.
	 */
	private void MioGameSDKLogin(){
						
		AccountStorage.Account account =AccountSystem.MioGameSDKGetUserAccount(mContext);
	    String userCode = account.getNickname();
	    String password = account.getPassword();
		
		// 没有昵称时用设备账号（1）登录，否则用昵称（0）登录
		if(TextUtils.isEmpty(userCode)){
			userCode = account.getUserID();
	    	loginback = AccountSystem.MioGameSDKLoginToAccount(mContext, userCode, 1, password, this);	
		}
		else{	
			loginback = AccountSystem.MioGameSDKLoginToAccount(mContext, userCode, 0, password, this);			
		}				
	}
		
	/**
	 * With no stored account there is no login to wait for, so the progress bar is hidden and the
	 * buttons are wired at once; otherwise the buttons are wired after the login finishes.
	 */
	private void MioGameSDKInitialize(){
	    AccountSystem.MioGameSDKInitialize(mContext);	
	    if(AccountSystem.MioGameSDKIsHaveAccountCheck(mContext)){
            MioGameSDKLogin();
    	}else{
    		setUserInfoNull();
    		hideProgress();
    		setButton();
    	}	
	}
	
	@Override
	public void onMioGameSDKRegisterResult(RegisterResponse userInfo, Object obj) {
		if(null != userInfo){
			if(userInfo.isSuccess()){			
				this.userInfo = userInfo;
			}else{
				popFailMsgAndTransformationString(userInfo.getHeaderResponse().getStatus());
			}
		}else{
			popFailMsg("注册失败");
		}		
	}
	
	@Override
	public void onMioGameSDKLoginResult(LoginResponse userInfo, Object obj) {
		if(null != userInfo){ 
			if(userInfo.isSuccess()){
				this.userInfo = userInfo;
				preGuessFruitLogin();
			}else{
				popFailMsgAndTransformationString(userInfo.getHeaderResponse().getStatus());
				setLoginFailed();
		    }
		}else{
			popFailMsg("登录失败，没有找到账户信息");
			setLoginFailed();
		}
	}

	@Override
	public void onMioGameSDKRandomRegisterResult(
			RandomRegisterResponse userInfo, Object obj) {
		if(null != userInfo){
			if(userInfo.isSuccess()){
				this.userInfo = userInfo;
				preGuessFruitLogin();
			}else{
				popFailMsgAndTransformationString(userInfo.getHeaderResponse().getStatus());
			}
		}else{
			popFailMsg("注册失败");
		}		
	}
	
	@Override
	public void onError(int errorCode) {
		popFailMsg("自动注册取消");
	}	
	
	public static MainActivity getInstance(){
		return instance;
	}

	
	/**
	 * Created on the thread running onCreate, which is the main thread, so every ComManager
	 * callback posted here is handled where the views can be touched.
	 */
	private final Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			GuessFruitLoginResponseProto loginProto;
			GetOrUpdateProfileResponseProto updateProfileProto;
			switch (msg.what) {				
			case MSG_LOGIN_RESULT:
				loginProto = (GuessFruitLoginResponseProto) msg.obj;
				hideProgress();
				handleLoginMsg(loginProto);
				break;

			case MSG_GetOrUpdateProfile:
				updateProfileProto = (GetOrUpdateProfileResponseProto) msg.obj;
				hideProgress();
				handleGetUserProfile(updateProfileProto);
				break;
			
			// A finished connection serves one purpose at a time: a login that was waiting for the
			// connection takes priority, otherwise a pending reconnect logs in again with the
			// cached credentials.
			case MSG_ONCONNECT_RESULT:

				if(isWaitingLogin){
					guessFruitLogin();
					isWaitingLogin = false;
				}else{
					if(isNeedReconnect){
						reconnectNetwork();
					}
				}
				break;
			
			// Marks the session as lost so the next connectivity change or onConnect logs in
			// again. Confirming the dialog opens the system settings.
			case MSG_NETWORK_ERROR:
				isNeedReconnect = true;
				comManager.setLoginStatus(false);
				MessageDialog.show(MainActivity.this, 1, "亲，网络不给力哦，检查下呗", new IMessageDialogClickListener(){

					@Override
					public void OnOkClick() {
						goSystemSettingActivity();
					}

					@Override
					public void OnCancelClick() {
								
					}}, null);
				break;
			case MSG_UPGRADE_CHECK:
				startCheckUpgradeService();
				break;
			}
		}
	};
	
	private BroadcastReceiver mBroadcastNetworkChange = null;
	/**
	 * Listens for connectivity changes for the activity's lifetime. It only reconnects while
	 * isNeedReconnect is set and mobile data or WiFi reports connected; onDestroy unregisters it.
	 */
	private void ReceiverNetWorkChangeBroadcast(){	
		mBroadcastNetworkChange = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.i("MainActivity ReceiverNetWorkChangeBroadcast");
				ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo mWifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 设备可能没有移动网络或WiFi，此时对应信息为null
				if((mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected())
						|| (mWifiNetworkInfo != null && mWifiNetworkInfo.isConnected())){
					// Re-registers this activity as the main callback after connecting, so the
					// resulting onConnect reaches mHandler and starts reconnectNetwork.
					if(isNeedReconnect){
						comManager = ComManager.getInstance();
						comManager.connect(params.getGameServerUrl());
						comManager.setMainCallback(MainActivity.this);
					}
				}				
			}		
		};
		
		IntentFilter mIntentFilter=new IntentFilter(); 
		mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mBroadcastNetworkChange, mIntentFilter); 
		
	}
	
	/**
	 * A persisted flag makes the launcher shortcut broadcast go out only once per install, not on
	 * every launch.
	 */
	private void addShortcutToDesktop() {
		if(Params.getInstance(this).getShortcutCreated()) {
			return;
		}
		
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));//快捷方式的标题
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.douzhizhu_launcher));//快捷方式的图标
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(this, this.getClass()).setAction(Intent.ACTION_MAIN));//快捷方式的动作
		sendBroadcast(intent);
		Params.getInstance(this).setShortcutCreated(true);
	}

	/**
	 * The order matters: views and Params must exist before the SDK start, which may update the UI
	 * at once, and the upgrade check is only scheduled here, running two seconds later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_main_activity);
		instance = this;
		mContext = this;
		params = Params.getInstance(this);
		comManager = ComManager.getInstance();
		setWindowViewLayout();
		showProgress(); //显示进度
		MioGameSDKInitialize();
		sendCheckUpgradeMsg();	
		initUserInfo();
		ReceiverNetWorkChangeBroadcast();
		addShortcutToDesktop();
	}

	@Override
	protected void onDestroy() {
		
	    // Cancels pending SDK requests first, so their callbacks cannot reach an activity that is
	    // being destroyed.
	    if(loginback != null)
	    {
	    	loginback.cancel();
	    	loginback = null;
	    }
	    
	    if(randomRegisterback != null){
	    	randomRegisterback.cancel();
	    	randomRegisterback = null;
	    }
	    
		
		super.onDestroy();
		// Removes the callback before disconnecting, so callbacks caused by the disconnect are not
		// posted to this activity.
		if(comManager != null)
			comManager.clearMainCallback();
	
		// Drops a pending delayed upgrade check if the activity closes within its two-second
		// delay.
		mHandler.removeMessages(MSG_UPGRADE_CHECK);
		if(comManager != null){
			comManager.disconnect();
		}				
		if(mBroadcastNetworkChange != null){
			unregisterReceiver(mBroadcastNetworkChange);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(null != comManager){
			// 连接状态：2 已连接，0 未连接
			if(comManager.getConnectStatus() == ComManager.StatusConnected){
				updateUserInfo();
		
			}else if(comManager.getConnectStatus() == ComManager.StatusNotConnect && mReconnectCount < 4){
				boolean isHaveUser = AccountSystem.MioGameSDKIsHaveAccountCheck(mContext);	
				comManager.connect(params.getGameServerUrl());
				mReconnectCount++;
				comManager.setMainCallback(this);
				if(isHaveUser){
					showProgress();
				}
			}
		}		
	}
	
	@Override 
	public void onBackPressed() {
		leaveQuery();
	}
	
	/**
	 * Shows the stored avatar before any server data arrives. Avatar IDs are 1-based, so ID 2 uses
	 * index 1; 0 or an ID past the array length falls back by gender, with gender 1 using index 3
	 * and any other value index 0.
	 */
	private void initUserInfo(){
		ImageView userHeadIcon = (ImageView) findViewById(R.id.id_guessfruit_main_user_icon);
		int userGender = params.getUserGender();
		int userAvatarID = params.getUserAvatarID();
		int iconNumber = 0;
		int resId = 0;
		iconNumber = UserInfoActivity.mBigIconResId.length;
		
		if(userAvatarID == 0 || userAvatarID > iconNumber){
			if(userGender == 1){
				resId = UserInfoActivity.mBigIconResId[3];
			}else{
				resId = UserInfoActivity.mBigIconResId[0];
			}	
		}else{
			resId = UserInfoActivity.mBigIconResId[userAvatarID - 1];		
		}
		userHeadIcon.setImageResource(resId);
	}
	/**
	 * 设置窗口布局
	 */
	private void setWindowViewLayout(){
	    // Only a 1080-pixel-wide display changes the layout: the level bar height is set to 30
	    // pixels. This runs in onCreate before the first layout pass, so the first layout already
	    // uses the new height.
	    int width = getWindowManager().getDefaultDisplay().getWidth(); 
		
		ProgressBar levelProgressBar = (ProgressBar) findViewById(R.id.id_guessfruit_main_user_info_level_progressbar);
	    switch (width) {
		case 480:
			//WVGA
			break;
		case 540:
			//qHD	
			break;	
		case 1080:
			//FHD
			if(levelProgressBar != null){
				levelProgressBar.getLayoutParams().height = 30;
			}	
			break;
		}
	}

	/**
	 * 离开提示
	 */
	private void leaveQuery(){
		// Confirming finishes the activity, and onDestroy then cancels requests and disconnects;
		// cancelling leaves everything as it was.
		MessageDialog.show(this, 0, "亲，您确认退出吗？", new IMessageDialogClickListener()
		{

			@Override
			public void OnOkClick() {
				finish();
			}

			@Override
			public void OnCancelClick() {
		
			}

		}, new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
			
		});
	}

	/**
	 * Both progress helpers look up the bar on each call instead of caching it, and they assume
	 * the layout set in onCreate has the bar.
	 */
	final void showProgress() { //显示进度
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.id_guessfruit_main_progressbar);
        progressBar.setVisibility(View.VISIBLE);
	}
	
	final void hideProgress() {
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.id_guessfruit_main_progressbar);
        progressBar.setVisibility(View.GONE);
	}
	
	/*************** 弹出提示信息  ***************/
	
	private void popFailMsg(String str){ //弹出失败提示信息
		MessageDialog.show(this, 1, str, new IMessageDialogClickListener()
		{

			@Override
			public void OnOkClick() {

			}

			@Override
			public void OnCancelClick() {
		
			}

		}, null);
	}
	
	/**
	 * Turns a server status code into a user-facing text through GameConstants before showing the
	 * failure dialog.
	 */
	private void popFailMsgAndTransformationString(String str){
		popFailMsg(GameConstants.getStatusString(str));
	}
	
	/*************** 用户信息设置  ***************/
	
	private void setUserInfoNull(){
		TextView userNickName = (TextView)findViewById(R.id.id_guessfruit_main_user_info_nickname);
		TextView userGold = (TextView)findViewById(R.id.id_guessfruit_main_user_info_gold);
		TextView userPoint = (TextView)findViewById(R.id.id_guessfruit_main_user_info_point);
		TextView userLevel = (TextView)findViewById(R.id.id_guessfruit_main_user_info_level);			
		ProgressBar levelProgressBar = (ProgressBar) findViewById(R.id.id_guessfruit_main_user_info_level_progressbar);
		
		userNickName.setText("未注册");
		userGold.setText("0");
		userPoint.setText("0");
		userLevel.setText("Lv." + 0);
		levelProgressBar.setProgress(0);
	}		
		
	/**
	 * Fills the header from a server profile. A valid avatar ID is also saved to Params, so the
	 * next initUserInfo shows the same icon before login.
	 */
	private void setUserInfo(UserProfile userProfile){
		//获取需要填充的控件
		ImageView userHeadIcon = (ImageView) findViewById(R.id.id_guessfruit_main_user_icon);
		TextView userNickName = (TextView)findViewById(R.id.id_guessfruit_main_user_info_nickname);
		TextView userGold = (TextView)findViewById(R.id.id_guessfruit_main_user_info_gold);
		TextView userPoint = (TextView)findViewById(R.id.id_guessfruit_main_user_info_point);
		TextView userLevel = (TextView)findViewById(R.id.id_guessfruit_main_user_info_level);			
		ProgressBar levelProgressBar = (ProgressBar) findViewById(R.id.id_guessfruit_main_user_info_level_progressbar);
		//头像
		int avatarId = userProfile.getAvatarID();
		int iconNumber = 0;
		int resId = 0;
		iconNumber = UserInfoActivity.mBigIconResId.length;
		if(avatarId == 0 || avatarId > iconNumber){
			int gender = userProfile.getGender();
			if(gender == 1){
				resId = UserInfoActivity.mBigIconResId[3];
			}else{
				resId = UserInfoActivity.mBigIconResId[0];
			}
		}else{
			resId = UserInfoActivity.mBigIconResId[avatarId - 1];
			params.setUserAvatarID(avatarId);
		}
		userHeadIcon.setImageResource(resId);
		//用户名
		String nickname;
		if(TextUtils.isEmpty(userProfile.getNickName())){
			nickname = "游客" + userProfile.getUserID();
			userNickName.setText(nickname);
		}else{
			nickname = userProfile.getNickName();
			// Names over 10 characters keep their first 9 plus an ellipsis, so a 12-character name
			// is shown as 12 characters; names of exactly 10 are shown whole.
			if(nickname.length() > 10){
				nickname = nickname.substring(0, 9) + "...";
				userNickName.setText(nickname);
			}else{
				userNickName.setText(nickname);
			}
			
		}
		//金币
		int gold = userProfile.getCoin();
        userGold.setText(String.valueOf(gold));
        //点券
        int point = userProfile.getPoints();
        userPoint.setText(String.valueOf(point));
        //等级
        int level = userProfile.getLevel();
        userLevel.setText("Lv." + String.valueOf(level));
        //等级进度条
        int levelValue = userProfile.getLevelValue();
        levelProgressBar.setProgress(levelValue);
	}
	
	/**
	 * Button listeners are wired only after the startup login settles (no account, login failed,
	 * or game login succeeded), so the buttons do nothing while the first login is pending.
	 */
	private void setButton(){
		setStartGameButton();
		setRegisterButton();
		setLoginButton();
		setHelpButton();
	}
	
	/**
	 * Builds the game-server login request from device data in Params and the SDK credentials. The
	 * auth JSON puts each value in quotes: timestamps 100 and 200 with sign abc give
	 * {"loginTimestamp": "100","finalTimestamp": "200","sign": "abc"}. The reply arrives in
	 * loginCallback.
	 */
	private void sendLoginMessage(String userID, String ticket,long loginTimestamp,long finalTimestamp,String sign){
		GuessFruitLoginRequestProto loginReq = new GuessFruitLoginRequestProto();
		
		HeaderRequestProto headReq = new HeaderRequestProto();
		headReq.setAction("GUESSFRUIT_LOGIN");
		headReq.setAppID(params.getAppID());
		headReq.setAppVersion(params.getAppVersion());
		headReq.setFrom(0);
		headReq.setHeight(params.getScreenHeight());
		headReq.setImei(params.getImeiList());
		headReq.setImsi(params.getImsiList());
		headReq.setIsSystemApp(params.isSystemApp());
		headReq.setIsWifi(true);
		headReq.setOsVersionName(params.getOsVersionName());
		headReq.setProjectID(params.getProjectID());
		headReq.setProtoVersion(params.getProtoVersion());
		headReq.setRamSize(params.getRamSize());
		headReq.setRomSize(params.getRomSize());
		headReq.setSdcardSize(params.getSdcardSize());
		headReq.setTicket(ticket);
		headReq.setUserAgent(params.getUserAgent());
		headReq.setUserID(userID);
		headReq.setWidth(params.getScreenWidth());
		headReq.setMnc(params.getMnc());
        headReq.setMcc(params.getMcc());
		loginReq.setHeaderRequest(headReq);
		loginReq.setFrom("87");
		loginReq.setAuthJSON(String.format("{\"loginTimestamp\": \"%s\",\"finalTimestamp\": \"%s\",\"sign\": \"%s\"}", String.valueOf(loginTimestamp),String.valueOf(finalTimestamp),sign));
		
		LogUtil.i("MainActivity sendLoginMessage");
		comManager.GuessfruitLoginReq(loginReq);
	}
	

	
	/**
	 * Reads the cached SDK response at call time, so it needs a successful SDK login or random
	 * register first; preGuessFruitLogin and the onConnect message are its callers.
	 */
	final void guessFruitLogin(){
		BaseLoginResponse userInfo = this.userInfo;
		HeaderResponse headerResponse ;
		headerResponse = userInfo.getHeaderResponse();
		if(userInfo != null && headerResponse!= null){
			sendLoginMessage(headerResponse.getUserID(), userInfo.getTicket(), userInfo.getLoginTimestamp(),userInfo.getFinalTimestamp(),userInfo.getSign());
		}else{
			hideProgress();
			popFailMsg("登录失败");
		}	
	}
	
	private void preGuessFruitLogin(){
		// 尚未连接时先等待，连接成功后再登录
		if(comManager.getConnectStatus() != ComManager.StatusConnected){
			this.isWaitingLogin = true;
		}else{
			guessFruitLogin();
		}
	}
	
	/**
	 * Start-game logic: an existing game login opens the frame directly; otherwise it logs in the
	 * stored account, or random-registers when none exists, and handleLoginMsg opens the frame
	 * when isQuickStart is set.
	 */
	final void quickStart(){
		
		boolean isHaveUser = AccountSystem.MioGameSDKIsHaveAccountCheck(mContext);
		if(comManager.getLoginStatus()){ // 如果已经登录，就直接进入游戏房间
			startFrameHomeActivity();
		}else{
			if(isHaveUser){
				this.isQuickStart = true;
				// Skips starting a second SDK login if one is still pending; setLoginFailed clears
				// loginback so a later tap can retry.
				if(loginback == null){
					MioGameSDKLogin();
				}
			}else{
				isQuickStart = true;
				this.randomRegisterback = AccountSystem.MioGameSDKRandomRegisterToAccout(mContext, this);
			}	
		}
	}
	
	
	/**
	 * 开始游戏按钮
	 */
	private void setStartGameButton(){
		ImageButton button = (ImageButton)findViewById(R.id.id_guessfruit_main_button_start);
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showProgress();
				quickStart();		
			}			
		});
	}
	//注册按钮
	private void setRegisterButton(){
		ImageButton button = (ImageButton)findViewById(R.id.id_guessfruit_main_button_register);
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				startRegisterActivity();
			}			
		});
	} 
	//登录按钮
	private void setLoginButton(){
		// Checks the game-server login status on each tap, so a player who is already logged in
		// goes straight to the game frame.
		ImageButton button = (ImageButton)findViewById(R.id.id_guessfruit_main_button_login);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			if(comManager.getLoginStatus()){ // 如果已经登录，就直接进入游戏房间
				startFrameHomeActivity();
			}else {
				startLoginActivity();
			}				
			}			
		});
	}	
	//帮助按钮
	private void setHelpButton(){
		ImageButton button = (ImageButton)findViewById(R.id.id_guessfruit_main_button_help);
		button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
	
				startHelpActivity();
			
			}			
		});
	}
	
	/*************** 活动跳转 ***************/
	
	final void startFrameHomeActivity(){		//模块跳转，进入窗口
		Log.i("com.lanrorix.guessfruit", "startGameHomeActivity");
		Intent intent = new Intent(this, FrameActivity.class);
		startActivity(intent);
	}  
	
	final void startLoginActivity(){
		Log.i("com.lanrorix.guessfruit", "startLoginRequest");
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Passes the SDK secret key under the ticket extra, or an empty value when no SDK login has
	 * succeeded yet.
	 */
	final void startRegisterActivity(){
		Log.i("com.lanrorix.guessfruit", "startRegisterActivity");
		Intent intent = new Intent(this, RegisterActivity.class);
		Bundle bundle = new Bundle();
		
		if(userInfo != null){
			bundle.putString("ticket", userInfo.getSecretKey());
		}else{
			bundle.putString("ticket", "");
		}
		 
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	final void startHelpActivity(){
		Log.i("com.lanrorix.guessfruit", "startHelpActivity");
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	/**
	 * Each MainInterface callback only posts a message; all handling happens in mHandler on the
	 * main thread.
	 */
	@Override
	public void networkError(String errorString) {
		mHandler.obtainMessage(MSG_NETWORK_ERROR, null).sendToTarget();
		
	}

	@Override
	public void loginCallback(GuessFruitLoginResponseProto proto) {
		mHandler.obtainMessage(MSG_LOGIN_RESULT, proto).sendToTarget();
	}

	@Override
	public void GetOrUpdateCallback(GetOrUpdateProfileResponseProto proto) {
		mHandler.obtainMessage(MSG_GetOrUpdateProfile, proto).sendToTarget();
	}

	@Override
	public void onConnect() {
		mHandler.obtainMessage(MSG_ONCONNECT_RESULT, null).sendToTarget();
	}
	
	/**
	 * Handles the game-server login reply. A null reply or a non-SUCCESS status takes the failure
	 * path; on success the online time is stored, then either the game frame opens (quick start)
	 * or the buttons and profile are set up.
	 */
	final void handleLoginMsg(GuessFruitLoginResponseProto proto){ 
		//处理登录结果，成功后进入游戏或显示用户信息，失败弹出提示信息
		if(proto == null){
			popFailMsg("登录出错");
			setLoginFailed();
			return;
		}
		
		String result = proto.getHeaderResponse().getStatus();
		
		if(result.equals("SUCCESS")){
			this.isNeedReconnect = false;
			setOnlineTime(proto);
			if(isQuickStart){
				isQuickStart = false;
				hideProgress();
				startFrameHomeActivity();
				
			}else{
				isWaitingLogin = false;
				UserProfile userInfo = proto.getUserProfile();
				setButton();
				if(null != userInfo){
					setUserInfo(userInfo);
				}else{
					popFailMsg("未能获取到用户信息");
				}
			}
			
			// These steps follow every successful login, in both branches: the session is marked
			// logged in, a non-empty order-notify URL is saved, other screens are told to refresh
			// the profile, and the lowest square value is stored.
			comManager.setLoginStatus(true);
			String orderNotifyURL = proto.getOrderNotifyURL();
			if(!TextUtils.isEmpty(orderNotifyURL)){
				params.setOrderNotifyURL(orderNotifyURL);
			}
			broadcastRefreshUserProfile();
			params.setTheLowestSquare(proto.getSquare());			
		}else{
			popFailMsgAndTransformationString(result);
			setLoginFailed();
		}
	}
	
	// 登录失败：收起进度、启用按钮，快速开始时重新登录
	private void setLoginFailed(){
		// Clearing loginback lets quickStart start a fresh SDK login, and setButton makes sure the
		// buttons work even if startup never wired them.
		isQuickStart = false;
		loginback = null;
		hideProgress();
		setButton();
	}
	
	private void broadcastRefreshUserProfile(){
		LogUtil.i("MainActivity broadcastRefreshUserProfile");
		// Sends the action that FrameActivity defines, asking the frame screens to reload the user
		// profile after the login.
		Intent intent = new Intent(FrameActivity.BROADCAST_USER);
		sendBroadcast(intent);	
	}
	
	/**
	 * Stores the profile's online time in Params when the reply includes a profile; without one
	 * the stored value stays as it was.
	 */
	private void setOnlineTime(GuessFruitLoginResponseProto proto){
		UserProfile userProfile = proto.getUserProfile();
		
		if(userProfile != null){
			int onlineTime = userProfile.getOnlineTime();
			params.setLibaoTime(onlineTime);
		}
	}
	
	/**
	 * Sends an empty get-or-update request, which only fetches the profile; the reply comes back
	 * through GetOrUpdateCallback to handleGetUserProfile.
	 */
	private void sendGetUserProfile(){
		GetOrUpdateProfileRequestProto proto = new GetOrUpdateProfileRequestProto();
		comManager.GuessfruitGetOrUpdateProfileReq(proto);
	}
	
	/**
	 * Unlike the login handler, it ignores a null reply or a non-SUCCESS status without a dialog,
	 * so a failed refresh leaves the shown profile unchanged.
	 */
	final void handleGetUserProfile(GetOrUpdateProfileResponseProto proto){
		if(null == proto){
			return;
		}
		
		String status = proto.getHeaderResponse().getStatus();
		
		if(status.equals("SUCCESS")){
			UserProfile userProfile = proto.getUserProfile();
			if(null != userProfile){
				setUserInfo(userProfile);
			}
		}
	}
	
	/**
	 * Shows the locally stored nickname, or a guest label with the user ID, at once, and then asks
	 * the server for the full profile that replaces it.
	 */
	private void updateUserInfo(){
		if(AccountSystem.MioGameSDKIsHaveAccountCheck(mContext)){
			AccountStorage.Account account =AccountSystem.MioGameSDKGetUserAccount(mContext);
			String name = account.getNickname();
			TextView userNickName = (TextView)findViewById(R.id.id_guessfruit_main_user_info_nickname);
			if(TextUtils.isEmpty(name)){
				name = "游客" + account.getUserID();
				userNickName.setText(name);
			}else{
				userNickName.setText(name);
			}
			
		}
		
		sendGetUserProfile();
	}
	
	/**
	 * Delays the upgrade check by 2000 ms so it does not run during startup; onDestroy removes it
	 * if still pending.
	 */
	private void sendCheckUpgradeMsg(){
		Message msg = mHandler.obtainMessage(MSG_UPGRADE_CHECK);
		mHandler.sendMessageDelayed(msg, 2000);
	}
	
	/**
	 * Asks the upgrade service to check this app ID; the FOREDOWN extra is set to true.
	 */
	final void startCheckUpgradeService(){
		Intent upGradeIntent = new Intent(mContext, CheckUpgradeService.class);
		upGradeIntent.setAction("com.android.miogameplat.action.CHECKUPGRADE");
		upGradeIntent.putExtra("APPID", params.getAppID());
		upGradeIntent.putExtra("FOREDOWN", true);
		mContext.startService(upGradeIntent);
	}
	
	/**
	 * Logs in again after a connection returns: cached SDK credentials are reused directly when
	 * present; otherwise a stored account goes through a full SDK login, and with neither nothing
	 * is sent.
	 */
	final void reconnectNetwork(){
		BaseLoginResponse userInfo = this.userInfo;
		HeaderResponse headerResponse = null;
		boolean isHaveUser = true;		
		if(userInfo != null){
			headerResponse = userInfo.getHeaderResponse();
		}
		
		if(userInfo != null && headerResponse!= null){
			sendLoginMessage(headerResponse.getUserID(), userInfo.getTicket(), userInfo.getLoginTimestamp(),userInfo.getFinalTimestamp(),userInfo.getSign());
		}else{
			isHaveUser = false;
		}
		if(isHaveUser == false){
		    isHaveUser = AccountSystem.MioGameSDKIsHaveAccountCheck(mContext);	
		    if(isHaveUser){
                MioGameSDKLogin();
        	}
		}
	}

}
