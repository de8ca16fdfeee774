/*
 * Shows the help text with a close button. While open, it registers itself as ComManager's help
 * callback and clears it in onDestroy. Each of its three network callbacks passes its argument to
 * MainActivity.getInstance() and does nothing when that returns null.
 */
package com.lanrorix.guessfruit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.HelpInterface;

/**
 * The game's help text. ComManager gives the help screen the connect, error and login replies
 * ahead of the main screen, so they are handed on to the main screen unchanged.
 */
public class HelpActivity extends MioHallBaseActivity implements HelpInterface {

	/**
	 * Kept so onDestroy clears the same manager it registered with.
	 */
	private ComManager comManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		((TextView) findViewById(R.id.id_help_text)).setText(R.string.lobby_screen_help_text);
		Button button = (Button) findViewById(R.id.id_help_button_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		comManager = ComManager.getInstance();
		// Registered after the views are set up. From here until onDestroy, ComManager's
		// help-screen replies come to this object.
		comManager.setHelpCallback(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the manager stops calling a closing screen.
		comManager.clearHelpCallback();
		super.onDestroy();
	}

	/*************** ComManager 回调（网络线程），交给主界面 ***************/

	@Override
	public void onConnect() {
		// These callbacks run on the network thread, per the header comment, so MainActivity's
		// methods are called off the main thread too.
		MainActivity main = MainActivity.getInstance();
		if (main != null) {
			main.onConnect();
		}
	}

	@Override
	public void networkError(String type) {
		MainActivity main = MainActivity.getInstance();
		if (main != null) {
			main.networkError(type);
		}
	}

	@Override
	public void loginCallback(GuessFruitLoginResponseProto info) {
		MainActivity main = MainActivity.getInstance();
		if (main != null) {
			main.loginCallback(info);
		}
	}
}
