package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertTrue;

import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help screen over the start screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@ClassRule
	public static final StandInServer server = new StandInServer();
	private AppHost host;

	@Before
	public void open() throws Exception {
		host = new AppHost(server);
	}

	@After
	public void close() throws Exception {
		host.close();
	}

	@Test
	public void helpOpensAndClosesAndALoginInFlightStillCompletes() throws Exception {
		MainActivity main = MainActivityTest.launch(host);
		host.click(R.id.id_guessfruit_main_button_help);
		assertTrue(host.current() instanceof HelpActivity);
		host.idleUntilShown("欢迎来到猜水果！");
		host.click(R.id.id_help_button_close);
		assertTrue(host.current() == main);

		// Help opens before the answers to Start (guest register, then game login) are handled
		main.findViewById(R.id.id_guessfruit_main_button_start).performClick();
		host.click(R.id.id_guessfruit_main_button_help);
		assertTrue(host.find(HelpActivity.class) != null);
		host.idleUntil(() -> host.find(FrameActivity.class));
	}
}
