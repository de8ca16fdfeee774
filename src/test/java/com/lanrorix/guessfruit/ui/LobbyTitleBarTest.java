/*
 * Drives the lobby's title bar through LobbyTest.lobby, which seeds the server's new-guest values
 * and opens the lobby, then reads the bar's views with title. Each test sets its server settings
 * first, then acts through host clicks and the main looper. It then checks the bar, the message
 * dialogs or the stored Params, and a setting a test changes on the shared class server is set
 * back at its end.
 */
package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;

import java.time.Duration;

import org.junit.Test;

/** The lobby's title bar: the profile from the server, the online gift, the profile editor and the gender pick. */
public class LobbyTitleBarTest extends LobbyTest {
	@Test
	public void theTitleShowsTheServersProfileAndTheEditedNameAndAvatar() throws Exception {
		// The seeded coin, points and level come back as the gold, point and level texts, with the
		// level prefixed by Lv.
		lobby("{\"gender\":1,\"coin\":1234,\"points\":56,\"level\":7}");
		assertEquals("1234", title(R.id.id_guessfruit_title_user_info_gold));
		assertEquals("56", title(R.id.id_guessfruit_title_user_info_point));
		assertEquals("Lv.7", title(R.id.id_guessfruit_title_user_info_level));
		assertTrue(title(R.id.id_guessfruit_title_user_info_nickname).startsWith("游客"));

		host.click(R.id.id_guessfruit_title_button_edit);
		EditText name = host.idleUntil(() -> host.current() instanceof UserInfoActivity
				? host.current().<EditText>findViewById(R.id.id_user_info_user_nickname) : null);
		// Waits for the profile to fill the name field, so the texts set below are not replaced by
		// the loaded name.
		host.idleUntil(() -> name.length() > 0 ? true : null);
		name.setText("");
		host.click(R.id.id_user_info_button_confirm);
		assertEquals("用户名不能为空！", message());
		ok();
		name.setText("果");
		host.click(R.id.id_user_info_button_confirm);
		assertEquals("用户名不能少于2个字符！", message());
		ok();
		// This name has eleven characters, and the title later shows its first nine followed by
		// ....
		name.setText("一二三四五六七八九十一");
		host.click(R.id.id_user_info_user_icon_3);
		host.click(R.id.id_user_info_button_confirm);

		titleShows(R.id.id_guessfruit_title_user_info_nickname, "一二三四五六七八九...");
		ImageView icon = lobby.findViewById(R.id.id_guessfruit_title_user_icon);
		// The third icon button maps to index 2 of mBigIconResId, the resource the title icon must
		// be created from.
		assertEquals(UserInfoActivity.mBigIconResId[2], shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertSame(lobby, host.current());
	}

	@Test
	public void theOnlineGiftCountsDownIsClaimedAndIsTakenForTheDayAfterTheSecond() throws Exception {
		server.settings("{\"onlineGiftSeconds\":1}");
		lobby("{\"gender\":1,\"coin\":2000}");
		// Two rounds from 2000 coins, each claim adding 200: 2200 after the first, 2400 after the
		// second.
		for (String coins : new String[] { "2200", "2400" }) {
			assertEquals("00:00:01", title(R.id.id_guessfruit_title_time));
			// Advancing the main looper's clock by one second ends the shown countdown, so the
			// claimable text appears.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals("可领取", title(R.id.id_guessfruit_title_time));
			Thread.sleep(1100); // the server's countdown runs on real time
			host.click(R.id.id_guessfruit_title_button_libao);
			assertEquals("领取成功，获得200金币", message());
			ok();
			assertEquals(coins, title(R.id.id_guessfruit_title_user_info_gold));
		}
		assertEquals("今日已领", title(R.id.id_guessfruit_title_time));
		// The server is one static ClassRule shared by every test in the class, so the one-second
		// gift is cleared for the tests that follow.
		server.settings("{\"onlineGiftSeconds\":null}");
	}

	@Test
	public void theGiftCountdownStopsWithTheLobby() throws Exception {
		lobby("{\"gender\":1}");
		// Params is fetched before the lobby closes; with the default 300-second gift, a value
		// still at 300 after three more looper seconds shows the countdown stopped with the lobby.
		Params params = Params.getInstance(host.app);
		assertEquals("00:05:00", title(R.id.id_guessfruit_title_time));
		lobby.finish();
		host.idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(300, params.getLibaoTime());
	}

	@Test
	public void aUserWithoutGenderIsAskedOnceAndTheChoiceIsSaved() throws Exception {
		lobby("{\"gender\":0}");
		host.idleUntil(() -> host.current() instanceof GenderSelectActivity ? true : null);

		host.click(R.id.id_gender_woman);

		// The woman choice is stored as gender 2 in Params, and the gender screen then leaves the
		// lobby on top.
		host.idleUntil(() -> Params.getInstance(host.app).getUserGender() == 2 ? true : null);
		assertSame(lobby, host.current());
	}
}
