package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.miogameplat.proto.JsonOA;
import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen as the start screen's Login button opens it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
	public void aRegisteredNameReachesTheLobbyAfterAWrongPasswordAndFindPasswordAnswers() throws Exception {
		assertTrue(JsonOA.Account.register(host.app, "secret1", "", "", "果农小李", "").isSuccess());
		MainActivityTest.launch(host);
		host.click(R.id.id_guessfruit_main_button_login);
		assertTrue(host.current() instanceof LoginActivity);

		host.type(R.id.id_login_name_edit, "果农小李");
		host.type(R.id.id_login_password_edit, "secret2");
		host.click(R.id.id_login_button_login);
		host.idleUntilShown("密码错误");
		host.click(R.id.id_pop_window_ok);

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
		assertTrue(host.find(LoginActivity.class) == null);
	}
}
