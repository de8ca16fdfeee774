package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.StandInServer;
import com.lanrorix.guessfruit.protocol.ComManager;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen, launched from the manifest, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@ClassRule
	public static final StandInServer server = new StandInServer();
	private AppHost host;
	private int from;

	@Before
	public void open() throws Exception {
		host = new AppHost(server);
		from = server.lines.size();
	}

	@After
	public void close() throws Exception {
		host.close();
	}

	/** Launches the app and waits until the start screen has settled (spinner gone, buttons wired). */
	static MainActivity launch(AppHost host) throws Exception {
		host.launch();
		return host.idleUntil(() -> host.current().findViewById(R.id.id_guessfruit_main_progressbar).getVisibility() == View.GONE
				? (MainActivity) host.current() : null);
	}

	/** First start as a user makes it: launched, Start, then the gender asked of a new guest; returns the lobby. */
	static FrameActivity startAsGuest(AppHost host) throws Exception {
		launch(host);
		return guestToLobby(host);
	}

	/** From the start screen without an account: Start, then the gender asked of a new guest. */
	static FrameActivity guestToLobby(AppHost host) throws Exception {
		host.click(R.id.id_guessfruit_main_button_start);
		host.idleUntil(() -> host.current() instanceof GenderSelectActivity ? true : null);
		host.click(R.id.id_gender_man);
		return host.idleUntil(() -> host.current() instanceof FrameActivity && title(host).length() > 0 ? (FrameActivity) host.current() : null);
	}

	static String title(AppHost host) {
		return ((TextView) host.current().findViewById(R.id.id_guessfruit_title_user_info_nickname)).getText().toString();
	}

	private long lines(String line) {
		return server.lines.stream().skip(from).filter(line::equals).count();
	}

	@Test
	public void theFirstStartMakesAGuestAndOpensTheLobby() throws Exception {
		launch(host);
		assertEquals("[未注册, 0, 0, Lv.0]", host.texts().toString());
		for (int button : new int[] { R.id.id_guessfruit_main_button_start, R.id.id_guessfruit_main_button_login,
				R.id.id_guessfruit_main_button_register, R.id.id_guessfruit_main_button_help }) {
			assertTrue(host.current().findViewById(button).hasOnClickListeners());
		}

		FrameActivity lobby = guestToLobby(host);
		assertTrue(title(host), title(host).startsWith("游客"));
		assertEquals("2000", ((TextView) lobby.findViewById(R.id.id_guessfruit_title_user_info_gold)).getText().toString());
		assertEquals(4, FrameActivity.mTabHost.getTabWidget().getTabCount());
		assertEquals(1, lines("account/randomRegister SUCCESS"));
		assertEquals(1, lines("GUESSFRUIT_LOGIN SUCCESS"));
	}

	@Test
	public void aStoredAccountLogsInByItselfAndTheShortcutIsAskedOnce() throws Exception {
		startAsGuest(host);
		String guest = title(host);
		host.close();
		host = new AppHost(server);

		launch(host);
		assertEquals(guest, ((TextView) host.current().findViewById(R.id.id_guessfruit_main_user_info_nickname)).getText().toString());
		assertTrue(ComManager.getInstance().getLoginStatus());
		host.click(R.id.id_guessfruit_main_button_start);
		host.idleUntil(() -> host.find(FrameActivity.class));
		assertEquals(1, lines("account/randomRegister SUCCESS"));
		assertEquals(1, lines("account/login SUCCESS"));
		assertEquals(1, shadowOf(host.app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());
	}

	@Test
	public void aLostNetworkShowsTheDialogAndTheAppLogsInAgainWhenItReturns() throws Exception {
		startAsGuest(host);
		HttpURLConnection drop = (HttpURLConnection) new URL(server.url() + "stand-in/drop").openConnection();
		drop.setRequestMethod("POST");
		assertEquals(200, drop.getResponseCode());
		host.idleUntilShown("亲，网络不给力哦，检查下呗");

		host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		host.idleUntil(() -> lines("GUESSFRUIT_LOGIN SUCCESS") == 2 ? true : null);
		assertTrue(ComManager.getInstance().getLoginStatus());
	}

	@Test
	public void backAsksToQuitAndQuittingDisconnects() throws Exception {
		launch(host);
		host.idleUntil(() -> ComManager.getInstance().getConnectStatus() == 2 ? true : null);
		host.back();
		host.idleUntilShown("亲，您确认退出吗？");
		host.click(R.id.id_pop_window_ok);
		assertNull(host.current());
		host.idleUntil(() -> lines("disconnect client namespace disconnect") == 1 ? true : null);
	}
}
