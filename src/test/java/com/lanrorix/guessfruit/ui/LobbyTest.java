package com.lanrorix.guessfruit.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilor.proto.general.HeaderResponseProto;
import com.lanrorix.guessfruit.AppHost;
import com.lanrorix.guessfruit.GuessFruit;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opens the lobby as the start does (first start, Start, a new guest) against one stand-in server a class. */
@RunWith(RobolectricTestRunner.class)
public abstract class LobbyTest {
	@ClassRule
	public static final StandInServer server = new StandInServer();
	AppHost host;
	FrameActivity lobby;

	/** Opens the lobby of a new guest whose starting values are this JSON (the stand-in's settings.newUser). */
	void lobby(String newUser) throws Exception {
		server.settings("{\"newUser\":" + newUser + "}");
		host = new AppHost(server);
		MainActivityTest.launch(host);
		host.click(R.id.id_guessfruit_main_button_start);
		lobby = host.idleUntil(() -> host.find(FrameActivity.class));
		host.idleUntil(() -> lobby.findViewById(R.id.id_guessfruit_progressbar).getVisibility() == View.GONE ? true : null); // the profile is in
	}

	@After
	public void close() throws Exception {
		if (host != null) {
			host.close();
		}
	}

	String title(int id) {
		return text(lobby.findViewById(id));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text of the shown view with this id, in a dialog or on screen. */
	String text(int id) {
		return text(host.view(id));
	}

	/** Waits until the title bar's view shows this text. */
	void titleShows(int id, String text) throws Exception {
		host.idleUntil(() -> title(id).equals(text) ? true : null);
	}

	/** The text of the newest showing message dialog, once there is one (MessageDialog indents it). */
	String message() throws Exception {
		return text(host.<TextView>idleUntil(() -> {
			TextView newest = null;
			for (Dialog d : host.dialogs()) {
				newest = d.findViewById(R.id.id_pop_window_text) != null ? d.findViewById(R.id.id_pop_window_text) : newest;
			}
			return newest;
		})).trim();
	}

	/** Closes the newest message dialog with its OK button. */
	void ok() throws Exception {
		host.click(R.id.id_pop_window_ok);
	}

	/** The intent that started the game screen, once it is on top. */
	Intent game() throws Exception {
		return host.idleUntil(() -> host.current() instanceof GuessFruit ? host.current().getIntent() : null);
	}

	/** A reply header with this status, for a reply a test hands to a screen itself. */
	static HeaderResponseProto header(String status) {
		HeaderResponseProto header = new HeaderResponseProto();
		header.setStatus(status);
		return header;
	}

	/** Shows lobby tab i: 0 home, 1 events, 2 tasks, 3 mall. */
	void tab(int i) throws Exception {
		FrameActivity.mTabHost.setCurrentTab(i);
		host.idle();
	}

	/** The rows of the list with this id on screen, as its adapter makes them, once it has some. */
	List<View> rows(int listId) throws Exception {
		ListAdapter adapter = host.idleUntil(() -> {
			ListView list = host.view(listId);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list.getAdapter() : null;
		});
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, host.view(listId)));
		}
		return rows;
	}
}
