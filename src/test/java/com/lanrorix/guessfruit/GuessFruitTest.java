/*
 * Drives the GuessFruit game activity against the test server's socket.io game events. Before each
 * test, a fresh user logs in through ComManager, and the test then starts the activity with the
 * extras the lobby gives. What the native scene was told is read from a log file whose path is set
 * for each test. When a test needs a second player, it uses a separate socket.io client whose
 * emitted events are answered with JSON. await polls that log while advancing the main looper's
 * clock, and answered counts the server's printed lines to show which requests went out. The pay
 * test instead runs the whole app through AppHost to reach the SDK pay screen.
 */
package com.lanrorix.guessfruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.miogameplat.activities.PayMainActivity;
import com.drarilor.proto.general.HeaderRequestProto;
import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.MainInterface;
import com.lanrorix.guessfruit.ui.PayActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game screen as the lobby starts it, on the engine and native scene stand-ins, against the stand-in's
 * game events. What the scene is told is read from the native log; a second player is a raw socket.io client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuessFruitTest {
	/**
	 * One server process serves every test of the class, so its lines accumulate across tests.
	 */
	@ClassRule
	public static final StandInServer server = new StandInServer();
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Static so it grows across the class's tests, giving each test new user IDs: with users at 1,
	 * me() is 31101 and him() is 32101.
	 */
	private static int users = 0;
	private ComManager com;
	/**
	 * Holds one answer: ArrayBlockingQueue.add throws if a second login answer arrives before poll
	 * takes the first.
	 */
	private final BlockingQueue<GuessFruitLoginResponseProto> logins = new ArrayBlockingQueue<>(1);
	private File log;
	private ActivityController<GuessFruit> game;
	private Socket other;

	private final MainInterface main = new MainInterface() {
		public void onConnect() { }
		public void networkError(String type) { }
		public void loginCallback(GuessFruitLoginResponseProto info) { logins.add(info); }
		public void GetOrUpdateCallback(GetOrUpdateProfileResponseProto info) { }
	};

	@Before
	public void logIn() throws Exception {
		log = folder.newFile("native.log");
		// The log's path is handed over through the system property game.native.log; lines and
		// await read that file.
		System.setProperty("game.native.log", log.getPath());
		users++;
		login(me());
	}

	/** This test's user and the second player; the stand-in names a guest after the last four digits. */
	private static String me() {
		return "31" + (100 + users);
	}

	private static String him() {
		return "32" + (100 + users);
	}

	/** Logs the user into the game server as MainActivity does (the stand-in checks no ticket). */
	private void login(String userID) throws Exception {
		com = ComManager.getInstance();
		com.setMainCallback(main);
		com.connect(server.url());
		HeaderRequestProto header = new HeaderRequestProto();
		header.setUserID(userID);
		GuessFruitLoginRequestProto req = new GuessFruitLoginRequestProto();
		req.setHeaderRequest(header);
		com.GuessfruitLoginReq(req);
		// Waits up to 10 s for loginCallback to put the server's answer in logins.
		assertEquals("SUCCESS", logins.poll(10, TimeUnit.SECONDS).getHeaderResponse().getStatus());
	}

	@After
	public void leave() throws Exception {
		if (game != null) {
			// The activity is walked down through pause and stop before destroy, as a device would
			// do it.
			game.pause().stop().destroy();
		}
		if (other != null) {
			other.disconnect();
		}
		// Disconnecting and clearing the callback keeps this test's connection from answering into
		// the next test's queue.
		com.disconnect();
		com.clearMainCallback();
	}

	/** Starts the game screen with the extras HallActivity (jointype 1, no room) or RoomActivity (a room) gives. */
	private void start(int type, String gid) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GuessFruit.class);
		intent.putExtra("jointype", 1).putExtra("roomtype", type).putExtra("roomgid", gid);
		// setup runs create, start and resume, so the join logic runs as the screen appears.
		game = Robolectric.buildActivity(GuessFruit.class, intent).setup();
	}

	/** A second player on its own connection, logged in; answers come back as JSON. */
	private JSONObject send(String event, String json) throws Exception {
		if (other == null) {
			IO.Options options = new IO.Options();
			// forceNew gives the second player its own connection instead of one shared with the
			// app's client.
			options.forceNew = true;
			other = IO.socket(server.url(), options).connect();
			// other is already set, so this recursive call skips the connect branch and logs the
			// second player in before the first real event.
			send("GUESSFRUIT_LOGIN", "{headerRequest:{userID:'" + him() + "'}}");
		}
		BlockingQueue<Object> answer = new ArrayBlockingQueue<>(1);
		other.emit(event, new Object[] { new JSONObject(json) }, args -> answer.add(args[0]));
		// Answers null if the server does not acknowledge within 10 s.
		return (JSONObject) answer.poll(10, TimeUnit.SECONDS);
	}

	private List<String> lines() throws Exception {
		return Files.readAllLines(log.toPath());
	}

	/** Lets the app run (main looper on the emulated clock, GL thread on its own) until the scene is told the text. */
	private String await(String text) throws Exception {
		// Each pass rereads the whole log, advances the emulated main-looper clock by 100 ms, and
		// sleeps 20 ms of real time so the GL thread and socket answers can progress.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (String line : lines()) {
				if (line.contains(text)) {
					return line;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		throw new AssertionError("the scene was not told \"" + text + "\": " + lines());
	}

	/** How many requests the stand-in answered so far, by its log line's start. */
	private static long answered(String start) {
		// Counts matching lines the server printed, so a rise shows a request was answered.
		return server.lines.stream().filter(line -> line.startsWith(start)).count();
	}

	/** Joins a room the second player made, so the seats are turned: the user's seat comes first. */
	private String joinTheSecondPlayersRoom() throws Exception {
		// The second player creates and enters a type 1 room; the user then starts the screen with
		// that gid and room type 0.
		String gid = send("GUESSFRUIT_CREATE_ROOM", "{type:1}").getJSONObject("room").getString("id");
		assertEquals("SUCCESS", send("GUESSFRUIT_GO_INTO_GAME", "{gid:'" + gid + "'}").getJSONObject("headerResponse").getString("status"));
		start(0, gid);
		return gid;
	}

	@Test
	public void joinGoesOutAfterASecondAndSeatsTheUserFirst() throws Exception {
		String gid = joinTheSecondPlayersRoom();
		long joins = answered("GUESSFRUIT_GO_INTO_GAME");
		// 900 ms of emulated time plus 300 ms of real time, with the join count unchanged, shows
		// the join was not yet sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		Thread.sleep(300);
		assertEquals(joins, answered("GUESSFRUIT_GO_INTO_GAME"));
		String joined = await("joinGameSuccuess");
		// The user has seat 1 but is listed first: with users at 1 the list is 游客1101, three empty
		// seats, then 游客2101.
		assertTrue(joined, joined.startsWith("joinGameSuccuess room=" + gid + " type=1 status=0 pool=0 seat=1 isFirst=0 players=[游客"
				+ me().substring(1) + ",-,-,-,游客" + him().substring(1) + "] chargePoint=200"));
		await("changeToMainscene");
	}

	@Test
	public void aRoundWithASecondPlayerReachesTheSceneThroughTheQueue() throws Exception {
		String gid = joinTheSecondPlayersRoom(), me = me(), him = him();
		await("changeToMainscene");
		// The user readies first, so only the user's status is 1; the second player's ready then
		// moves the room to status 1 with a pool of 20.
		GuessFruit.sendGameReady(gid, 1);
		await("gameReadySuccuess gid=" + gid + " roomStatus=0 pool=0 follow=0 hold=0 statuses=[" + me + ":1,-,-,-," + him + ":0]");
		send("GUESSFRUIT_GAME_READY", "{gid:'" + gid + "',type:1,seatIdx:0}");
		await("chooseFruitsNotice gid=" + gid + " roomStatus=1 pool=20 follow=20 hold=20 statuses=[" + me + ":1,-,-,-," + him + ":1]");
		GuessFruit.sendUpLoadFruit(gid, 1, 0, 1, 2, 3, 4);
		await("UpLoadFruitSuccuess");
		await("chooseFruitsReadyNotice gid=" + gid + " seat=1");
		send("GUESSFRUIT_UPLOAD_FRUIT", "{gid:'" + gid + "',type:1,seatIdx:0,choseFruits:[6,7,8,9,10]}");
		await("chooseFruitsReadyNotice gid=" + gid + " seat=0");
		await("followRefreshNotice gid=" + gid + " current=0 last=-1 roomStatus=2 pool=20");
		// The second player's follow raises the pool from 20 to 30 and hands the turn to seat 1,
		// the user.
		send("GUESSFRUIT_FOLLOW", "{gid:'" + gid + "',type:1,followType:1}");
		await("followRefreshNotice gid=" + gid + " current=1 last=0 roomStatus=2 pool=30");
		GuessFruit.sendFollowGame(gid, 1, 1);
		await("FollowSuccuess");
		await("followRefreshNotice gid=" + gid + " current=-1 last=1");
		await("RefreshGameNotice room=" + gid + " type=1 status=0");
		await("RefreshPlayerNotice players=[游客" + me.substring(1) + ",-,-,-,游客" + him.substring(1) + "]");
		// The second player quits, and the scene must see the kick-out and a player list with only
		// the user.
		send("GUESSFRUIT_QUIT_GAME", "{gid:'" + gid + "',type:1}");
		await("KickOutGameNotice type=1 gid=" + gid + " userID=" + him + " style=0");
		await("RefreshPlayerNotice players=[游客" + me.substring(1) + ",-,-,-,-]");
	}

	@Test
	public void withTooFewCoinsTheJoinShowsItsDialogAndQuits() throws Exception {
		// A new user made now gets 50 coins; the finally block resets the setting so later tests'
		// new users get the default.
		server.settings("{\"newUser\":{\"coin\":50}}");
		try {
			// Prefix 33 gives a user ID that neither me() nor him() produces, so the server
			// creates it fresh.
			login("33" + (100 + users)); // a new user, with 50 coins
		} finally {
			server.settings("{\"newUser\":null}");
		}
		start(1, "");
		Dialog dialog = StandInServer.awaitOnMainLooper(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowDialog.getLatestDialog();
		});
		assertTrue(((TextView) dialog.findViewById(R.id.id_pop_window_text)).getText().toString().contains("金币不够!"));
		dialog.findViewById(R.id.id_pop_window_ok).performClick();
		await("QuitGameSuccess");
		// Pressing OK on the dialog quits the game, and the activity then finishes.
		assertEquals(true, StandInServer.awaitOnMainLooper(() -> game.get().isFinishing() ? true : null)); // back to the lobby
	}

	/** Joins from the hall (a room of type 1) and answers the room's gid. */
	private String joinFromTheHall() throws Exception {
		start(1, "");
		String joined = await("joinGameSuccuess");
		// Takes the text between "room=" and " type=": for "joinGameSuccuess room=R7 type=1 ..."
		// it answers R7.
		return joined.substring(joined.indexOf("room=") + 5, joined.indexOf(" type="));
	}

	@Test
	public void chatThenChangeRoomWhichDropsTheOldRoomsPushesThenQuit() throws Exception {
		String gid = joinFromTheHall();
		GuessFruit.sendRoomMsg(gid, 1, "你好", 3);
		await("roomMsgNotice type=1 gid=" + gid + " userID=" + me() + " msg=你好 proID=3");
		GuessFruit.changeRoom(0, gid, 1);
		String changed = await("changeRoomSuccuess");
		String newGid = changed.substring(changed.indexOf("room=") + 5, changed.indexOf(" type="));
		assertTrue(changed, !newGid.equals(gid) && changed.contains("seat=0 isFirst=1 players=[游客" + me().substring(1) + ",-,-,-,-]"));
		GuessFruit.sendRoomMsg(newGid, 1, "再见", 0);
		await("roomMsgNotice type=1 gid=" + newGid);
		// the old room's kick-out of the leaving user came before that message, for the old gid: dropped
		assertFalse(lines().toString().contains("KickOutGameNotice"));
		GuessFruit.leaveGame(newGid, 1);
		await("QuitGameSuccess");
		assertEquals(true, StandInServer.awaitOnMainLooper(() -> game.get().isFinishing() ? true : null));
	}

	@Test
	public void tasksInTheGameComeWithTheProfile() throws Exception {
		joinFromTheHall();
		GuessFruit.sendTaskRequest();
		// The task list arrives together with the user's profile, here a new user's 2000 coins.
		await("getTaskListSuccess tasks=[1,2,3,4,5] user=" + me() + " coin=2000");
	}

	@Test
	public void settingsFromTheSceneAreKeptAcrossARestart() throws Exception {
		start(1, "");
		GuessFruit.setSettingMusic(false);
		GuessFruit.setSettingAudio(false);
		GuessFruit.setChatLanguage(2);
		// Destroying and restarting the activity shows the settings are read back, not kept only
		// in the instance.
		game.pause().stop().destroy();
		start(1, "");
		assertFalse(GuessFruit.getSettingMusic());
		assertFalse(GuessFruit.getSettingAudio());
		assertEquals(2, GuessFruit.getChatLanguage());
	}

	@Test
	public void pausingHoldsTheQueueAndResumingLetsItRun() throws Exception {
		String gid = joinFromTheHall();
		long sent = answered("GUESSFRUIT_SEND_ROOM_MSG");
		// While paused, the server still answers the message, but the scene must not be told.
		game.pause();
		GuessFruit.sendRoomMsg(gid, 1, "稍等", 0);
		StandInServer.awaitOnMainLooper(() -> answered("GUESSFRUIT_SEND_ROOM_MSG") > sent ? true : null);
		// Ten emulated seconds plus half a real second give the held queue time to leak if it were
		// not held.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Thread.sleep(500);
		assertFalse(lines().toString().contains("稍等"));
		game.resume();
		await("roomMsgNotice type=1 gid=" + gid + " userID=" + me() + " msg=稍等");
	}

	@Test
	@Config(application = GuessFruitApplication.class)
	public void payInTheGameOpensTheSdkPayScreenForTheRoomsChargePoint() throws Exception {
		// AppHost drops the ComManager singleton, so the earlier connection is closed first and
		// login makes a new one.
		com.disconnect();
		try (AppHost host = new AppHost(server)) {
			host.launch(); // the lobby's first screen, which the game pays from
			login(me());
			start(1, "");
			String joined = await("joinGameSuccuess");
			assertTrue(joined, joined.endsWith(" chargePoint=200 chargePointDesc=2元购买2000金币 chargeID=2"));
			PayActivity.MioGameSDKPayForGame(200, "2元购买2000金币", "2");
			// peekNextStartedActivity leaves the intent in the queue; the pay screen is only
			// checked, not started.
			Intent pay = shadowOf(host.app).peekNextStartedActivity();
			assertEquals(PayMainActivity.class.getName(), pay.getComponent().getClassName());
			assertEquals(200L, pay.getLongExtra(PayMainActivity.PRODUCT_AMOUNT, 0));
			assertEquals("2元购买2000金币", pay.getStringExtra(PayMainActivity.PRODUCT_NAME));
		}
	}
}
