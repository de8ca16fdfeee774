/*
 * Calls AccountSystem's account methods directly, without any screen, against the class's server,
 * and checks the replies and what AccountStorage keeps. Before each test, pointAtServer resets
 * AccountStorage as for a new process, points Params at the server and initializes the SDK, in
 * that order. The registerGuest, login and register helpers turn each listener reply into a return
 * value by waiting on the main looper. registerGuest also keeps the guest's secret key, which
 * register is given as its ticket. The last two tests use AccountStorage and XmlTestCase alone.
 */
package com.lanrorix.guessfruit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.proto.HallUpLevelResponse;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.LoginResponse;
import com.android.miogameplat.proto.RandomRegisterResponse;
import com.android.miogameplat.proto.RegisterResponse;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.xml.XmlTestCase;
import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.StandInServer;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The lobby's door to the account SDK, against the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSystemTest {
	@ClassRule
	public static final StandInServer server = new StandInServer();
	private Context context;
	/** What the lobby hands the register screen as "ticket": the secret key of the guest's reply. */
	private String guestSecretKey;

	@Before
	public void pointAtServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// like a new process: the account storage of this test's app, not of an earlier test's
		AppHost.newProcess(AccountStorage.class);
		// The platform URL is set before MioGameSDKInitialize runs.
		Params.getInstance(context).setPlatformUrl(server.url());
		AccountSystem.MioGameSDKInitialize(context);
	}

	private AccountStorage.Account registerGuest() throws Exception {
		// The listener fills this reference, and awaitOnMainLooper is handed its getter and
		// returns the reply.
		AtomicReference<RandomRegisterResponse> reply = new AtomicReference<>();
		AccountSystem.MioGameSDKRandomRegisterToAccout(context, new MioGameSDK.MioGameSDKRandomRegisterListener() {
			public void onMioGameSDKRandomRegisterResult(RandomRegisterResponse result, Object userdata) {
				reply.set(result);
			}

			public void onError(int code) {
				// An error callback fails the test at once instead of leaving the reply empty.
				throw new AssertionError("guest register failed: " + code);
			}
		});
		assertTrue(StandInServer.awaitOnMainLooper(reply::get).isSuccess());
		// Kept for register, which binds a name to the guest that owns this key.
		guestSecretKey = reply.get().getSecretKey();
		// Read back from storage, so callers check what the register saved rather than the reply.
		return AccountSystem.MioGameSDKGetUserAccount(context);
	}

	private LoginResponse login(String userCode, int loginType, String password) throws Exception {
		AtomicReference<LoginResponse> reply = new AtomicReference<>();
		AccountSystem.MioGameSDKLoginToAccount(context, userCode, loginType, password,
				(result, userdata) -> reply.set(result));
		return StandInServer.awaitOnMainLooper(reply::get);
	}

	private RegisterResponse register(String name, String password, String ticket) throws Exception {
		AtomicReference<RegisterResponse> reply = new AtomicReference<>();
		AccountSystem.MioGameSDKRegisterToAccout(context, name, password, ticket,
				(result, userdata) -> reply.set(result));
		return StandInServer.awaitOnMainLooper(reply::get);
	}

	@Test
	public void aGuestAccountIsMadeStoredAndFoundAtTheNextStart() throws Exception {
		AccountStorage.Account guest = registerGuest();

		assertTrue(AccountSystem.MioGameSDKIsHaveAccountCheck(context));
		assertNotNull(guest.getUserID());
		// For a guest, the mixed account is its user ID, and the login below is given that value.
		assertEquals(guest.getUserID(), guest.getMixedAccount());
		assertTrue(guest.getPassword().length() > 0);
	}

	@Test
	public void theStoredAccountLogsInAndAWrongPasswordIsRefused() throws Exception {
		AccountStorage.Account guest = registerGuest();

		LoginResponse ok = login(guest.getMixedAccount(), 1, guest.getPassword());
		assertTrue(ok.isSuccess());
		assertEquals(guest.getUserID(), ok.getHeaderResponse().getUserID());

		// Appending x to the stored password gives a wrong one.
		LoginResponse wrong = login(guest.getMixedAccount(), 1, guest.getPassword() + "x");
		assertEquals("WRONG_PASSWORD", wrong.getHeaderResponse().getStatus());
	}

	@Test
	public void aNameIsBoundToTheGuestAndATakenNameIsRefused() throws Exception {
		AccountStorage.Account guest = registerGuest();

		RegisterResponse bound = register("果农阿明", "secret1", guestSecretKey);
		assertTrue(bound.isSuccess());
		assertEquals(guest.getUserID(), bound.getHeaderResponse().getUserID());
		// The bound name then logs in with login type 0 and the new password, where the stored
		// guest used type 1.
		assertTrue(login("果农阿明", 0, "secret1").isSuccess());

		// A second guest replaces guestSecretKey, so the next attempt tries the taken name from a
		// different account.
		registerGuest();
		RegisterResponse taken = register("果农阿明", "secret2", guestSecretKey);
		assertEquals("REPEATED_NICKNAME", taken.getHeaderResponse().getStatus());
	}

	@Test
	public void theUpgradeCheckAnswersWithTheServersPackageList() throws Exception {
		// With no packages set, the upgrade check returns an empty list.
		assertEquals(0, JsonOA.Hall.requestCheckUpLevel(context).getApplicationProto().length);

		server.settings("{\"packages\":[{\"packgeName\":\"com.lanrorix.guessfruit\",\"versionCode\":2,"
				+ "\"releaseNote\":\"新版本\"}]}");
		HallUpLevelResponse offer = JsonOA.Hall.requestCheckUpLevel(context);
		assertEquals(1, offer.getApplicationProto().length);
		assertEquals("新版本", offer.getApplicationProto()[0].getReleaseNote());
		// Resets the package list on the shared server.
		server.settings("{\"packages\":[]}");
	}

	@Test
	public void anUnreadableCardCopyFallsBackToTheDataCopyAndASaveThatWroteNothingFails() throws Exception {
		// A mounted card makes the save write a copy under getRootPath as well as the data copy
		// under getDataRootPath, which is why both files exist below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AccountStorage storage = AccountStorage.getInstance(context);
		AccountStorage.Account guest = new AccountStorage.Account(AccountStorage.TOURIST_ACCOUNT, "u1", "pw", "u1", "t", "k");
		assertTrue(storage.saveAccount(guest));
		File cardCopy = new File(new File(storage.getRootPath(), AccountStorage.ACCOUNT_DIR), "tourist.act");
		assertTrue(cardCopy.delete() && cardCopy.mkdir()); // reading the card copy now fails
		// Loading still returns u1, read from the data copy.
		assertEquals("u1", storage.loadAccount(AccountStorage.TOURIST_ACCOUNT).getUserID());

		File dataCopy = new File(new File(storage.getDataRootPath(context), AccountStorage.ACCOUNT_DIR), "tourist.act");
		assertTrue(dataCopy.delete() && dataCopy.mkdir()); // and so does writing either copy
		// With both files now directories, saveAccount reports false instead of success.
		assertFalse(storage.saveAccount(guest));
	}

	@Test
	public void anIndentedReplyKeepsEachStringValue() throws Exception {
		XmlTestCase reply = new XmlTestCase();
		// Each value sits on its own indented line; ret is read as the number 1, and the strings
		// come back exactly as written between their tags.
		reply.parseXml("<ifeng>\n  <ret>1</ret>\n  <loginURL>http://a/login</loginURL>\n  <key>k1</key>\n</ifeng>");
		assertEquals(1, reply.getRet());
		assertEquals("http://a/login", reply.getLoginURL());
		assertEquals("k1", reply.getKey());
	}
}
