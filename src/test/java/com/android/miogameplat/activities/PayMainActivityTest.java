/*
 * Drives the SDK's pay screen end to end under Robolectric against a local platform server. Each
 * test sets the server's settings, opens PayMainActivity from the intent that MioGameSDK.pay
 * starts, taps a pay way, and then checks the server's logged lines, toasts, fail dialogs and what
 * the pay callback heard. settle() is the shared wait after every step: it idles the main looper
 * until no MioAsyncTask thread has been alive for three rounds in a row. State lives on between
 * tests in statics: the paid flags are reset after each test, the current account is cleared
 * before each test, and the fastPays clock offset only grows.
 */
package com.android.miogameplat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.miogameplat.alipay.MobileSecurePayer;
import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.basepay.SpMoPayTask;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.WapBase;
import com.android.miogameplat.res.MyR;
import com.android.mmpay.MmPaySdk;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.StandInServer;
import com.lanrorix.guessfruit.utils.AccountSystem;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay screen as MioGameSDK.pay opens it, with every pay way, against the stand-in platform server. The SDK's
 * package is instrumented so that its clock (the fast-pay interval) is the emulated one that a test can move on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.android.miogameplat")
public class PayMainActivityTest {
	/**
	 * One server serves the whole class, so its lines log keeps growing across tests; a check that
	 * must see only this test's requests skips the lines that were already there.
	 */
	@ClassRule
	public static final StandInServer server = new StandInServer();
	private static final String TIP = "支付完成后请稍候，金币将在到账后发放。"; // the stand-in's getPayTip
	/**
	 * An SP wap base with six extensive params; the receipt test appends a seventh.
	 */
	private static final String SMS = "{\"baseType\":\"SP\",\"channelID\":\"c1\",\"productID\":\"p1\",\"payPopup\":\"发送短信支付\","
			+ "\"extensiveParams\":[\"a\",\"b\",\"c\",\"d\",\"0\",\"f\"],\"callbackParam\":\"\"}";
	/**
	 * A carrier WAP base; fast pay with it only goes ahead once the SIM and the access point are
	 * set up.
	 */
	private static final String WAP = "{\"baseType\":\"PHOENIX\",\"channelID\":\"c2\",\"productID\":\"p2\",\"payPopup\":\"话费支付\","
			+ "\"extensiveParams\":[\"a\",\"b\",\"c\"],\"callbackParam\":\"cb\"}";

	/**
	 * The Robolectric application; the tests grant permissions, shadow system services and
	 * register lifecycle callbacks on it.
	 */
	private Application app;
	/** What the caller of MioGameSDK.pay heard: result code and order. */
	private final List<Object[]> heard = new ArrayList<>();

	/**
	 * Runs before each test, so each test starts with the SDK pointed at the server, MM registered
	 * with two pay codes, no current account and the default settings.
	 */
	@Before
	public void joinTheSdk() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Params.getInstance(app).setPlatformUrl(server.url());
		AccountSystem.MioGameSDKInitialize(app);
		// as GuessFruitApplication.init3rdInfo registers the MM SDK
		MmPaySdk mm = new MmPaySdk(app);
		mm.clearAllParam();
		mm.putParam("APP_ID", "app");
		mm.putParam("APP_KEY", "key");
		mm.putParam("PAY_CODE_200", "code200");
		mm.putParam("PAY_CODE_1000", "code1000");
		MioGameSDK.getInstance().registerThirdSdk(mm);
		// No account carries over from an earlier test; the first test shows that one is current
		// once the pay screen is open.
		MioGameContext.getInstance().setCurAccount(null);
		// Default settings: only the NONE pay model and no wap bases; a test that needs others
		// overrides them before opening the screen.
		server.settings("{\"payModels\":[\"NONE\"],\"wapBases\":null}");
	}

	/**
	 * The paid flags are static, so without this reset a test that sets them would make later
	 * tests pay.
	 */
	@After
	public void unpaidAgain() {
		MobileSecurePayer.paid = false;
		SpMoPayTask.paid = false;
	}

	/** Opens the pay screen as PaypopActivity does through MioGameSDK.pay and waits until it has settled. */
	private ActivityController<PayMainActivity> openPayScreen(int payType) throws Exception {
		// A plain activity as the caller; pay starts the pay screen from it, and the test takes
		// that started intent.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The amount 200 is shown on the screen as "2.00" and comes back as the paid amount 200.
		MioGameSDK.MioGamePaymentInfo info = new MioGameSDK.MioGamePaymentInfo("P100", "", "7", 200L,
				server.url() + "order/notify", "首充大礼包", "2000金币");
		info.setPayType(payType);
		// Every call of the pay callback adds one entry, so the tests count entries to check
		// whether the caller heard once or not at all.
		MioGameSDK.getInstance().pay(caller, info, (code, order) -> heard.add(new Object[] { code, order }));
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// setup() runs create, start and resume, so the screen's first requests are already
		// running when settle() begins.
		ActivityController<PayMainActivity> screen = Robolectric.buildActivity(PayMainActivity.class, intent).setup();
		settle();
		return screen;
	}

	/** Lets every SDK task finish and the main looper run what they posted (gives up after some 20 s). */
	private static void settle() throws Exception {
		// Stops after three quiet rounds in a row, or after 600 rounds; 600 sleeps of 30 ms come
		// to 18 s, plus the idling, which gives the "some 20 s".
		for (int quiet = 0, rounds = 0; quiet < 3 && rounds < 600; rounds++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
			boolean busy = Thread.getAllStackTraces().keySet().stream()
					.anyMatch(t -> t.isAlive() && t.getName().startsWith("MioAsyncTask"));
			// Any busy round resets the count, so a task that starts another one while finishing
			// keeps the loop going.
			quiet = busy ? 0 : quiet + 1;
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Fails the test unless the latest dialog is still showing, then reads its fail-tip text.
	 */
	private static String failTip() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return text(dialog.getWindow().getDecorView(), MyR.id.com_android_miogameplat_id_dialog_fail_tip);
	}

	/**
	 * Matches a whole logged line of the form "path STATUS" exactly.
	 */
	private boolean logged(String line) {
		return server.lines.contains(line);
	}

	private void click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		// Settling after every click lets the requests the click started finish before the test
		// asserts.
		settle();
	}

	@Test
	public void thePayScreenShowsTheWaysTheServerAllowsTheTipAndTheBalance() throws Exception {
		PayMainActivity screen = openPayScreen(0).get();

		// Opening the screen alone must have made both requests.
		assertTrue(logged("billing/checkPayModel SUCCESS") && logged("billing/getBalance SUCCESS"));
		assertEquals(View.VISIBLE, screen.findViewById(MyR.id.com_android_miogameplat_main_1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(MyR.id.com_android_miogameplat_fast_pay_btn).getVisibility());
		for (int id : new int[] { MyR.id.com_android_miogameplat_pay_by_zfb, MyR.id.com_android_miogameplat_pay_by_cft,
				MyR.id.com_android_miogameplat_pay_by_czk, MyR.id.com_android_miogameplat_pay_by_ye,
				MyR.id.com_android_miogameplat_pay_by_yl }) {
			assertTrue(screen.findViewById(id).isShown());
		}
		assertEquals("2000金币", text(screen, MyR.id.com_android_miogameplat_tv_pay_name));
		assertEquals("2.00", text(screen, MyR.id.com_android_miogameplat_tv_price));
		assertEquals("首充大礼包", text(screen, MyR.id.com_android_miogameplat_pay_tip));
		assertEquals(TIP, text(screen, MyR.id.com_android_miogameplat_pay_tip_ex));
		assertEquals(MioGameContext.getInstance().getCurAccount().getMixedAccount(),
				text(screen, MyR.id.com_android_miogameplat_tv_username));
		// The server reports a balance of 0, which is also why balance pay is refused below.
		assertEquals("0 币", text(screen, MyR.id.com_android_miogameplat_tv_balance));
	}

	@Test
	public void balancePayIsRefusedForWantOfBalanceWithTheSdksMessage() throws Exception {
		PayMainActivity screen = openPayScreen(0).get();

		click(screen, MyR.id.com_android_miogameplat_pay_by_ye);

		// The refusal is only a toast: no pay request is sent and the caller hears nothing.
		assertEquals(screen.getString(MyR.string.com_android_miogameplat_str_amount_less), ShadowToast.getTextOfLatestToast());
		assertFalse(logged("billing/pay SUCCESS"));
		assertTrue(heard.isEmpty());
	}

	@Test
	public void mmPayAnswersUnpaidAndTheCallerHearsTheFailure() throws Exception {
		server.settings("{\"payModels\":null}"); // the server picks MM, which the request names

		PayMainActivity screen = openPayScreen(0).get();

		// MM answers unpaid, so the caller hears -1 once and the screen closes.
		assertEquals(1, heard.size());
		assertEquals(-1, heard.get(0)[0]);
		assertTrue(screen.isFinishing());
	}

	/** Minutes the clock has been moved on for fast pay; it grows, so each attempt comes later than every earlier one. */
	private static int fastPays = 0;

	/** Fast pay, later than any earlier attempt by more than the screen's own interval (30 s). */
	private PayMainActivity fastPay(String wapBases) throws Exception {
		server.settings("{\"wapBases\":" + wapBases + "}");
		PayMainActivity screen = openPayScreen(0).get();
		// The first call moves the clock on 1 minute, the second 2 more, the third 3 more;
		// successive attempts are therefore at least a minute apart, well over 30 s.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(++fastPays));
		// Clears earlier toasts, so the latest toast belongs to this attempt.
		ShadowToast.reset();
		click(screen, MyR.id.com_android_miogameplat_fast_pay_btn);
		return screen;
	}

	@Test
	public void fastPayBySmsOrCarrierWapMakesTheOrderAndItsStandInEndsUnpaid() throws Exception {
		// The line count before this attempt, so that only this attempt's lines are searched.
		int orders = server.lines.size();
		fastPay("[" + SMS + "]");
		assertTrue(server.lines.stream().skip(orders).anyMatch("billing/rechargeByWapBaseAndPay SUCCESS"::equals));
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());

		// carrier WAP billing needs a China Mobile SIM and the CMWAP access point
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		NetworkInfo cmwap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// The extra info "cmwap" names the access point that carrier WAP requires.
		shadowOf(cmwap).setExtraInfo("cmwap");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(cmwap);
		orders = server.lines.size();
		fastPay("[" + WAP + "]");
		assertEquals(2, server.lines.stream().skip(orders)
				.filter("billing/rechargeByWapBaseAndPay SUCCESS"::equals).count()); // checked, then paid
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		// Neither unpaid outcome is reported to the caller.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void fastPayWithoutACarrierBaseShowsNotSupported() throws Exception {
		fastPay("null");

		assertTrue(logged("billing/rechargeByWapBaseAndPay NO_WAP_BASE"));
		// With no wap base the server answers NO_WAP_BASE, and the screen shows PayFactory's fixed
		// tip.
		assertEquals(PayFactory.NOT_SUPPORT_WAPBASE_TIP, failTip());
	}

	@Test
	public void carrierWapWithoutAChinaMobileSimOffersTheOtherPayWays() throws Exception {
		PayMainActivity screen = fastPay("[" + WAP + "]");

		// This test sets up no China Mobile SIM and no CMWAP network, so the screen falls back to
		// the pay way list.
		assertEquals(View.VISIBLE, screen.findViewById(MyR.id.com_android_miogameplat_pay_way_container).getVisibility());
	}

	@Test
	public void alipayTenpayUnionPayAndCardMakeTheOrderAndShowTheUnpaidFailure() throws Exception {
		PayMainActivity screen = openPayScreen(0).get();

		// Each way makes its order on the server; the dialog is dismissed after each one so that
		// the next failTip() reads a new dialog.
		click(screen, MyR.id.com_android_miogameplat_pay_by_zfb);
		assertTrue(logged("billing/rechargeByAlipayAndPay SUCCESS"));
		assertEquals("充值失败，请重新提交计费.", failTip());
		ShadowDialog.getLatestDialog().dismiss();

		click(screen, MyR.id.com_android_miogameplat_pay_by_cft);
		assertTrue(logged("billing/rechargeByTencentAndPay SUCCESS"));
		assertEquals("充值失败，请重新提交计费.", failTip());
		ShadowDialog.getLatestDialog().dismiss();

		click(screen, MyR.id.com_android_miogameplat_pay_by_yl);
		assertTrue(logged("billing/rechargeByUnionPay SUCCESS"));
		// UnionPay hands over to the Payeco plugin screen; building it and settling is what
		// produces the unpaid dialog.
		Robolectric.buildActivity(PayecoPluginLoadingActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
		settle();
		assertEquals("未支付9999", failTip());
		ShadowDialog.getLatestDialog().dismiss();

		click(screen, MyR.id.com_android_miogameplat_pay_by_czk);
		// Card pay opens the card screen for a result, and its intent is taken from the pay
		// screen.
		ShadowActivity.IntentForResult card = shadowOf(screen).getNextStartedActivityForResult();
		PaymentCardActivity cardScreen = Robolectric.buildActivity(PaymentCardActivity.class, card.intent).setup().get();
		((EditText) cardScreen.findViewById(MyR.id.com_android_miogameplat_id_payment_edit_no)).setText("12345678901234567");
		((EditText) cardScreen.findViewById(MyR.id.com_android_miogameplat_id_payment_edit_passwd)).setText("123456789012345678");
		// A card number of 17 digits and a password of 18 digits get past the card screen, and the
		// server answers PAY_FAILED.
		click(cardScreen, MyR.id.com_android_miogameplat_id_payment_submit);
		assertTrue(logged("billing/rechargeByCardAndPay PAY_FAILED"));
		assertEquals(screen.getString(MyR.string.com_android_miogameplat_str_pay_failed), ShadowToast.getTextOfLatestToast());
		// Hands the card screen's result back, as the system would on return.
		shadowOf(screen).receiveResult(card.intent, shadowOf(cardScreen).getResultCode(), null);

		assertTrue(heard.isEmpty());
		// None of the four failures closes the pay screen or reaches the caller.
		assertFalse(screen.isFinishing());
	}

	@Test
	public void tenpayWapPageMakesTheOrderAndLeavingItUnpaidPaysNothing() throws Exception {
		// With pay type PAY_BY_TENPAY_WAP, the Tenpay button opens the WAP page instead of showing
		// the fail dialog.
		PayMainActivity screen = openPayScreen(PayFactory.PAY_BY_TENPAY_WAP).get();

		click(screen, MyR.id.com_android_miogameplat_pay_by_cft);
		assertTrue(logged("billing/rechargeByTencentAndPay SUCCESS"));
		ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
		String token = page.intent.getStringExtra(PayByWapActivity.PAY_BY_WAP_TOKEN);
		PayByWapActivity wap = Robolectric.buildActivity(PayByWapActivity.class, page.intent).setup().get();
		WebView web = wap.findViewById(MyR.id.com_android_miogameplat_pay_wap_webview);
		// The page loads TEN_PAY_URL with the order's token as token_id.
		assertEquals(PayByWapActivity.TEN_PAY_URL + "?token_id=" + token, shadowOf(web).getLastLoadedUrl());

		click(wap, MyR.id.com_android_miogameplat_btn_exit);
		assertTrue(wap.isFinishing());
		// Leaving by exit hands back a result but stores no pay result.
		shadowOf(screen).receiveResult(page.intent, shadowOf(wap).getResultCode(), null);

		assertNull(MioGameContext.getInstance().getPayResultContext());
		assertTrue(heard.isEmpty());
		assertFalse(screen.isFinishing());
	}

	/** The Tenpay WAP page as PayFactory starts it. */
	private PayByWapActivity openWapPage() {
		// Built without the pay screen, with only the provider and token extras.
		Intent intent = new Intent(app, PayByWapActivity.class)
				.putExtra(PayByWapActivity.PAY_BY_WAP_PROVIDER, PayByWapActivity.TEN_PAY_PROVIDER)
				.putExtra(PayByWapActivity.PAY_BY_WAP_TOKEN, "T1");
		return Robolectric.buildActivity(PayByWapActivity.class, intent).setup().get();
	}

	@Test
	public void onlyTheTenpayPageCanReportAWapPayment() throws Exception {
		// Cleared, so only a report made in this test can set it.
		MioGameContext.getInstance().setPayResultContext(null);
		WebView web = openWapPage().findViewById(MyR.id.com_android_miogameplat_pay_wap_webview);
		Object bridge = shadowOf(web).getJavascriptInterface("miaogame_wap_tenpay");
		// The bridge's method is called by reflection, as a page's script would call it.
		Method report = bridge.getClass().getMethod("setWapPayResult", String.class, int.class);
		report.setAccessible(true);

		shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/offer", null); // a link followed to another site
		// A report made while another site is open is ignored.
		report.invoke(bridge, "O1", 200);
		assertNull(MioGameContext.getInstance().getPayResultContext());

		shadowOf(web).getWebViewClient().onPageStarted(web, PayByWapActivity.TEN_PAY_URL + "?token_id=T1", null);
		report.invoke(bridge, "O1", 200);
		// Once the Tenpay URL has started, the same report is stored with result code 0.
		assertEquals(0, MioGameContext.getInstance().getPayResultContext().getmResultCode());
	}

	@Test
	public void aVolumeKeyLeavesTheWapPageOpenAndBackClosesIt() {
		PayByWapActivity wap = openWapPage();

		// Only back closes the page; a volume key is passed over.
		wap.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(wap.isFinishing());
		wap.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wap.isFinishing());
	}

	@Test
	public void theUnionPayEndReceiverIsNotOpenToOtherApps() throws Exception {
		PayMainActivity screen = openPayScreen(0).get();

		click(screen, MyR.id.com_android_miogameplat_pay_by_yl);

		// get() throws if no receiver was registered for the pay-end action, which fails the test.
		ShadowApplication.Wrapper end = shadowOf(app).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction(PayFactory.PayecoBroadcastReceiver.PAYECO_PLUGIN_PAYEND_ACTION))
				.findFirst().get();
		// Masks out the other flags, so only the not-exported bit is compared.
		assertEquals(Context.RECEIVER_NOT_EXPORTED, end.flags & Context.RECEIVER_NOT_EXPORTED);
	}

	@Test
	public void smsPayWithReceiptsGoesOnToTheNextSmsEachTimeTheReceiptWaitRunsOut() throws Exception {
		// The SMS task is made to report paid.
		SpMoPayTask.paid = true;
		String receipted = SMS.replace("\"f\"]", "\"f\",\"1\"]"); // extensiveParams[6] "1": wait for a receipt
		fastPay("[" + receipted + "," + receipted + "]");

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13)); // 6 s each
		// Two receipt waits of 6 s make 12 s, so 13 s lets both run out before the result dialog
		// is read.
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(MyR.string.com_android_miogameplat_str_pay_success),
				text(done.getWindow().getDecorView(), MyR.id.com_android_miogameplat_id_dialog_title));
		// The caller hears the result only when the dialog's button is pressed.
		done.findViewById(MyR.id.com_android_miogameplat_id_dialog_button).performClick();
		settle();

		assertEquals(1, heard.size());
		assertEquals(0, heard.get(0)[0]);
	}

	@Test
	public void aPlqtSmsResultWithNoWaitingViewSetIsShownAndTheCallerHearsIt() throws Exception {
		PayMainActivity screen = openPayScreen(0).get();
		PayFactory factory = new PayFactory(screen); // its waiting controller never set

		// A task with no bases, order O9 and amount 200 is built directly, and a plqt success text
		// is fed straight to its listener.
		new SmsPayListener(factory.new SmsPayTask(new WapBase[0], "O9", 200)).onPlqtPayResult("支付成功");
		ShadowDialog.getLatestDialog().findViewById(MyR.id.com_android_miogameplat_id_dialog_button).performClick();
		settle();

		assertEquals(1, heard.size());
		assertEquals(0, heard.get(0)[0]);
	}

	@Test
	public void smsPayTakesMobileNumbersBeginningWith17Or19() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Checking a number needs no pay screen, only an activity for the factory.
		PayFactory.SmsPayTask sms = new PayFactory(screen).new SmsPayTask(new WapBase[0], "O9", 200);

		// Both are 11 digits long, with the prefixes 17 and 19.
		assertTrue(sms.checkInputPhone("17012345678"));
		assertTrue(sms.checkInputPhone("19912345678"));
	}

	@Test
	public void switchingAccountShowsTheOtherAccountOnThePayScreen() throws Exception {
		// The account is registered first through the JSON API, so the login below can succeed.
		assertTrue(JsonOA.Account.register(app, "pw1234", "", "", "果园主", "").isSuccess());
		PayMainActivity screen = openPayScreen(0).get();
		View switchButton = screen.findViewById(MyR.id.com_android_miogameplat_switch_user_btn);
		assertTrue(switchButton.isShown());

		click(screen, MyR.id.com_android_miogameplat_switch_user_btn);
		// The switch button opens the SDK's login screen.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(MyR.id.com_android_miogameplat_id_ID_EDIT_ACCOUNT)).setText("果园主");
		((EditText) login.findViewById(MyR.id.com_android_miogameplat_id_ID_EDIT_PWD)).setText("pw1234");
		click(login, MyR.id.com_android_miogameplat_id_ID_BTN_LOGIN);

		assertTrue(login.isFinishing());
		// After the login, the open pay screen shows the new account's name.
		assertEquals("果园主", text(screen, MyR.id.com_android_miogameplat_tv_username));
	}

	@Test
	public void aPaidAlipayOrderReachesTheCallerWithCodeZero() throws Exception {
		// Alipay is made to report paid.
		MobileSecurePayer.paid = true;
		PayMainActivity screen = openPayScreen(0).get();

		click(screen, MyR.id.com_android_miogameplat_pay_by_zfb);
		assertTrue(logged("billing/rechargeByAlipayAndPay SUCCESS"));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(MyR.string.com_android_miogameplat_str_pay_success),
				text(done.getWindow().getDecorView(), MyR.id.com_android_miogameplat_id_dialog_title));
		// The order number shown in the dialog must match the one the caller hears.
		String order = text(done.getWindow().getDecorView(), MyR.id.com_android_miogameplat_id_dialog_order_number);
		done.findViewById(MyR.id.com_android_miogameplat_id_dialog_button).performClick();
		settle();

		assertEquals(1, heard.size());
		assertEquals(0, heard.get(0)[0]);
		MioGameSDK.MioGamePayOrderInfo paid = (MioGameSDK.MioGamePayOrderInfo) heard.get(0)[1];
		assertEquals(order, paid.getOrderNo());
		assertTrue(order.length() > 0);
		assertEquals(200, paid.getPayAmount());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void closingThePayScreenTellsTheCallerOnceThatItWasCancelled() throws Exception {
		AtomicInteger destroyed = new AtomicInteger();
		// Counts how many times a pay screen is destroyed.
		app.registerActivityLifecycleCallbacks(new EmptyLifecycle() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				if (activity instanceof PayMainActivity) {
					destroyed.incrementAndGet();
				}
			}
		});
		ActivityController<PayMainActivity> screen = openPayScreen(0);

		click(screen.get(), MyR.id.com_android_miogameplat_btn_exit);
		assertTrue(screen.get().isFinishing());
		// Both the exit click and the destroy happen, yet the caller must hear the cancel code -6
		// only once.
		screen.pause().stop().destroy();

		assertEquals(1, heard.size());
		assertEquals(-6, heard.get(0)[0]);
		assertEquals(1, destroyed.get());
	}

	/**
	 * Fills in the callbacks the test does not need; onActivityDestroyed is left to the subclass.
	 */
	private abstract static class EmptyLifecycle implements Application.ActivityLifecycleCallbacks {
		public void onActivityCreated(Activity a, Bundle b) {}
		public void onActivityStarted(Activity a) {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivityStopped(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle b) {}
	}
}
