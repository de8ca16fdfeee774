/*
 * Drives the lobby's home-tab screens through the host helpers. Each test enters the lobby with a
 * user JSON whose coin field sets the balance, opens a screen by its button and waits with
 * idleUntil for lists to arrive. It then checks either the dialog text message() returns or the
 * extras of the intent game() returns. Some tests call a screen's callback directly with replies
 * built by squares and header, to reach empty or failed lists the server does not send. The
 * ranking test first logs three one-character users in over a raw socket.io connection, so the
 * boards hold rows of known order.
 */
package com.lanrorix.guessfruit.ui;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.drarilor.proto.guessfruit.GuessFruitSquareResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitTopListResponseProto;
import com.drarilor.proto.guessfruit.Square;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;

/** The home tab's screens: quick start, hall, create and join room, ranking and feedback. */
public class LobbyHomeTest extends LobbyTest {
	/**
	 * Only a gender; tests that need a small balance pass their own coin value instead.
	 */
	private static final String GUEST = "{\"gender\":1}";

	/**
	 * A missing int extra reads as -1 and a missing string as null, so each failing extra shows up
	 * as a mismatch.
	 */
	private static void assertGame(Intent game, int joinType, int roomType, String roomGid) {
		assertEquals(joinType, game.getIntExtra("jointype", -1));
		assertEquals(roomType, game.getIntExtra("roomtype", -1));
		assertEquals(roomGid, game.getStringExtra("roomgid"));
	}

	@Test
	public void quickStartWithEnoughCoinsStartsTheGame() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_start);
		assertGame(game(), 0, 0, "");
	}

	@Test
	public void quickStartWithTooFewCoinsOffersTheMall() throws Exception {
		// 50 coins is under the 100 the quick start needs; after OK the mall tab, index 3, is
		// current.
		lobby("{\"gender\":1,\"coin\":50}");
		tab(2); // the task screen, which also answers game-status replies, stays open behind
		tab(0);
		host.click(R.id.id_guessfruit_home_button_start);
		assertEquals("金币不足，至少需要100金币！去商场购买金币？", message());
		ok();
		assertEquals(3, FrameActivity.mTabHost.getCurrentTab());
	}

	/** The gallery with this id, once the room list is in. */
	private Gallery gallery(int id) throws Exception {
		// Returns the gallery only once it exists and has an adapter; idleUntil keeps idling the
		// looper until then.
		return host.idleUntil(() -> {
			Gallery g = host.view(id);
			return g != null && g.getAdapter() != null ? g : null;
		});
	}

	/** Taps the hall's room i (of the stand-in's four) once it is centred, as the hall wants. */
	private void tapRoom(Gallery hall, int i) {
		// Rounds the selected position down to a multiple of 4 and adds i, so the room index is
		// position mod 4; for example selected 1002 and i = 1 give 1002 - 2 + 1 = 1001.
		hall.setSelection(hall.getSelectedItemPosition() - hall.getSelectedItemPosition() % 4 + i);
		hall.performItemClick(null, hall.getSelectedItemPosition(), 0);
	}

	@Test
	public void theHallShowsTheRoomsAndStartsTheGameInAnOpenOne() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_hall);
		Gallery gallery = gallery(R.id.id_hall_gallery);
		// Builds the item's view from the adapter rather than taking a laid-out child.
		View room = gallery.getAdapter().getView(gallery.getSelectedItemPosition(), null, gallery); // the first room
		assertEquals("10", text(room.findViewById(R.id.id_hall_gallery_gold_number)));
		assertEquals("100", text(room.findViewById(R.id.id_hall_gallery_need_gold_number)));
		assertEquals("0", text(room.findViewById(R.id.id_hall_gallery_online_number)));
		assertEquals("Lv.1", text(room.findViewById(R.id.id_hall_gallery_level_number)));
		assertEquals(View.GONE, room.findViewById(R.id.id_hall_gallery_room_lock).getVisibility());

		// Room 2 needs more coins than the guest has, so a dialog appears and is closed with its X
		// button; room 1 then starts the game with join type 1 and room type 2.
		tapRoom(gallery, 2);
		assertEquals("金币不足，该房间需要5000金币！", message());
		host.click(R.id.id_pop_window_x);
		tapRoom(gallery, 1);
		assertGame(game(), 1, 2, "");
	}

	@Test
	public void theHallTakesATapOnAnEmptyRoomList() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_hall);
		Gallery gallery = gallery(R.id.id_hall_gallery);
		// homeScreen infers HallActivity from the method reference, so the empty reply goes
		// straight to the hall's callback.
		assertAnEmptyListTakesATap(gallery, this.<HallActivity>homeScreen()::hallCallback);
	}

	@Test
	public void creatingARoomStartsTheGameInIt() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_create_room);
		Gallery gallery = gallery(R.id.id_room_create_gallery);
		gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
		Intent game = game();
		assertEquals(1, game.getIntExtra("jointype", -1));
		// The created room's gid is expected as six digits; the message shows the actual value if
		// not.
		assertTrue(game.getStringExtra("roomgid"), game.getStringExtra("roomgid").matches("\\d{6}"));
	}

	@Test
	public void creatingARoomWithoutTheCoinsShowsWhatItNeeds() throws Exception {
		// 500 coins is below the 1000 this square asks, so the dialog names both the coin and the
		// level it needs.
		lobby("{\"gender\":1,\"coin\":500}");
		host.click(R.id.id_guessfruit_home_button_create_room);
		Gallery gallery = gallery(R.id.id_room_create_gallery);
		gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
		String need = message();
		assertTrue(need, need.contains("金币：1000") && need.contains("等级:1"));
	}

	/** The screen the home tab shows now: the hall, the room creation or the boards. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T homeScreen() {
		// Unchecked: the type comes from the caller, and a different screen on top fails at the
		// caller's use.
		return (T) HomeGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	/** Hands the gallery's screen an empty room list and taps a blank item: nothing happens, no dialog. */
	private void assertAnEmptyListTakesATap(Gallery gallery, Consumer<GuessFruitSquareResponseProto> screen) throws Exception {
		// The empty reply reaches the screen first, and the idle lets the gallery take it before
		// the tap.
		screen.accept(squares());
		host.idle();
		gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0); // a blank item
		host.idle();
		assertTrue(host.dialogs().isEmpty());
	}

	/** A room list reply of these squares, as the server's would come. */
	private static GuessFruitSquareResponseProto squares(Square... squares) {
		GuessFruitSquareResponseProto reply = new GuessFruitSquareResponseProto();
		reply.setHeaderResponse(header("SUCCESS"));
		// Copied into an ArrayList rather than handing the screen List.of's unmodifiable list.
		reply.setSquares(new ArrayList<>(List.of(squares)));
		return reply;
	}

	@Test
	public void theCreateGalleryShowsASquareWithoutIconAndTakesATapOnAnEmptyList() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_create_room);
		Gallery gallery = gallery(R.id.id_room_create_gallery);
		RoomActivity room = homeScreen();
		Square noIcon = new Square(); // iconID 0
		// Flag 1 and create level 1 give the square a level label of Lv.1 with no icon set.
		noIcon.setFlag(1);
		noIcon.setCreateLevel(1);
		room.hallCallback(squares(noIcon));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the gallery lays it out
		assertEquals("Lv.1", text(gallery.getSelectedView().findViewById(R.id.id_room_gallery_create_need_level)));

		assertAnEmptyListTakesATap(gallery, room::hallCallback);
	}

	@Test
	public void joiningByNumberStartsTheGameInThatRoomAndANumberIsNeeded() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_join_room);
		host.click(R.id.id_room_join_button_join_now);
		assertEquals("请输入房间号", message());
		ok();
		// Typed into the same field after the empty-number refusal.
		host.type(R.id.id_room_join_input_edit, "999999");
		host.click(R.id.id_room_join_button_join_now);
		// Join type 1 with room type 0 and the typed number as gid.
		assertGame(game(), 1, 0, "999999");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the game asks to join after a second
		assertEquals("自定义房间时房间号不存在,请检查一下!", message()); // no such room: the game screen's dialog
		ok();
		host.idleUntil(() -> host.current() == lobby ? true : null); // the scene left: the lobby is on top
	}

	/** Logs a user in to the stand-in game server as another device would. */
	private static void otherUser(String name, String values) throws Exception {
		// The new user's values are put in the server's settings just before this socket's login.
		server.settings("{\"newUser\":" + values + "}");
		Socket socket = IO.socket(server.url()).connect();
		CountDownLatch answered = new CountDownLatch(1);
		socket.emit("GUESSFRUIT_LOGIN", new Object[] { new JSONObject("{\"headerRequest\":{\"userID\":\"" + name
				+ "\"},\"userProfile\":{\"nickName\":\"" + name + "\"}}") }, args -> answered.countDown());
		assertTrue(answered.await(10, SECONDS));
		socket.close();
	}

	@Test
	public void theThreeBoardsShowTheServersOrderWithMedalsOnTheFirstThree() throws Exception {
		otherUser("甲", "{\"coin\":5000,\"income\":1,\"luck\":30}");
		otherUser("乙", "{\"coin\":100,\"income\":50,\"luck\":10}");
		otherUser("丙", "{\"coin\":3000,\"income\":20,\"luck\":70}");
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_top);
		// Expected order of the three seeded users on each board: gold 5000 > 3000 > 100, income
		// 50 > 20 > 1, luck 70 > 30 > 10.
		String[][] orders = { { "甲", "丙", "乙" }, { "乙", "丙", "甲" }, { "丙", "甲", "乙" } };
		int[] boards = { R.id.id_top_button_gold, R.id.id_top_button_income, R.id.id_top_button_luck };
		String[] tops = { "5000", "50", "70" };
		for (int b = 0; b < 3; b++) {
			host.click(boards[b]);
			String top = tops[b];
			List<View> rows = host.idleUntil(() -> {
				List<View> r = rows(R.id.id_top_list);
				// Waits until the first row shows this board's top value, so the previous board's
				// rows are not checked again.
				return text(r.get(0).findViewById(R.id.id_top_list_item_user_info_number)).equals(top) ? r : null;
			});
			List<String> seeded = new ArrayList<>();
			long last = Long.MAX_VALUE;
			for (View row : rows) {
				String name = text(row.findViewById(R.id.id_top_list_item_user_info_nickname));
				long value = Long.parseLong(text(row.findViewById(R.id.id_top_list_item_user_info_number)));
				// Values must not rise going down, starting from Long.MAX_VALUE so the first row
				// always passes.
				assertTrue(value <= last);
				last = value;
				// Only one-character names are gathered, which leaves out the lobby's own guest
				// and any other logged-in users.
				if (name.length() == 1) {
					seeded.add(name);
				}
			}
			assertEquals(List.of(orders[b]), seeded);
			// The first three places show no number in their rank text, and the fourth shows 4.
			assertEquals("", text(rows.get(2).findViewById(R.id.id_top_list_item_top)));
			assertEquals("4", text(rows.get(3).findViewById(R.id.id_top_list_item_top)));
		}
	}

	@Test
	public void aBoardWhoseListFailedIsAskedForAgainWhenTappedAgain() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_guessfruit_home_button_top);
		rows(R.id.id_top_list); // the gold board is in
		TopActivity top = homeScreen();
		// Without the callback the real income answer is dropped, so the screen stays waiting.
		ComManager.getInstance().clearTopCallback(); // the income board's own answer is lost
		int asked = server.lines.size();
		host.click(R.id.id_top_button_income);
		// Waits for the server's logged answer to the new request, then pauses 200 ms so the
		// dropped answer has come in before the failed one is handed over.
		host.idleUntil(() -> server.lines.stream().skip(asked).anyMatch("GUESSFRUIT_TOP_LIST SUCCESS"::equals) ? true : null);
		Thread.sleep(200);
		GuessFruitTopListResponseProto failed = new GuessFruitTopListResponseProto();
		failed.setHeaderResponse(header("ERROR"));
		top.getTopListCallback(failed); // a failed answer instead
		assertEquals("获取排行列表出错", message());
		ok();
		// The callback is restored so the next request's answer reaches the screen.
		ComManager.getInstance().setTopCallback(top);

		int again = server.lines.size();
		host.click(R.id.id_top_button_income);
		host.idleUntil(() -> server.lines.stream().skip(again).anyMatch("GUESSFRUIT_TOP_LIST SUCCESS"::equals) ? true : null);
		// The progress bar going GONE shows the second answer reached the board.
		host.idleUntil(() -> top.findViewById(R.id.id_top_progressbar).getVisibility() == View.GONE ? true : null);
	}

	@Test
	public void feedbackIsPostedToTheFeedbackAddressAndAnEmptyOneIsRefused() throws Exception {
		lobby(GUEST);
		host.click(R.id.id_feedback_pop_button);
		host.idleUntil(() -> host.current() instanceof FeedbackActivity ? true : null);
		// Pressed with the field empty, which is refused with a dialog.
		host.click(R.id.id_feedback_ok);
		assertEquals("请输入你的建议！", message());
		ok();
		host.type(R.id.id_feedback_content_edit, "more fruit please");
		host.click(R.id.id_feedback_ok);

		host.idleUntil(() -> host.current() == lobby ? true : null); // the screen closed
		host.idleUntil(() -> server.lines.stream().anyMatch(l -> l.startsWith("feedback {") // the server's output is read on its own thread
				&& l.contains("\"content\":\"more fruit please")) ? true : null);
	}
}
