/*
 * Drives a name-and-password login on top of ComManager and MainActivity. login starts the SDK
 * login, whose result goes to MainActivity to store and send the game login, and a connect is
 * started. Replies reach loginCallback on the network thread and move to mHandler, so
 * handleLoginMsg runs on the main thread. isLogining, set by login and cleared on every ending,
 * decides whether a login reply belongs to this screen or is passed to MainActivity. The
 * find-password request shares the same handler but only sends when already connected.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.proto.LoginResponse;
import com.drarilor.proto.guessfruit.GuessFruitFindPWDRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitFindPWDResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.LoginInterface;
import com.lanrorix.guessfruit.utils.AccountSystem;
import com.lanrorix.guessfruit.utils.MessageDialog;

/**
 * Logs in with a name and password: the platform login (SDK), then the game login that the main
 * screen sends as after its own platform login, then the lobby. While this screen is open
 * ComManager gives it the connect and login replies first; those it did not ask for go on to the
 * main screen.
 */
public class LoginActivity extends MioHallBaseActivity implements MioGameSDK.MioGameSDKLoginListener, LoginInterface {

	/**
	 * Registered in onCreate and cleared in onDestroy, bracketing the time this screen receives
	 * ComManager replies.
	 */
	private ComManager comManager;
	/**
	 * Non-null only while an SDK login this screen started is in flight. onDestroy cancels it
	 * through this handle.
	 */
	private MioGameSDK.MioGameSDKProcess loginback;
	/**
	 * Stays true from a login tap until the game login reply or an error. A successful SDK login
	 * keeps it set while the game login is pending.
	 */
	private boolean isLogining = false; // 本界面发起的登录尚未结束

	/**
	 * The three message codes mHandler dispatches on. Each network-thread callback sends one.
	 */
	private final int MSG_LOGIN_RESULT = 0;
	private final int MSG_FIND_PASSWD_RESULT = 1;
	private final int MSG_NETWORK_ERROR = 2;

	/**
	 * A Handler made without a Looper binds to the thread that builds the activity, the main
	 * thread. Messages posted from ComManager callbacks are therefore handled where views may be
	 * touched.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOGIN_RESULT:
				handleLoginMsg((GuessFruitLoginResponseProto) msg.obj);
				break;
			case MSG_FIND_PASSWD_RESULT:
				handleFindPasswdMsg((GuessFruitFindPWDResponseProto) msg.obj);
				break;
			case MSG_NETWORK_ERROR:
				// A network error ends any login in progress, so a later tap on login is allowed
				// again.
				isLogining = false;
				hideProgress();
				popMsg(getString(R.string.lobby_screen_network_error));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		comManager = ComManager.getInstance();
		// Must precede any request this screen sends, or the reply would skip this screen.
		comManager.setLoginCallback(this);
		setLoginButton();
		setFindPasswdButton();
		setCloseButton();
	}

	@Override
	protected void onDestroy() {
		if (loginback != null) {
			// Cancels an SDK login still running when the screen closes and drops the handle.
			loginback.cancel();
			loginback = null;
		}
		// Cleared before super.onDestroy, so later replies go past this screen.
		comManager.clearLoginCallback();
		super.onDestroy();
	}

	private void setLoginButton() {
		Button button = (Button) findViewById(R.id.id_login_button_login);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void setFindPasswdButton() {
		Button button = (Button) findViewById(R.id.id_login_button_find_passwd);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findPasswd();
			}
		});
	}

	private void setCloseButton() {
		Button button = (Button) findViewById(R.id.id_login_button_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private String getUserName() {
		// The name is trimmed, but the password is read as typed, so its spaces count.
		return ((EditText) findViewById(R.id.id_login_name_edit)).getText().toString().trim();
	}

	final void login() {
		// Ignores taps while a login from this screen is pending.
		if (isLogining) {
			return;
		}
		String name = getUserName();
		String password = ((EditText) findViewById(R.id.id_login_password_edit)).getText().toString();
		// The name is checked before the password, so two empty fields report only the empty name.
		if (name.length() == 0) {
			popMsg(getString(R.string.lobby_screen_name_empty));
			return;
		}
		if (password.length() == 0) {
			popMsg(getString(R.string.lobby_screen_password_empty));
			return;
		}
		// Set before the SDK call, so any reply that comes back is treated as this screen's own.
		isLogining = true;
		showProgress();
		// 用昵称（0）登录
		loginback = AccountSystem.MioGameSDKLoginToAccount(this, name, 0, password, this);
	}

	@Override
	public void onMioGameSDKLoginResult(LoginResponse userInfo, Object obj) {
		// The SDK login has ended, so onDestroy has nothing left to cancel.
		loginback = null;
		MainActivity main = MainActivity.getInstance();
		String status = null;
		// On success with a main screen, this returns with the spinner and flag still set, and the
		// game login reply later ends it in handleLoginMsg. On success with no main screen, it
		// falls through to the generic login-fail message.
		if (userInfo != null && userInfo.isSuccess()) {
			if (main != null) {
				// 主界面保存新的登录信息并发送游戏登录，未连接时等连接后再发
				main.onMioGameSDKLoginResult(userInfo, obj);
				comManager.connect(Params.getInstance(this).getGameServerUrl());
				return;
			}
		} else if (userInfo != null && userInfo.getHeaderResponse() != null) {
			// A failed reply that has a header supplies its status, which is shown as its status
			// text. Without a header, status stays null and the generic fail text is shown.
			status = userInfo.getHeaderResponse().getStatus();
		}
		isLogining = false;
		hideProgress();
		popMsg(status != null ? GameConstants.getStatusString(status) : getString(R.string.lobby_screen_login_fail));
	}

	final void handleLoginMsg(GuessFruitLoginResponseProto proto) {
		MainActivity main = MainActivity.getInstance();
		// A reply that arrives when this screen has no login pending came from MainActivity's own
		// login, so it is passed there.
		if (!isLogining) {
			// 不是本界面发起的登录，交给主界面处理
			if (main != null) {
				main.loginCallback(proto);
			}
			return;
		}
		isLogining = false;
		hideProgress();
		// A missing reply, header or status is shown as a plain login failure.
		if (proto == null || proto.getHeaderResponse() == null || proto.getHeaderResponse().getStatus() == null) {
			popMsg(getString(R.string.lobby_screen_login_fail));
			return;
		}
		String status = proto.getHeaderResponse().getStatus();
		// MainActivity handles the success first so it keeps the login data. Then the lobby opens
		// and this screen closes.
		if (status.equals(GameConstants.SUCCESS)) {
			// 主界面记录登录状态、订单通知地址、礼包时间和最低场次，并刷新用户信息
			if (main != null) {
				main.loginCallback(proto);
			}
			startActivity(new Intent(this, FrameActivity.class));
			finish();
		} else {
			popMsg(GameConstants.getStatusString(status));
		}
	}

	final void findPasswd() {
		String name = getUserName();
		if (name.length() == 0) {
			popMsg(getString(R.string.lobby_screen_name_empty));
			return;
		}
		// 连接状态：2 已连接
		if (comManager.getConnectStatus() != ComManager.StatusConnected) {
			comManager.connect(Params.getInstance(this).getGameServerUrl());
			popMsg(getString(R.string.lobby_screen_network_error));
			return;
		}
		showProgress();
		GuessFruitFindPWDRequestProto req = new GuessFruitFindPWDRequestProto();
		req.setUserName(name);
		comManager.GuessfruitFindPasswdReq(req);
	}

	final void handleFindPasswdMsg(GuessFruitFindPWDResponseProto proto) {
		// The spinner is left up while a login is pending, so this reply does not hide the login's
		// progress.
		if (!isLogining) {
			hideProgress();
		}
		// A missing reply, header or status is shown as a network error, not as a status text.
		if (proto == null || proto.getHeaderResponse() == null || proto.getHeaderResponse().getStatus() == null) {
			popMsg(getString(R.string.lobby_screen_network_error));
			return;
		}
		popMsg(GameConstants.getStatusString(proto.getHeaderResponse().getStatus()));
	}

	final void showProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_login_progressbar);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_login_progressbar);
		progressBar.setVisibility(View.GONE);
	}

	private void popMsg(String str) {
		// Every message on this screen goes through this one dialog call.
		MessageDialog.show(this, 1, str, null, null);
	}

	/*************** ComManager 回调（网络线程） ***************/

	@Override
	public void onConnect() {
		// 主界面在连接后发送等待中的游戏登录
		MainActivity main = MainActivity.getInstance();
		// Sends the connect event to MainActivity, which then sends any game login it holds back.
		if (main != null) {
			main.onConnect();
		}
	}

	@Override
	public void networkError(String type) {
		MainActivity main = MainActivity.getInstance();
		// MainActivity hears the error directly. This screen hears it through mHandler, which
		// clears isLogining and the spinner on the main thread.
		if (main != null) {
			main.networkError(type);
		}
		mHandler.obtainMessage(MSG_NETWORK_ERROR, null).sendToTarget();
	}

	@Override
	public void loginCallback(GuessFruitLoginResponseProto info) {
		// Hands the reply to the main thread. Whether it is this screen's reply is decided there
		// by isLogining.
		mHandler.obtainMessage(MSG_LOGIN_RESULT, info).sendToTarget();
	}

	@Override
	public void findPasswdCallback(GuessFruitFindPWDResponseProto info) {
		// Moves the reply to the main thread, where handleFindPasswdMsg shows its status text.
		mHandler.obtainMessage(MSG_FIND_PASSWD_RESULT, info).sendToTarget();
	}
}
