/*
 * Drives the start screen and the login, register and help screens it opens through an AppHost
 * built on the class's server, checking both the screens and the lines the server logs. Each test
 * gets a new host in open and has it closed in close. The from field marks how many lines the
 * server held when the test began, so lines counts only this test's traffic. The static launch,
 * startAsGuest and guestToLobby helpers bring the app to the start screen or the lobby, and launch
 * is also called from LobbyTest.
 */
package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.storage.AccountStorage;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;
import com.google.gson.Gson;
import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.StandInServer;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.utils.AccountSystem;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen, launched from the manifest, and the login, register and help screens it opens, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@ClassRule
	public static final StandInServer server = new StandInServer();
	private AppHost host;
	/**
	 * Size of server.lines when the test began; the server is shared by the class's tests, so
	 * lines skips everything logged before this point.
	 */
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
	public static MainActivity launch(AppHost host) throws Exception {
		host.launch();
		// The start screen counts as settled once its progress bar is GONE; until then null is
		// returned and idleUntil keeps waiting.
		return host.idleUntil(() -> host.current().findViewById(R.id.id_guessfruit_main_progressbar).getVisibility() == View.GONE
				? (MainActivity) host.current() : null);
	}

	/** First start as a user makes it: launched, Start, then the gender asked of a new guest; returns the lobby. */
	static FrameActivity startAsGuest(AppHost host) throws Exception {
		launch(host);
		return guestToLobby(host);
	}

	/** From the start screen without an account: Start, then the gender asked of a new guest. */
	public static FrameActivity guestToLobby(AppHost host) throws Exception {
		host.click(R.id.id_guessfruit_main_button_start);
		host.idleUntil(() -> host.current() instanceof GenderSelectActivity ? true : null);
		host.click(R.id.id_gender_man);
		// A non-empty nickname in the title shows the profile has reached the lobby, not just that
		// the lobby activity is on top.
		return host.idleUntil(() -> host.current() instanceof FrameActivity && title(host).length() > 0 ? (FrameActivity) host.current() : null);
	}

	static String title(AppHost host) {
		return ((TextView) host.current().findViewById(R.id.id_guessfruit_title_user_info_nickname)).getText().toString();
	}

	private long lines(String line) {
		// Counts only exact matches among the lines added since from.
		return server.lines.stream().skip(from).filter(line::equals).count();
	}

	@Test
	public void theFirstStartMakesAGuestAndOpensTheLobby() throws Exception {
		launch(host);
		// Before any account exists, the start screen shows the unregistered label with zero
		// values and level 0.
		assertEquals("[未注册, 0, 0, Lv.0]", host.texts().toString());
		for (int button : new int[] { R.id.id_guessfruit_main_button_start, R.id.id_guessfruit_main_button_login,
				R.id.id_guessfruit_main_button_register, R.id.id_guessfruit_main_button_help }) {
			assertTrue(host.current().findViewById(button).hasOnClickListeners());
		}

		FrameActivity lobby = guestToLobby(host);
		assertTrue(title(host), title(host).startsWith("游客"));
		assertEquals("2000", ((TextView) lobby.findViewById(R.id.id_guessfruit_title_user_info_gold)).getText().toString());
		assertEquals(4, FrameActivity.mTabHost.getTabWidget().getTabCount());
		// One guest register and one game login are logged for the whole first start.
		assertEquals(1, lines("account/randomRegister SUCCESS"));
		assertEquals(1, lines("GUESSFRUIT_LOGIN SUCCESS"));
	}

	@Test
	public void aStoredAccountLogsInByItselfAndTheShortcutIsAskedOnce() throws Exception {
		startAsGuest(host);
		String guest = title(host);
		host.close();
		// A new AppHost on the same server plays the next start, and the guest stays stored from
		// the first.
		host = new AppHost(server);

		launch(host);
		assertEquals(guest, ((TextView) host.current().findViewById(R.id.id_guessfruit_main_user_info_nickname)).getText().toString());
		assertTrue(ComManager.getInstance().getLoginStatus());
		host.click(R.id.id_guessfruit_main_button_start);
		host.idleUntil(() -> host.find(FrameActivity.class));
		// There is still only one guest register: the second start logs the stored account in
		// instead of making another.
		assertEquals(1, lines("account/randomRegister SUCCESS"));
		assertEquals(1, lines("account/login SUCCESS"));
		// The shortcut broadcast is counted over both starts and must have been sent only once.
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

		// A connectivity broadcast plays the network's return; the test then waits for a second
		// game login among this test's lines.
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
		// Confirming the quit leaves no current activity, and the server then logs one disconnect.
		assertNull(host.current());
		host.idleUntil(() -> lines("disconnect client namespace disconnect") == 1 ? true : null);
	}

	@Test
	public void aRegisteredNameReachesTheLobbyAfterAWrongPasswordAndFindPasswordAnswers() throws Exception {
		// The name is registered directly through JsonOA before launch, so the login screen has an
		// existing account to try.
		assertTrue(JsonOA.Account.register(host.app, "secret1", "", "", "果农小李", "").isSuccess());
		launch(host);
		host.click(R.id.id_guessfruit_main_button_login);
		assertTrue(host.current() instanceof LoginActivity);

		host.type(R.id.id_login_name_edit, "果农小李");
		host.type(R.id.id_login_password_edit, "secret2");
		host.click(R.id.id_login_button_login);
		host.idleUntilShown("密码错误");
		host.click(R.id.id_pop_window_ok);

		// Find-password answers with success for the registered name and with a not-found message
		// for an unknown one.
		host.click(R.id.id_login_button_find_passwd);
		host.idleUntilShown("成功");
		host.click(R.id.id_pop_window_ok);
		host.type(R.id.id_login_name_edit, "无名氏");
		host.click(R.id.id_login_button_find_passwd);
		host.idleUntilShown("用户名不存在");
		host.click(R.id.id_pop_window_ok);

		host.type(R.id.id_login_name_edit, "果农小李");
		host.type(R.id.id_login_password_edit, "secret1");
		host.click(R.id.id_login_button_login);
		FrameActivity lobby = host.idleUntil(() -> host.find(FrameActivity.class));
		host.idleUntil(() -> ((TextView) lobby.findViewById(R.id.id_guessfruit_title_user_info_nickname)).length() > 0 ? true : null);
		assertEquals("果农小李", ((TextView) lobby.findViewById(R.id.id_guessfruit_title_user_info_nickname)).getText().toString());
		// The login screen is gone from the stack once the lobby is reached.
		assertTrue(host.find(LoginActivity.class) == null);
	}

	@Test
	public void aNewNameIsBoundToTheGuestAndATakenNameIsRefused() throws Exception {
		// Taking this name first means the guest's later register attempt uses a name that is
		// already in use.
		assertTrue(JsonOA.Account.register(host.app, "secret1", "", "", "果农阿强", "").isSuccess());
		startAsGuest(host);
		// The guest's user ID is kept to show that binding a name keeps the same account.
		String guest = AccountSystem.MioGameSDKGetUserAccount(host.app).getUserID();
		host.back();
		host.idleUntil(() -> host.current() instanceof MainActivity ? true : null);
		host.click(R.id.id_guessfruit_main_button_register);
		assertTrue(host.current() instanceof RegisterActivity);

		host.type(R.id.id_register_name_edit, "果农阿强");
		host.type(R.id.id_register_password_edit, "secret2");
		host.click(R.id.id_register_button_register);
		host.idleUntilShown("昵称重复");
		host.click(R.id.id_pop_window_ok);

		host.type(R.id.id_register_name_edit, "果农阿明");
		host.click(R.id.id_register_button_register);
		// After a successful bind, the register screen returns to the start screen, and the stored
		// account has the guest's ID with the new nickname.
		host.idleUntil(() -> host.current() instanceof MainActivity ? true : null);
		AccountStorage.Account account = AccountSystem.MioGameSDKGetUserAccount(host.app);
		assertEquals(guest, account.getUserID());
		assertEquals("果农阿明", account.getNickname());
		assertTrue(server.lines.contains("account/registerBind SUCCESS"));
	}

	@Test
	public void helpOpensAndClosesAndALoginInFlightStillCompletes() throws Exception {
		MainActivity main = launch(host);
		host.click(R.id.id_guessfruit_main_button_help);
		assertTrue(host.current() instanceof HelpActivity);
		host.idleUntilShown("欢迎来到猜水果！");
		host.click(R.id.id_help_button_close);
		assertTrue(host.current() == main);

		// Help opens before the answers to Start (guest register, then game login) are handled
		main.findViewById(R.id.id_guessfruit_main_button_start).performClick();
		host.click(R.id.id_guessfruit_main_button_help);
		// Help is open while Start's replies are still pending, and the lobby is still reached
		// afterwards.
		assertTrue(host.find(HelpActivity.class) != null);
		host.idleUntil(() -> host.find(FrameActivity.class));
	}

	/**
	 * Checks that the start screen was left usable: the spinner is hidden and all four buttons
	 * have click listeners.
	 */
	private static void assertButtonsWired(MainActivity main) {
		assertEquals(View.GONE, main.findViewById(R.id.id_guessfruit_main_progressbar).getVisibility());
		for (int button : new int[] { R.id.id_guessfruit_main_button_start, R.id.id_guessfruit_main_button_login,
				R.id.id_guessfruit_main_button_register, R.id.id_guessfruit_main_button_help }) {
			assertTrue(main.findViewById(button).hasOnClickListeners());
		}
	}

	@Test
	public void aStoredAccountThePlatformRefusesLeavesTheStartScreenUsable() throws Exception {
		// A stored guest with a user ID the server does not know makes the automatic login fail
		// with WRONG_USER.
		AccountStorage.getInstance(host.app).saveAccount(
				new AccountStorage.Account(AccountStorage.TOURIST_ACCOUNT, "29999999", "pw", "29999999", "", ""));
		MainActivity main = launch(host);
		host.idleUntilShown("用户名不存在");
		assertEquals(1, lines("account/login WRONG_USER"));
		assertButtonsWired(main);
	}

	@Test
	public void aGameLoginRefusedAtStartLeavesTheStartScreenUsable() throws Exception {
		startAsGuest(host);
		host.close();
		host = new AppHost(server);
		MainActivity main = (MainActivity) host.launch(); // the stored guest's logins are under way
		// The stand-in takes every login that names a user, so its refusal is handled here before the real answer is.
		main.handleLoginMsg(new Gson().fromJson("{\"headerResponse\":{\"status\":\"ERROR\"}}", GuessFruitLoginResponseProto.class));
		assertButtonsWired(main);
	}
}
