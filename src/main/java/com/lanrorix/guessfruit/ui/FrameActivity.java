/*
 * Runs the main screen: four tabs (home, activity, task, mall) hosted in a TabHost whose child
 * screens are driven by a LocalActivityManager, under a title bar showing the user's avatar,
 * nickname, coins, points, level and an online gift countdown. Profile and gift requests go out
 * through the shared ComManager, and replies come back through the UserProfileInterface and
 * OnlineGoldInterface callbacks. Each callback posts a message to mHandler, which applies the
 * reply to the views. The gift countdown is a count of seconds kept in Params: a one-second
 * MyTimer lowers it, and at zero the gift button becomes claimable. A claim reply stores the next
 * count, or -2 once the gift is already taken today. The tab host and the last shown coin count
 * are static, so other classes can read them.
 */
package com.lanrorix.guessfruit.ui;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.drarilor.proto.guessfruit.GetOrUpdateProfileRequestProto;
import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;
import com.drarilor.proto.guessfruit.OnlineExchangeRequestProto;
import com.drarilor.proto.guessfruit.OnlineExchangeResponseProto;
import com.drarilor.proto.guessfruit.UserProfile;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.GuessFruitApplication;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.OnlineGoldInterface;
import com.lanrorix.guessfruit.protocol.UserProfileInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MessageDialog;
import com.lanrorix.guessfruit.utils.MyTimer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class FrameActivity extends MioHallBaseActivity implements
		OnlineGoldInterface, UserProfileInterface, MyTimer.CallBack {
	/**
	 * Static so other screens can reach the tab host; it is reassigned on every onCreate.
	 */
	public static TabHost mTabHost;

	private TabWidget mTabWidget;
	private List<TabItem> mItems;
	private Params params;

	private LayoutInflater mLayoutflater;
	private LocalActivityManager mLocalActivityManager;

	/**
	 * Message codes for mHandler; each callback posts one of these three, and handleMessage
	 * dispatches on them.
	 */
	private final int MSG_GetOrUpdateProfile = 0;
	private final int MSG_GetOnlineGold = 1;
	private final int MSG_NETWORK_ERROR = 13;

	private Handler mHandler;
	/**
	 * Seconds left before the online gift can be claimed; -2 means it was already claimed today,
	 * and 0 or another negative value means it is claimable now.
	 */
	private int mLibaoTimerCount;

	ComManager comManager;

	/**
	 * Created on first use and reused on every countdown tick to format the remaining time.
	 */
	private SimpleDateFormat mFormatter;
	private Date mCurDate;

	public static final String BROADCAST_USER = "com.android.guessfruit.frameActivity.userProfile";
	public static final String BROADCAST_TASK_FLAG = "com.android.guessfruit.frameActivity.task_flag";

	private MyTimer mCountDownTimer = null;
	private BroadcastReceiver mBroadcastUserProfile = null;
	private BroadcastReceiver mBroadcastTaskFlag = null;
	
	/**
	 * Static, so getCurrUserGold returns the coins from the last profile shown, even from code
	 * that holds no reference to this activity.
	 */
	private static int mCurrUserGold = 0;

	public FrameActivity() {
		// A Handler built with no looper argument binds to the thread that constructs the
		// activity, so posting ComManager callbacks here moves the view updates onto that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_GetOrUpdateProfile:
					GetOrUpdateProfileResponseProto proto = (GetOrUpdateProfileResponseProto) msg.obj;
					hideTitleProgress();
					handleGetOrUpdateProfileMsg(proto);
					break;
				case MSG_GetOnlineGold:
					OnlineExchangeResponseProto onlineGoldProto = (OnlineExchangeResponseProto) msg.obj;
					hideTitleProgress();
					handleGetOnlineGoldMsg(onlineGoldProto);
					break;
				case MSG_NETWORK_ERROR:
					// Marks the main activity for reconnection and shows a dialog; OK opens system
					// settings and closes this screen, while Cancel leaves it open.
					MainActivity.getInstance().setNeedReconnect();
					MessageDialog.show(FrameActivity.this,
							1, "亲，网络不给力哦，检查下呗",
							new IMessageDialogClickListener() {
								@Override
								public void OnOkClick() {
									goSystemSettingActivity();
									finish();
								}

								@Override
								public void OnCancelClick() {

								}
							}, null);
					break;
				default:
					break;
				}
			}
		};
	}
	
	/***
	 * get  user current gold num for the game
	 */
	public static int getCurrUserGold() {
		return mCurrUserGold;
	}
	
	/***
	 * save  user current gold num for the game
	 */
	private void setCurrUserGold(int gold) {
		mCurrUserGold = gold;
	}

	// 启动计时器
	private void startAnimationTimer() {
		// The guard keeps repeated profile replies, each of which calls setUserInfo, from starting
		// a second timer.
		if (mCountDownTimer == null) {
			mCountDownTimer = new MyTimer(1000, this, true, "CountDown");
			mCountDownTimer.startTimer();
		}
	}

	// 关闭计时器
	private void closeAnimationTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.stopTimer();
			mCountDownTimer = null;
		}
	}

	@Override
	public void timerCallBack(String strFrom) {
		// Each tick lowers the count by one and saves it to Params, so the next setUserInfo
		// resumes from the saved value; from 2 the ticks go 1, then 0, and at 0 the timer stops
		// and the button becomes claimable.
		mLibaoTimerCount--;
		params.setLibaoTime(mLibaoTimerCount);
		setLibaoTimeCountDown(mLibaoTimerCount);
		if (mLibaoTimerCount <= 0) {
			// 领取礼包时间结束，关闭计时动画
			closeAnimationTimer();
			// 开启可领取动画
			setLibaoTimeCanGet();
		}
	}

	/**
	 * Splits seconds into fields, e.g. 3596 gives sec 56, then 59 minutes, min 59 and hour 0,
	 * which formats as "00:59:56". Hours wrap at 24, so 90000 s (25 h) shows as 01:00:00, and 0
	 * returns "00:00:00" directly.
	 */
	private String getLibaoTimeString(int time) {
		String ret = "00:00:00";
		if (time != 0) {
			// 00:59:56
			int sec = time % 60;
			time = time / 60;
			int min = time % 60;
			int hour = time / 60;
			hour = hour % 24; // 24小时制
			if (mFormatter == null) {
				mFormatter = new SimpleDateFormat("HH:mm:ss");
			}
			if (mCurDate == null) {
				// The deprecated Date constructor takes year 0 as 1900; only the time fields are
				// formatted, so the date part does not matter.
				mCurDate = new Date(0, 0, 0, hour, min, sec);
			} else {
				mCurDate.setHours(hour);
				mCurDate.setMinutes(min);
				mCurDate.setSeconds(sec);
			}
			ret = mFormatter != null ? mFormatter.format(mCurDate) : "00:00:00";
		}

		return ret;
	}

	private void setLibaoTimeCountDown(int time) {
		TextView tm = (TextView) findViewById(R.id.id_guessfruit_title_time);
		if (tm != null) {
			tm.setText(getLibaoTimeString(time));
		}
	}

	private void setLibaoButtonEnable(boolean enable) {
		ImageButton btn = (ImageButton) findViewById(R.id.id_guessfruit_title_button_libao);
		// Unlike setLibaoTimeCountDown, this assumes the title bar is inflated and the button
		// exists.
		btn.setEnabled(enable);
	}

	private void setLibaoTimeAlreadyGet() {
		TextView tm = (TextView) findViewById(R.id.id_guessfruit_title_time);
		tm.setText("今日已领");
		tm.setTextColor(getBaseContext().getResources().getColorStateList(
				R.color.color_normal_white));
		setLibaoButtonEnable(false);
	}

	private void setLibaoTimeCanGet() {
		TextView tm = (TextView) findViewById(R.id.id_guessfruit_title_time);
		tm.setText("可领取");
		tm.setTextColor(getBaseContext().getResources().getColorStateList(
				R.color.color_guessfruit_frame_gold));
		ImageButton btn = (ImageButton) findViewById(R.id.id_guessfruit_title_button_libao);
		btn.setEnabled(true);
		// Replaces the button's listener each time; a click shows the title progress bar and sends
		// the gift claim request.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOnlineGold();
			}
		});
	}

//注册ReceiverUserProfileBroadcast广播
	private void ReceiverUserProfileBroadcast() {
		// On this broadcast the activity requests the profile again and registers itself as the
		// profile callback, so the reply reaches GetOrUpdateCallback.
		mBroadcastUserProfile = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.i("FrameActivity ReceiverUserProfileBroadcast");
				sendGetUserProfile();
				comManager.setUserProfileCallback(FrameActivity.this);
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_USER);
		registerReceiver(mBroadcastUserProfile, intentFilter);
	}

//注册ReceiverTaskFlagBroadcast广播
	private void ReceiverTaskFlagBroadcast() {
		mBroadcastTaskFlag = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				LogUtil.i("FrameActivity ReceiverTaskFlagBroadcast");
				// Shows the task tab badge at once, without asking the server.
				setTaskTabFlag(1);
				comManager.setUserProfileCallback(FrameActivity.this);
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_TASK_FLAG);
		registerReceiver(mBroadcastTaskFlag, intentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("FrameActivity onCreate");

		// The layout must be set before the findViewById calls below, which return null otherwise.
		setContentView(R.layout.layout_main_frame);
		params = Params.getInstance(this);
		mLayoutflater = getLayoutInflater();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// The manager must receive dispatchCreate before TabHost.setup. Its pause, resume and
		// destroy calls are forwarded in the matching lifecycle methods below. Single mode, as under
		// TabActivity: a hidden tab's screen is paused, so it drops its ComManager callbacks.
		mLocalActivityManager = new LocalActivityManager(this, true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		mTabHost.setup(mLocalActivityManager);
		// Callbacks are registered before any request is sent, so replies to the requests from
		// onResume and the broadcasts have a target.
		comManager = ComManager.getInstance();
		comManager.setUserProfileCallback(this);
		comManager.setOnlineGoldCallback(this);
		// Order matters: prepare builds mItems, which initTabSpec reads; initTop adds the title
		// bar as child 0 of id_tab_top, which initUserInfo and setUserInfo look up.
		prepare();
		initTop();
		initTabSpec();
		ReceiverUserProfileBroadcast();
		ReceiverTaskFlagBroadcast();
		initUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("FrameActivity onDestroy");
		// Clearing both callbacks stops ComManager from delivering replies into this destroyed
		// activity.
		if (comManager != null) {
			comManager.clearUserProfileCallback();
			comManager.clearOnlineGoldCallback();
		}
		if (mBroadcastUserProfile != null) {
			unregisterReceiver(mBroadcastUserProfile);
		}
		if (mBroadcastTaskFlag != null) {
			unregisterReceiver(mBroadcastTaskFlag);
		}
		// The gift countdown would otherwise keep ticking into this destroyed screen.
		closeAnimationTimer();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onPause() {
		// Child tab screens are paused before this activity's own pause.
		mLocalActivityManager.dispatchPause(isFinishing());
		LogUtil.i("FrameActivity onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		mLocalActivityManager.dispatchResume();
		LogUtil.i("FrameActivity onResume");
		super.onResume();
		// The profile is refreshed on every resume, including the first one after onCreate, so the
		// title bar reflects changes made on other screens.
		sendGetUserProfile();
		comManager.setUserProfileCallback(this);
	}

	private void initUserInfo() {
		LinearLayout top = (LinearLayout) findViewById(R.id.id_tab_top);
		View view = top.getChildAt(0);
		ImageView icon = (ImageView) view
				.findViewById(R.id.id_guessfruit_title_user_icon);
		int gender = params.getUserGender();
		int id = params.getUserAvatarID();
		int iconID;
		int len = UserInfoActivity.mBigIconResId.length;
		// Avatar IDs are 1-based: with a table of length 8, ID 3 uses index 2, while ID 0 or 9
		// falls back by gender to index 3 for gender 1 and index 0 otherwise.
		if (id == 0 || id > len) {
			iconID = gender == 1 ? UserInfoActivity.mBigIconResId[3]
					: UserInfoActivity.mBigIconResId[0];
		} else {
			iconID = UserInfoActivity.mBigIconResId[id - 1];
		}

		icon.setImageResource(iconID);

	}

	private void setWindowViewLayout() {
		getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 弹出失败函数
	 * 
	 * @param message
	 */
	private void popFailMsg(String message) {
		// A dialog whose buttons do nothing; it shows error text and also the server's message
		// after a successful gift claim.
		MessageDialog.show(FrameActivity.this, 1,
				message, new IMessageDialogClickListener() {

					@Override
					public void OnOkClick() {

					}

					@Override
					public void OnCancelClick() {

					}

				}, null);
	}

	private void popFailMsgAndTransformationString(String status) {
		// Turns a server status code into display text through GameConstants before showing it.
		popFailMsg(GameConstants.getStatusString(status));
	}

	private void prepare() {
		// The order here fixes the tab indices: home 0, activity 1, task 2, mall 3. setTaskTabFlag
		// depends on the task tab being at index 2.
		TabItem item1 = new TabItem(R.string.str_guessfruit_tab_home,
				R.drawable.drawable_tab_home, new Intent(this,
						HomeGroupTab.class));
		TabItem item2 = new TabItem(R.string.str_guessfruit_tab_activity,
				R.drawable.drawable_tab_activity, new Intent(this,
						ActivityActivity.class));
		TabItem item3 = new TabItem(R.string.str_guessfruit_tab_task,
				R.drawable.drawable_tab_task, new Intent(this,
						TaskActivity.class));
		TabItem item4 = new TabItem(R.string.str_guessfruit_tab_mall,
				R.drawable.drawable_tab_mall, new Intent(this,
						MallActivity.class));

		mItems = new ArrayList<TabItem>();
		mItems.add(item1);
		mItems.add(item2);
		mItems.add(item3);
		mItems.add(item4);

	}

	private void initTop() {
		View top = mLayoutflater.inflate(R.layout.layout_main_title, null);
		LinearLayout up = (LinearLayout) findViewById(R.id.id_tab_top);
		up.addView(top);
		showTitleProgress();

	}

	private void initTabSpec() {
		int i = 0;
		int length = mItems.size();
		while (i < length) {
			// 获取每一个标签页配置界面
			View view = mLayoutflater.inflate(R.layout.layout_tab_item, null);
			TextView icon = ((TextView) view
					.findViewById(R.id.id_guessfruit_tab_button));
			icon.setBackgroundResource(mItems.get(i).getBg()); // 设置图片显示
			icon.setPadding(0, 0, 0, 0);
			String title = mItems.get(i).getTitle();
			// The tab tag is the item's title, which onTabChanged compares against the same four
			// string resources.
			TabHost.TabSpec spec = mTabHost.newTabSpec(title) // 每个不同页面的key
					.setIndicator(view) // 每个不同的页面设置每一个需要展示在标签的图片
					.setContent(mItems.get(i).getIntent()); // 每个不同的页面设置每一个需要展示的Activity
			mTabHost.addTab(spec);
			// Sets the same listener on every pass; the one set last is the one kept.
			setTabChangedListener();
			i++;

		}

	}

	private void setTabChangedListener() {

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				
				if (tabId.equals(GuessFruitApplication.getInstance().getString(
						R.string.str_guessfruit_tab_home))) {
					
				} else if (tabId.equals(GuessFruitApplication.getInstance()
						.getString(R.string.str_guessfruit_tab_activity))) {
					

				} else if (tabId.equals(GuessFruitApplication.getInstance()
						.getString(R.string.str_guessfruit_tab_task))) {

				} else if (tabId.equals(GuessFruitApplication.getInstance()
						.getString(R.string.str_guessfruit_tab_mall))) {

				}

			}
		});
	}

	protected void setCurrentTab(int postID) {
		// Switches the visible tab by index, following the order built in prepare.
		mTabHost.setCurrentTab(postID);
	}

	protected void focusCurrentTab(int postID) {

		mTabWidget.focusCurrentTab(postID);
	}
	
	private void sendGetLibao() {
		OnlineExchangeRequestProto request = new OnlineExchangeRequestProto();
		// The request goes out empty; the reply arrives through GetOnlineGoldCallback.
		comManager.GuessfruitGetOnlineGoldReq(request);
	}

	final void sendGetUserProfile() {
		GetOrUpdateProfileRequestProto request = new GetOrUpdateProfileRequestProto();
		comManager.GuessfruitGetOrUpdateProfileReq(request);
	}

	final void getOnlineGold() {
		// The progress bar shown here is hidden by mHandler when the reply arrives.
		showTitleProgress();
		sendGetLibao();
	}

	private void setUserInfo(UserProfile user) {
		LinearLayout top = (LinearLayout) findViewById(R.id.id_tab_top);
		View view = top.getChildAt(0);
		ImageView icon = (ImageView) view
				.findViewById(R.id.id_guessfruit_title_user_icon);
		ImageButton edit = (ImageButton) view
				.findViewById(R.id.id_guessfruit_title_button_edit);
		TextView nickname = (TextView) view
				.findViewById(R.id.id_guessfruit_title_user_info_nickname);
		TextView gold = (TextView) view
				.findViewById(R.id.id_guessfruit_title_user_info_gold);
		TextView point = (TextView) view
				.findViewById(R.id.id_guessfruit_title_user_info_point);
		TextView level = (TextView) view
				.findViewById(R.id.id_guessfruit_title_user_info_level);
		ProgressBar levelProgressBar = (ProgressBar) view
				.findViewById(R.id.id_guessfruit_title_user_info_level_progressbar);
		ImageButton libaoimage = (ImageButton) view
				.findViewById(R.id.id_guessfruit_title_button_libao);
		TextView libaotime = (TextView) view
				.findViewById(R.id.id_guessfruit_title_time);
		

		// Same fallback as initUserInfo, but a valid ID is also saved to Params, so the next
		// initUserInfo shows it before the server replies.
		int id = user.getAvatarID();
		int iconID;
		int len = UserInfoActivity.mBigIconResId.length;
		if (id == 0 || id > len) {
			iconID = user.getGender() == 1 ? UserInfoActivity.mBigIconResId[3]
					: UserInfoActivity.mBigIconResId[0];
		} else {
			iconID = UserInfoActivity.mBigIconResId[id - 1];
			params.setUserAvatarID(id);
		}

		icon.setImageResource(iconID);

		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUserInfoActivity();
			}
		});

		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startUserInfoActivity();
			}
		});

		String name;

		// An empty nickname becomes "游客" followed by the user ID. Names longer than 10 characters
		// are cut to 9 plus "...", so a 12-character name shows as 9 characters and an ellipsis.
		if (TextUtils.isEmpty(user.getNickName())) {
			name = "游客" + user.getUserID();
		} else {
			name = user.getNickName();
			if (name.length() > 10) {
				name = name.substring(0, 9) + "...";
			}
		}

		nickname.setText(name);

		int coinnum = user.getCoin();
		gold.setText(String.valueOf(coinnum));
		// Kept for getCurrUserGold.
		setCurrUserGold(coinnum);

		point.setText(String.valueOf(user.getPoints()));

		level.setText("Lv." + String.valueOf(user.getLevel()));
		int progress = user.getLevelValue();
		// Clamped to the 0..100 range: 130 shows as 100 and -5 as 0.
		if (progress > 100) {
			progress = 100;
		} else if (progress < 0) {
			progress = 0;
		}

		levelProgressBar.setProgress(progress);
		// Only a display exactly 1080 pixels wide gets a fixed bar height of 30 pixels.
		if (getWindowManager().getDefaultDisplay().getWidth() == 1080) {
			levelProgressBar.getLayoutParams().height = 30;
		}

		// Reads the saved count, which timer ticks and handleGetOnlineGoldMsg keep up to date.
		mLibaoTimerCount = params.getLibaoTime();

		// 添加计时动画
		String sTime = getLibaoTimeString(mLibaoTimerCount);
		// setLibaoTimeCanGet below replaces this listener with one that claims the gift; in the
		// other two branches a click does nothing.
		libaoimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// Three states: a positive count runs the countdown with the button disabled, -2 shows it
		// as claimed today, and any other value makes it claimable.
		if (mLibaoTimerCount > 0) {
			// 设置计时时间
			libaotime.setText(sTime);
			libaotime.setTextColor(getBaseContext().getResources()
					.getColorStateList(R.color.color_normal_white));
			// 开始计时动画
			startAnimationTimer();
			setLibaoButtonEnable(false);
		} else if(mLibaoTimerCount == -2) {
			setLibaoTimeAlreadyGet();
		} else {
			setLibaoTimeCanGet();
		}
	}

	private void showTitleProgress() {
		ProgressBar bar = (ProgressBar) findViewById(R.id.id_guessfruit_progressbar);
		bar.setVisibility(View.VISIBLE);
	}

	final void hideTitleProgress() {
		ProgressBar bar = (ProgressBar) findViewById(R.id.id_guessfruit_progressbar);
		bar.setVisibility(View.GONE);
	}

	@Override
	public void networkError(String message) {
		mHandler.obtainMessage(MSG_NETWORK_ERROR, null).sendToTarget();
	}

	@Override
	public void GetOrUpdateCallback(GetOrUpdateProfileResponseProto proto) {
		mHandler.obtainMessage(MSG_GetOrUpdateProfile, proto).sendToTarget();
	}

	@Override
	public void GetOnlineGoldCallback(OnlineExchangeResponseProto proto) {
		mHandler.obtainMessage(MSG_GetOnlineGold, proto).sendToTarget();
	}

	final void handleGetOrUpdateProfileMsg(
			GetOrUpdateProfileResponseProto proto) {
		// A null reply or a status other than SUCCESS leaves the screen unchanged, with no
		// message.
		if (proto == null) {
			return;
		}
		String status = proto.getHeaderResponse().getStatus();
		if (status.equals("SUCCESS")) {
			UserProfile user = proto.getUserProfile();
			if (user != null) {
				setUserInfo(user);
				int gender = user.getGender();
				// A gender of 0 or above 2 opens gender selection; any other value is saved to
				// Params for the avatar fallback.
				if (gender == 0 || gender > 2) {
					startGenderSelectActivity();
				} else {
					params.setUserGender(gender);
				}
			}
			// The task badge is applied even when the reply carries no profile.
			setTaskTabFlag(proto.getTaskFlag());
		}
	}

	final void handleGetOnlineGoldMsg(OnlineExchangeResponseProto proto) {
		// Unlike a profile reply, a null claim reply shows an error dialog.
		if (proto == null) {
			popFailMsg("领取在线奖励出错");
			return;
		}
		String status = proto.getHeaderResponse().getStatus();
		if (status.equals("SUCCESS")) {
			UserProfile user = proto.getUserProfile();
			if (user != null) {
				// An online time of 0 from the server is stored as -2, so the setUserInfo call
				// right after shows "今日已领" rather than a claimable button.
				if (user.getOnlineTime() == 0) {
					params.setLibaoTime(-2);
				} else {
					params.setLibaoTime(user.getOnlineTime());
				}

				setUserInfo(user);
				// On success the server's pop message is shown in the same plain dialog used for
				// errors.
				popFailMsg(proto.getPopMsg());
			}

		} else {
			popFailMsgAndTransformationString(status);
		}
	}

	final void startUserInfoActivity() {
		startActivity(new Intent(this, UserInfoActivity.class));
	}

	final void setTaskTabFlag(int flag) {
		TabWidget widget = mTabHost.getTabWidget();
		// Index 2 is the task tab because of the order in prepare; the badge is the tip image
		// inside that tab's indicator.
		View taskview = widget.getChildTabViewAt(2);
		ImageView tag = (ImageView) taskview
				.findViewById(R.id.id_guessfruit_tab_tip);
		if (flag == 1) {
			tag.setVisibility(View.VISIBLE);
		} else {
			tag.setVisibility(View.GONE);
		}
	}

	private void startGenderSelectActivity() {
		startActivity(new Intent(this, GenderSelectActivity.class));
	}

}
