/*
 * Tests how PayService handles stored order receipts against the test server. The first test
 * registers a tourist account, saves an unsent SMS receipt, and signs the account in again. It
 * then starts the service first with START_RECEIPT and then with an MM ORDER_RECEIPT intent, and
 * waits until the receipt store reads empty. The server's printed lines show that both receipt
 * requests succeeded. The second test saves a receipt, saves it again by its id, and checks that
 * one row survives a raised package version code across fresh ReceiptDAO and Params singletons.
 */
package com.android.miogameplat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.miogameplat.account.AccountLoginManager;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.db.ReceiptDAO;
import com.android.miogameplat.db.ReceiptDetail;
import com.android.miogameplat.db.ReceiptEntity;
import com.android.miogameplat.proto.LoginResponse;
import com.android.miogameplat.proto.RandomRegisterResponse;
import com.android.miogameplat.storage.AccountStorage;
import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.StandInServer;
import com.lanrorix.guessfruit.utils.AccountSystem;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The order receipts that PayService keeps in its database until the platform server has them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayServiceTest {
	@ClassRule
	public static final StandInServer server = new StandInServer();

	@Test
	public void storedReceiptsAreSentAndEachDeliveredOneIsDeleted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The platform URL is set before the SDK is initialised, so the register, login and
		// receipt requests below go to the test server.
		Params.getInstance(app).setPlatformUrl(server.url());
		AccountSystem.MioGameSDKInitialize(app);
		AtomicReference<RandomRegisterResponse> signedIn = new AtomicReference<>();
		// The callback only stores the response; the wait below idles the main looper until it is
		// set.
		AccountLoginManager.touristRegister(app, null, (response, userData) -> signedIn.set(response));
		assertTrue(StandInServer.awaitOnMainLooper(signedIn::get).isSuccess());
		// an SMS receipt stored and not yet sent; then the game starts again and signs the account in anew
		ReceiptDAO dao = ReceiptDAO.getInstance(app);
		ReceiptEntity left = new ReceiptEntity();
		left.setDetail(new ReceiptDetail("20001", 1, 0, "SP_SUCCESS"));
		// Saved before the second login, so the receipt is already in the store when PayService
		// starts.
		dao.save(left);
		AccountStorage.Account account = MioGameContext.getInstance().getCurAccount();
		AtomicReference<LoginResponse> again = new AtomicReference<>();
		// Signs in again with the account the register left as current, as a restarted game would.
		AccountLoginManager.login(app, account.getMixedAccount(), account.getPassword(), account.getAccountType(), account,
				(response, userData) -> again.set(response));
		assertTrue(StandInServer.awaitOnMainLooper(again::get).isSuccess());

		// started as the pay screen starts it, then handed an MM order as PayFactory hands it
		ServiceController<PayService> service = Robolectric.buildService(PayService.class,
				new Intent(app, PayService.class).setAction(PayService.START_RECEIPT)).create().startCommand(0, 1);
		// The second start command (start id 2) carries the order; the first (start id 1) only
		// started receipt handling.
		service.withIntent(new Intent(app, PayService.class).setAction(PayService.ORDER_RECEIPT).putExtra("class", 1)
				.putExtra("platform", "MM").putExtra("gameID", "SHMB_100_TAB_5").putExtra("orderID", "O1")
				.putExtra("payAmount", 200L).putExtra("status", "SUCCESS").putExtra("thirdpartyOrderID", "MM1")
				.putExtra("callbackInfo", "7").putExtra("payUrl", server.url() + "order/notify")).startCommand(0, 2);

		// awaitOnMainLooper returns null instead of failing after 10 s, so a store that never
		// empties is caught by the assertNull after destroy; a null readAll counts as an empty
		// store here.
		StandInServer.awaitOnMainLooper(() -> dao.readAll() == null ? Boolean.TRUE : null);
		service.destroy();
		assertNull(dao.readAll());
		// The server prints a line for each request it handles; both receipt requests must appear
		// with SUCCESS.
		assertTrue(server.lines.contains("billing/orderReceipt SUCCESS"));
		assertTrue(server.lines.contains("billing/cpPayProxy SUCCESS"));
	}

	/** As a new process of the installed version starts: no receipt store or Params of before. */
	private static void newProcess() throws Exception {
		// Drops the ReceiptDAO and platform Params singletons, so the next getInstance builds them
		// anew.
		AppHost.newProcess(ReceiptDAO.class, com.android.miogameplat.Params.class);
	}

	@Test
	public void aSavedReceiptIsUpdatedInPlaceAndKeptAcrossAnAppUpdate() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		newProcess();
		ReceiptEntity receipt = new ReceiptEntity();
		receipt.setDetail(new ReceiptDetail("20001", 1, 0, "SP_SUCCESS"));
		// save answers the row id, and setting it on the entity makes the second save update that
		// row instead of adding one; the count of 1 checks this.
		receipt.setId(ReceiptDAO.getInstance(app).save(receipt));
		receipt.setDetail(new ReceiptDetail("20002", 1, 0, "SP_SUCCESS"));
		ReceiptDAO.getInstance(app).save(receipt);
		assertEquals(1, ReceiptDAO.getInstance(app).readAll().size());

		// the next version of the app is installed over this one
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(2);
		newProcess();
		List<ReceiptEntity> kept = ReceiptDAO.getInstance(app).readAll();
		// Drops the singletons again after the read, so no instance from this process is left
		// behind; the list has already been read.
		newProcess();
		assertEquals(1, kept.size());
		assertEquals("20002", kept.get(0).getDetail().getSequenceNo());
	}
}
