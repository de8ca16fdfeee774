/*
 * Runs the ComManager singleton against a StandInServer's socket endpoint. Before each test it
 * installs a MainInterface that pushes every event into a bounded queue, connects, and waits for
 * the connect event. After each test it disconnects and clears the callback, so the singleton
 * carries neither into the next test. Login and exchange replies are read from the queue or a
 * per-test queue; ping, which reaches no callback, is checked in the server's request log.
 */
package com.lanrorix.guessfruit.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.drarilor.proto.general.HeaderRequestProto;
import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitExchangeRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitExchangeResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;
import com.lanrorix.guessfruit.StandInServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ComManager against the stand-in game server, as the lobby screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ComManagerTest {
	@ClassRule
	public static final StandInServer server = new StandInServer();
	/**
	 * Capacity 10: add throws IllegalStateException once ten events sit unread, and each test
	 * reads them as it goes.
	 */
	private final BlockingQueue<Object> main = new ArrayBlockingQueue<>(10);
	/**
	 * getInstance is called per test instance but yields the one shared manager, hence the
	 * teardown in disconnect.
	 */
	private final ComManager com = ComManager.getInstance();

	@Before
	public void connect() throws Exception {
		com.setMainCallback(new MainInterface() {
			public void onConnect() { main.add("connected"); }
			// A network error puts its type string in the same queue, so a caller expecting a
			// reply would get a String instead.
			public void networkError(String type) { main.add(type); }
			public void loginCallback(GuessFruitLoginResponseProto info) { main.add(info); }
			public void GetOrUpdateCallback(GetOrUpdateProfileResponseProto info) { main.add(info); }
		});
		com.connect(server.url());
		// poll returns null after 10 seconds, which fails the equality.
		assertEquals("connected", main.poll(10, TimeUnit.SECONDS));
		assertEquals(ComManager.StatusConnected, com.getConnectStatus());
	}

	@After
	public void disconnect() {
		com.disconnect();
		com.clearMainCallback();
	}

	private GuessFruitLoginResponseProto login(String userID) throws Exception {
		HeaderRequestProto header = new HeaderRequestProto();
		header.setAction("GUESSFRUIT_LOGIN");
		header.setFrom(0);
		header.setUserID(userID);
		// The ticket is derived from the user id, so each user id logs in with its own ticket.
		header.setTicket("ticket-" + userID);
		GuessFruitLoginRequestProto req = new GuessFruitLoginRequestProto();
		req.setHeaderRequest(header);
		req.setFrom("87");
		req.setAuthJSON("{\"loginTimestamp\": \"1\",\"finalTimestamp\": \"2\",\"sign\": \"s\"}");
		com.GuessfruitLoginReq(req);
		// The reply comes through loginCallback; the cast fails if a network error string arrived
		// first.
		return (GuessFruitLoginResponseProto) main.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void pingIsAnsweredOnTheOpenConnection() throws Exception {
		com.pingRoom(new PingReq());
		// Polls the server's log every 50 ms until the ping's logged answer appears or 10 seconds
		// pass.
		long end = System.currentTimeMillis() + 10000;
		while (!server.lines.contains("ping SUCCESS") && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(server.lines.contains("ping SUCCESS"));
		assertEquals(ComManager.StatusConnected, com.getConnectStatus());
	}

	@Test
	public void loginReturnsEachUsersOwnProfile() throws Exception {
		GuessFruitLoginResponseProto first = login("10001");
		assertEquals("SUCCESS", first.getHeaderResponse().getStatus());
		assertEquals("10001", first.getUserProfile().getUserID());
		assertTrue(first.getSquare().getJoinCoin() > 0);

		// A second login on the same connection with another id must get that user's profile, not
		// the first one's nickname.
		GuessFruitLoginResponseProto second = login("10002");
		assertEquals("10002", second.getUserProfile().getUserID());
		assertNotEquals(first.getUserProfile().getNickName(), second.getUserProfile().getNickName());
	}

	@Test
	public void anExchangeTheUserCannotAffordReachesItsCallbackWithTheStatus() throws Exception {
		// A fresh user logs in first, so the exchange is made for that user.
		login("10003");
		BlockingQueue<GuessFruitExchangeResponseProto> replies = new ArrayBlockingQueue<>(1);
		com.setExchangeCallback(new ExchangeInterface() {
			public void networkError(String type) { }
			public void exchangeCallback(GuessFruitExchangeResponseProto info) { replies.add(info); }
		});
		try {
			GuessFruitExchangeRequestProto req = new GuessFruitExchangeRequestProto();
			req.setId(1);
			com.GuessfruitExchangeReq(req);
			assertEquals("COIN_LESS", replies.poll(10, TimeUnit.SECONDS).getHeaderResponse().getStatus());
		} finally {
			// Cleared in finally so a failed assertion does not leave this callback on the shared
			// manager.
			com.clearExchangeCallback();
		}
	}
}
