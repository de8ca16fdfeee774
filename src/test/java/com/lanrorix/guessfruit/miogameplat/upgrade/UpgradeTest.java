/*
 * Drives the app's upgrade flow under Robolectric against a StandInServer whose settings list the
 * package on offer. Each test starts MainActivity and advances the main looper two seconds so it
 * starts CheckUpgradeService, then runs that service until it stops itself. It then builds
 * UpgradeConfirmActivity and UpgradeActivity from the intents each step started, and ends at the
 * installer intent or a failure toast. The helpers chain in order: startApp feeds runCheck, and
 * confirmOffer adds the OK click and yields the download intent. The last test serves a whole file
 * from a plain HttpServer straight to DownloadHelper.downloadFile.
 */
package com.lanrorix.guessfruit.miogameplat.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.StandInServer;
import com.lanrorix.guessfruit.ui.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The upgrade: the check two seconds after start, the offer, the download with its checks, the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeTest {
	/**
	 * One server for the whole class; its request log in server.lines is shared, so tests that
	 * count logged requests take a baseline first.
	 */
	@ClassRule
	public static final StandInServer server = new StandInServer();
	/**
	 * MIME type the install intent must carry.
	 */
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	/**
	 * Served as the package's body; the installed file must equal its UTF-8 bytes, 13 three-byte
	 * characters or 39 bytes.
	 */
	private static final String PACKAGE = "猜水果新版安装包，第二版。";
	private Application app;

	@Before
	public void pointAtServer() {
		// Robolectric gives each test a fresh application, so both URLs are written into Params
		// again before every test.
		app = RuntimeEnvironment.getApplication();
		Params.getInstance(app).setPlatformUrl(server.url());
		Params.getInstance(app).setGameServerUrl(server.url());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card is in
	}

	/** Lists one package, newer than the app, in the stand-in. */
	private void listPackage(String fields) throws Exception {
		// fields is raw JSON member text placed after a comma, so it must start with a quote, not
		// a comma; for example "\"updateStyle\":1" ends the object as
		// ,"appVersion":"1.1","updateStyle":1}]}.
		server.settings("{\"packages\":[{\"packgeName\":\"com.lanrorix.guessfruit\",\"versionCode\":2,"
				+ "\"appVersion\":\"1.1\"," + fields + "}]}");
	}

	/** Starts the app and lets two seconds pass; returns the check it asked for. */
	private Intent startApp() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Up to 1900 ms no service may be queued, which shows the check is not sent early; peek
		// leaves the queue untouched for the getNextStartedService call after another 100 ms, at
		// 2000 ms in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(app).peekNextStartedService());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent check = shadowOf(app).getNextStartedService();
		assertEquals(CheckUpgradeService.class.getName(), check.getComponent().getClassName());
		return check;
	}

	/** Runs the check as the platform runs a started IntentService, until it stops itself. */
	private void runCheck(Intent check) throws Exception {
		// startCommand(0, 1) hands the intent over with flags 0 and start id 1; the work ends off
		// the test thread, so the lambda yields null until the service has called stopSelf.
		ServiceController<CheckUpgradeService> service =
				Robolectric.buildService(CheckUpgradeService.class, check).create().startCommand(0, 1);
		StandInServer.awaitOnMainLooper(() -> shadowOf(service.get()).isStoppedBySelf() ? true : null);
	}

	private long checksAsked() {
		// Counts the check requests the server has logged since the class began; callers compare
		// against a count taken earlier.
		return server.lines.stream().filter(l -> l.startsWith("hall/requestCheckUpLevel")).count();
	}

	private static String crcOf(String content) {
		CRC32 crc = new CRC32();
		crc.update(content.getBytes(StandardCharsets.UTF_8));
		// Lowercase hex without leading zeros, the form this test writes into the package's
		// crcCode.
		return Long.toHexString(crc.getValue());
	}

	/** From the app's start to the download screen that the offer's OK opens. */
	private Intent confirmOffer() throws Exception {
		// A package must be listed before this is called. It waits for the offer intent, clicks OK
		// and returns the activity the click started, which is the download screen's intent.
		runCheck(startApp());
		Intent offer = StandInServer.awaitOnMainLooper(() -> shadowOf(app).getNextStartedActivity());
		UpgradeConfirmActivity confirm = Robolectric.buildActivity(UpgradeConfirmActivity.class, offer).setup().get();
		confirm.findViewById(R.id.com_android_miogameplat_button_ok).performClick();
		assertTrue(confirm.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void twoSecondsAfterStartANewerPackageIsOfferedWithItsReleaseNote() throws Exception {
		listPackage("\"content\":\"" + PACKAGE + "\",\"updateStyle\":1,\"releaseNote\":\"新增果园场景\"");

		runCheck(startApp());

		Intent offer = StandInServer.awaitOnMainLooper(() -> shadowOf(app).getNextStartedActivity());
		UpgradeConfirmActivity confirm = Robolectric.buildActivity(UpgradeConfirmActivity.class, offer).setup().get();
		TextView note = confirm.findViewById(R.id.com_android_miogameplat_id_textView1);
		// The release note follows a line break at the end of the offer's text.
		assertTrue(note.getText().toString().endsWith("\n新增果园场景"));
	}

	@Test
	public void withNoNewerPackageNothingShowsAndTheCheckRunsOnceADay() throws Exception {
		server.settings("{\"packages\":[]}");
		long before = checksAsked();
		Intent check = startApp();

		runCheck(check);
		// The request is logged on the server's side, so the test waits until the count rises and
		// then asserts that it rose by exactly one.
		assertEquals(before + 1, (long) StandInServer.awaitOnMainLooper(() -> checksAsked() > before ? checksAsked() : null));
		assertNull(shadowOf(app).getNextStartedActivity());

		listPackage("\"content\":\"" + PACKAGE + "\",\"updateStyle\":1,\"releaseNote\":\"新增果园场景\"");
		// The same check intent run again, now with a newer package listed, sends no request and
		// starts no offer.
		runCheck(check);
		assertEquals(before + 1, checksAsked());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void confirmingDownloadsThePackageChecksItAndOpensTheInstaller() throws Exception {
		listPackage("\"content\":\"" + PACKAGE + "\",\"updateStyle\":1,\"releaseNote\":\"新增果园场景\"");

		UpgradeActivity download = Robolectric.buildActivity(UpgradeActivity.class, confirmOffer()).setup().get();

		// The installer is started only after the download and its checks finish, so the test
		// waits for it; its data path names the written file.
		Intent install = StandInServer.awaitOnMainLooper(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(APK_TYPE, install.getType());
		assertArrayEquals(PACKAGE.getBytes(StandardCharsets.UTF_8),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertEquals("更新完成：100%", ((TextView) download.findViewById(R.id.com_android_miogameplat_textview)).getText().toString());
		assertTrue(download.isFinishing());
	}

	@Test
	public void cancelClosesTheOfferAndAForcedUpgradeOffersNoCancel() {
		// The offer is built directly, so neither the check nor the server is involved;
		// UPDATESTYLE 1 keeps Cancel visible.
		Intent offer = new Intent(app, UpgradeConfirmActivity.class)
				.setAction(UpgradeConfirmActivity.ACTION_FOREGROUND_UPGRADE).putExtra("UPDATESTYLE", 1);
		UpgradeConfirmActivity optional = Robolectric.buildActivity(UpgradeConfirmActivity.class, offer).setup().get();
		optional.findViewById(R.id.com_android_miogameplat_button_cancel).performClick();
		assertTrue(optional.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		UpgradeConfirmActivity forced = Robolectric.buildActivity(UpgradeConfirmActivity.class,
				offer.putExtra("UPDATESTYLE", 0)).setup().get();
		assertEquals(View.GONE, forced.findViewById(R.id.com_android_miogameplat_button_cancel).getVisibility());
	}

	@Test
	public void aPackageWithAWrongCrcIsNotInstalledAndTheFailureIsShownThenAWholeOneInstalls() throws Exception {
		// Swapping one three-byte character for another keeps the length at 39 bytes but changes
		// the bytes, so the CRC of the intact package no longer matches.
		String damaged = PACKAGE.replace('二', '三');
		listPackage("\"content\":\"" + damaged + "\",\"crcCode\":\"" + crcOf(PACKAGE) + "\",\"updateStyle\":1");
		Intent downloadIntent = confirmOffer();

		UpgradeActivity failed = Robolectric.buildActivity(UpgradeActivity.class, downloadIntent).setup().get();
		// The failed download closes its screen; the test waits for that before checking that no
		// installer was started.
		StandInServer.awaitOnMainLooper(() -> failed.isFinishing() ? true : null);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

		// the same package, served whole now: the next try fetches it afresh and installs it
		listPackage("\"content\":\"" + PACKAGE + "\",\"crcCode\":\"" + crcOf(PACKAGE) + "\",\"updateStyle\":1");
		// Rebuilt from the same download intent after the server's content was replaced.
		Robolectric.buildActivity(UpgradeActivity.class, downloadIntent).setup();
		Intent install = StandInServer.awaitOnMainLooper(() -> shadowOf(app).getNextStartedActivity());
		assertEquals(APK_TYPE, install.getType());
	}

	@Test
	public void aResumedDownloadThatTheServerSendsWholeIsWrittenAfresh() throws Exception {
		// a server that does not take Range answers 200 with the whole package
		byte[] whole = PACKAGE.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, read back through getAddress() when the URL is
		// built.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", exchange -> {
			// Answers 200 with the full length whatever Range header comes in.
			exchange.sendResponseHeaders(200, whole.length);
			exchange.getResponseBody().write(whole);
			exchange.close();
		});
		plain.start();
		try {
			File partial = File.createTempFile("upgrade", ".tmp");
			// A 10-byte partial file; appending the 39-byte reply to it would leave 49 bytes, so
			// equality with whole shows the file was rewritten.
			Files.write(partial.toPath(), Arrays.copyOf(whole, 10));
			assertTrue(DownloadHelper.downloadFile("http://127.0.0.1:" + plain.getAddress().getPort() + "/p.apk",
					partial, true, true, null));
			assertArrayEquals(whole, Files.readAllBytes(partial.toPath()));
		} finally {
			// Stopped in finally so the server is shut down even when an assertion fails.
			plain.stop(0);
		}
	}
}
