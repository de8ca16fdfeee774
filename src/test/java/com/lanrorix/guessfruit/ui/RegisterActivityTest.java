package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.storage.AccountStorage;
import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.StandInServer;
import com.lanrorix.guessfruit.utils.AccountSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The register screen as the start screen's Register button opens it for a guest, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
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
	public void aNewNameIsBoundToTheGuestAndATakenNameIsRefused() throws Exception {
		assertTrue(JsonOA.Account.register(host.app, "secret1", "", "", "果农阿强", "").isSuccess());
		MainActivityTest.startAsGuest(host);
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
		host.idleUntil(() -> host.current() instanceof MainActivity ? true : null);
		AccountStorage.Account account = AccountSystem.MioGameSDKGetUserAccount(host.app);
		assertEquals(guest, account.getUserID());
		assertEquals("果农阿明", account.getNickname());
		assertTrue(server.lines.contains("account/registerBind SUCCESS"));
	}
}
