/*
 * Checks that a name and a password were typed, then starts one SDK register call through
 * AccountSystem and shows the progress bar while it runs. The pending call handle also blocks a
 * second tap, and the screen cancels it if it is destroyed first. The result callback clears that
 * handle and hides the bar. It then either passes a success on and closes, or shows the server's
 * status text or a general failure message.
 */
package com.lanrorix.guessfruit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.proto.RegisterResponse;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.utils.AccountSystem;
import com.lanrorix.guessfruit.utils.MessageDialog;

/**
 * Registers a name and password with the platform. With the extra "ticket" from the main screen
 * the stored guest account is bound to the name. The SDK saves the new account; on success the
 * main screen gets the result as its own register listener and this screen closes.
 */
public class RegisterActivity extends MioHallBaseActivity implements MioGameSDK.MioGameSDKRegisterListener {

	/**
	 * Null when the main screen sent no ticket; it is passed on to the register call unchanged.
	 */
	private String ticket;
	/**
	 * Non-null only while a register call is pending, from register() until the result arrives.
	 */
	private MioGameSDK.MioGameSDKProcess registerback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		ticket = getIntent().getStringExtra("ticket");
		setRegisterButton();
		setCloseButton();
	}

	@Override
	protected void onDestroy() {
		// A call still pending when the screen goes is cancelled, and its handle is dropped.
		if (registerback != null) {
			registerback.cancel();
			registerback = null;
		}
		super.onDestroy();
	}

	private void setRegisterButton() {
		Button button = (Button) findViewById(R.id.id_register_button_register);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void setCloseButton() {
		Button button = (Button) findViewById(R.id.id_register_button_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	final void register() {
		// A second tap while a call is pending is ignored.
		if (registerback != null) {
			return;
		}
		// Only the name is trimmed, so a name of spaces counts as empty but a password of spaces
		// is accepted.
		String name = ((EditText) findViewById(R.id.id_register_name_edit)).getText().toString().trim();
		String password = ((EditText) findViewById(R.id.id_register_password_edit)).getText().toString();
		if (name.length() == 0) {
			popMsg(getString(R.string.lobby_screen_name_empty));
			return;
		}
		if (password.length() == 0) {
			popMsg(getString(R.string.lobby_screen_password_empty));
			return;
		}
		showProgress();
		registerback = AccountSystem.MioGameSDKRegisterToAccout(this, name, password, ticket, this);
	}

	@Override
	public void onMioGameSDKRegisterResult(RegisterResponse userInfo, Object obj) {
		// Cleared first, so that after a failure the user can tap register again.
		registerback = null;
		hideProgress();
		if (userInfo != null && userInfo.isSuccess()) {
			// Without a main screen, a successful registration still closes this screen.
			MainActivity main = MainActivity.getInstance();
			if (main != null) {
				main.onMioGameSDKRegisterResult(userInfo, obj);
			}
			finish();
		} else if (userInfo != null && userInfo.getHeaderResponse() != null && userInfo.getHeaderResponse().getStatus() != null) {
			// 如 REPEATED_NICKNAME 显示“昵称重复”
			popMsg(GameConstants.getStatusString(userInfo.getHeaderResponse().getStatus()));
		} else {
			// Reached when there is no response, or it carries no header status.
			popMsg(getString(R.string.lobby_screen_register_fail));
		}
	}

	final void showProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_register_progressbar);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_register_progressbar);
		progressBar.setVisibility(View.GONE);
	}

	private void popMsg(String str) {
		MessageDialog.show(this, 1, str, null, null);
	}
}
