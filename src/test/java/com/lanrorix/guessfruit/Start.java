package com.lanrorix.guessfruit;

import android.view.View;
import android.widget.TextView;

import com.lanrorix.guessfruit.ui.FrameActivity;
import com.lanrorix.guessfruit.ui.GenderSelectActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README, "Start"): the stand-in server up, its address stored, the launcher started as a user's first
 * start, Start pressed and the gender picked, until the lobby shows; prints the screens' texts and writes
 * target/screens/start.png and lobby.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@ClassRule
	public static final StandInServer server = new StandInServer();

	@Test
	public void start() throws Exception {
		try (AppHost host = new AppHost(server)) {
			host.launch();
			host.idleUntil(() -> host.current().findViewById(R.id.id_guessfruit_main_progressbar).getVisibility() == View.GONE ? true : null);
			System.out.println("start screen: " + host.texts() + " -> " + host.screenshot("start"));
			host.click(R.id.id_guessfruit_main_button_start);
			host.idleUntil(() -> host.current() instanceof GenderSelectActivity ? true : null);
			host.click(R.id.id_gender_man);
			host.idleUntil(() -> host.current() instanceof FrameActivity
					&& ((TextView) host.current().findViewById(R.id.id_guessfruit_title_user_info_nickname)).length() > 0 ? true : null);
			System.out.println("lobby: " + host.texts() + " -> " + host.screenshot("lobby"));
		}
	}
}
