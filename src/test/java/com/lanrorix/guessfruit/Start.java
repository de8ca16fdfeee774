package com.lanrorix.guessfruit;

import com.lanrorix.guessfruit.ui.MainActivityTest;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README, "Start"): the stand-in server up, its address stored, the launcher started as a user's first
 * start, Start pressed and the gender picked, until the lobby shows; prints the screens' texts and writes
 * target/screens/start.png and lobby.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@ClassRule
	public static final StandInServer server = new StandInServer();

	@Test
	public void start() throws Exception {
		try (AppHost host = new AppHost(server)) {
			MainActivityTest.launch(host);
			System.out.println("start screen: " + host.texts() + " -> " + host.screenshot("start"));
			MainActivityTest.guestToLobby(host);
			System.out.println("lobby: " + host.texts() + " -> " + host.screenshot("lobby"));
		}
	}
}
