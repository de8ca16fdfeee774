/*
 * Covers the lobby's events, tasks and mall tabs through tab(n) and the host helpers, with the
 * user JSON's coin and points setting the starting balances. Tests wait for lists with rows or
 * idleUntil and check row texts, dialogs and the title bar's balances. Some hand built replies
 * straight to a screen's callback. Others drop the game-server login with unlogged and restore it
 * with loggedIn to reach lists the server refused. Payments are checked through the payment
 * MioGameContext holds and the server's log of the platform request.
 */
package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.context.MioGameContext;
import com.drarilor.proto.guessfruit.Activty;
import com.drarilor.proto.guessfruit.GuessFruitTaskResponseProto;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The lobby's other tabs: events, tasks, and the mall's gold, exchange and log, and the pay pop-up. */
public class LobbyTabsTest extends LobbyTest {
	@Test
	public void theEventsShowTitleAndTextAndAPictureOpensItsLink() throws Exception {
		lobby("{\"gender\":1}");
		tab(1);
		ExpandableListView list = host.idleUntil(() -> {
			ExpandableListView l = host.view(R.id.id_activity_list);
			return l != null && l.getExpandableListAdapter() != null ? l : null;
		});
		ExpandableListAdapter events = list.getExpandableListAdapter();
		// Three events; the second group's title and the first event's text are checked.
		assertEquals(3, events.getGroupCount());
		assertEquals("首充大礼包", text(events.getGroupView(1, false, null, list).findViewById(R.id.id_activity_title_text)));
		assertEquals("新用户拥有2000金币即送500金币，到任务页领取。",
				text(events.getChildView(0, 0, true, null, list).findViewById(R.id.id_activity_child_text)));

		View picture = host.idleUntil(() -> {
			View image = events.getChildView(1, 0, true, null, list).findViewById(R.id.id_activity_child_image);
			return image.hasOnClickListeners() ? image : null; // once the picture has come from the server
		});
		picture.performClick();
		host.idle();
		// host.outside collects intents sent out of the app; the last one is the picture's link.
		Intent link = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.url() + "events/2", link.getDataString());

		// that row reused for an event whose picture is not in yet keeps neither the picture nor the link
		Activty other = new Activty();
		other.setPicURL(server.url() + "pictures/activity-9.png");
		other.setDirectURL(server.url() + "events/9");
		((ActivityActivity.ActivityExpandableListAdapter) events).setNewList(List.of(other));
		// The old picture's row is passed as the convert view, so the adapter reuses it.
		ImageView image = events.getChildView(0, 0, true, (View) picture.getParent(), list).findViewById(R.id.id_activity_child_image);
		assertNull(image.getDrawable());
		assertFalse(image.hasOnClickListeners());
	}

	@Test
	public void tasksShowWhenAnEmptyTaskListIsFollowedByTasks() throws Exception {
		lobby("{\"gender\":1}");
		tab(2);
		View list = host.view(R.id.id_task_list);
		rows(R.id.id_task_list);
		GuessFruitTaskResponseProto empty = new GuessFruitTaskResponseProto();
		empty.setHeaderResponse(header("SUCCESS"));
		empty.setTasks(new ArrayList<>());
		((TaskActivity) list.getContext()).taskCallback(empty);
		host.idle();
		assertEquals(View.GONE, list.getVisibility());
		tab(0);
		// Leaving and coming back sends a new request, which brings back all five tasks.
		tab(2); // shown again, the tab asks for its list again
		assertEquals(5, rows(R.id.id_task_list).size());
	}

	@Test
	public void aFinishedTaskIsClaimedOnceAndGoLeadsToTheGameOrTheMall() throws Exception {
		lobby("{\"gender\":1,\"coin\":2000,\"points\":1000}");
		host.click(R.id.id_guessfruit_home_button_hall); // the hall, which answers game-status replies first, stays open behind
		tab(2);
		List<View> tasks = rows(R.id.id_task_list);
		// With 2000 coins the first task is complete, while the second counts 0 of 3.
		assertEquals("（2000/2000）", text(tasks.get(0).findViewById(R.id.id_guessfruit_task_progress)));
		assertEquals("（0/3）", text(tasks.get(1).findViewById(R.id.id_guessfruit_task_progress)));

		tasks.get(0).findViewById(R.id.id_guessfruit_task_go).performClick();
		assertEquals("领取成功，获得500金币", message());
		ok();
		// 2000 coins plus the 500 claimed.
		titleShows(R.id.id_guessfruit_title_user_info_gold, "2500");
		tasks = rows(R.id.id_task_list);
		assertEquals(4, tasks.size()); // the claimed task has left the list

		// After the claim the first row is the three-rounds task, which starts a game with join
		// type 0.
		tasks.get(0).findViewById(R.id.id_guessfruit_task_go).performClick(); // play 3 rounds
		assertEquals(0, game().getIntExtra("jointype", -1));
		host.current().finish();
		host.idle();
		// Row 3 of the four left is the exchange task, which switches to the mall tab.
		tasks.get(3).findViewById(R.id.id_guessfruit_task_go).performClick(); // exchange once
		assertEquals(3, FrameActivity.mTabHost.getCurrentTab());
		host.click(R.id.id_mall_button_exchange);
		rows(R.id.id_mall_exchange_list); // the goods and the top offer are in
		host.click(R.id.id_mall_exchange_top_content_button);
		assertEquals("兑换成功", message());
		ok();
		// The top offer adds 2000 coins: 2500 + 2000.
		titleShows(R.id.id_guessfruit_title_user_info_gold, "4500");

		tab(2); // shown again, the tab shows the server's count
		View exchanged = host.idleUntil(() -> {
			View row = rows(R.id.id_task_list).get(3);
			return text(row.findViewById(R.id.id_guessfruit_task_progress)).equals("（1/1）") ? row : null;
		});
		exchanged.findViewById(R.id.id_guessfruit_task_go).performClick();
		assertEquals("领取成功，获得100金币", message());
		ok();
		// 4500 plus the 100 claimed.
		titleShows(R.id.id_guessfruit_title_user_info_gold, "4600");
	}

	/** Buys the row's 2.00元 charge: the SDK's pay screen asks the platform for its pay ways and its MM pay answers unpaid. */
	private void buy(View charge) throws Exception {
		int before = server.lines.size();
		// The platform request must come after this click, so only log lines past before are
		// searched.
		charge.findViewById(R.id.id_mall_list_item_button).performClick();
		assertEquals("付费失败", message());
		assertTrue(server.lines.stream().skip(before).anyMatch("billing/checkPayModel SUCCESS"::equals));
		MioGameSDK.MioGamePaymentInfo payment = MioGameContext.getInstance().getPayContext().getPayment();
		// The amount is in hundredths: the 2.00 charge is 200.
		assertEquals(200, payment.getAmount());
		assertEquals(server.url() + "order/notify", payment.getNotifyUrl()); // from the login reply
		ok();
	}

	@Test
	public void buyingGoldOpensThePayScreenForTheAmountAndReportsItUnpaid() throws Exception {
		lobby("{\"gender\":1}");
		tab(3);
		List<View> charges = rows(R.id.id_mall_gold_list);
		assertEquals("1000金币", text(R.id.id_mall_gold_top_content_text_left));
		assertEquals("0.10元", text(R.id.id_mall_gold_top_content_text_right));
		assertEquals("2.00元", text(charges.get(0).findViewById(R.id.id_mall_list_item_text_right)));
		buy(charges.get(0));

		tab(0);
		host.click(R.id.id_pay_pop_button);
		host.idleUntil(() -> host.current() instanceof PaypopActivity ? true : null);
		// The pay pop-up's first charge must go through the same pay path as the mall's.
		buy(rows(R.id.id_pay_pop_gold_list).get(0));
	}

	@Test
	public void exchangesShowGoodsAndLogTakeAnAddressAndRefuseABadPhone() throws Exception {
		lobby("{\"gender\":1,\"coin\":2000,\"points\":40000}");
		tab(3);
		host.click(R.id.id_mall_button_exchange);
		List<View> goods = rows(R.id.id_mall_exchange_list);
		assertEquals("1000积分", text(R.id.id_mall_exchange_top_content_text_left));
		assertEquals("30元话费", text(goods.get(1).findViewById(R.id.id_mall_list_item_text_right)));

		host.click(R.id.id_mall_exchange_top_content_button);
		assertEquals("兑换成功", message());
		ok();
		// The top offer costs 1000 points (40000 to 39000) and gives 2000 coins, which the gold
		// check right after confirms.
		titleShows(R.id.id_guessfruit_title_user_info_point, "39000");
		assertEquals("4000", title(R.id.id_guessfruit_title_user_info_gold));
		host.click(R.id.id_mall_button_exchange_log);
		assertEquals(1, rows(R.id.id_mall_log_list).size());

		host.click(R.id.id_mall_button_exchange);
		goods.get(1).findViewById(R.id.id_mall_list_item_button).performClick();
		host.idleUntil(() -> host.current() instanceof ExchangePopActivity ? true : null);
		host.type(R.id.id_exchange_name_edit, "张三");
		// A 10-digit phone number is refused; the 11-digit one below is accepted.
		host.type(R.id.id_exchange_phone_number_edit, "1380013800");
		host.type(R.id.id_exchange_qq_number_edit, "12345");
		host.click(R.id.id_exchange_button_confirm);
		assertEquals("手机号码长度错误！", message());
		ok();
		host.type(R.id.id_exchange_phone_number_edit, "13800138000");
		host.click(R.id.id_exchange_button_confirm);
		assertEquals("兑换请求已提交!", message());
		ok();
		// The second good costs 30000 points: 39000 - 30000 = 9000.
		titleShows(R.id.id_guessfruit_title_user_info_point, "9000");

		host.click(R.id.id_mall_button_exchange_log); // opened again, it lists the new exchange
		List<View> log = host.idleUntil(() -> {
			List<View> rows = rows(R.id.id_mall_log_list);
			return rows.size() == 2 ? rows : null;
		});
		// Newest first: the new exchange heads the log with name and phone as its tip, and the top
		// offer's exchange follows.
		assertEquals("30元话费", text(log.get(0).findViewById(R.id.id_mall_list_item_text_right)));
		assertEquals("张三 13800138000", text(log.get(0).findViewById(R.id.id_mall_list_item_tip)));
		assertEquals("2000金币", text(log.get(1).findViewById(R.id.id_mall_list_item_text_right)));
	}

	/** Connects the game server again without its login, so the stand-in refuses the mall's requests (UNLOGIN). */
	private void unlogged() throws Exception {
		ComManager com = ComManager.getInstance();
		com.disconnect();
		// Reconnects to the same URL with no login sent after it.
		com.connect(Params.getInstance(host.app).getGameServerUrl());
		// Waits for connect status 2 before any request is made.
		host.idleUntil(() -> com.getConnectStatus() == 2 ? true : null);
	}

	/** Logs in again as the start screen does after a reconnect. */
	private void loggedIn() throws Exception {
		// Login successes logged before, so the wait below ends on the new one.
		long before = server.lines.stream().filter("GUESSFRUIT_LOGIN SUCCESS"::equals).count();
		MainActivity.getInstance().reconnectNetwork();
		host.idleUntil(() -> server.lines.stream().filter("GUESSFRUIT_LOGIN SUCCESS"::equals).count() > before ? true : null);
	}

	@Test
	public void aRefusedChargeListIsAskedForAgainWhenItsTabIsShownAgain() throws Exception {
		lobby("{\"gender\":1}");
		unlogged();
		tab(3);
		assertEquals("用户尚未登录", message());
		ok();
		loggedIn();
		host.click(R.id.id_mall_button_buy_gold);
		// Pressing the gold button after login asks again and gets four charges, and the spinner
		// is gone.
		assertEquals(4, rows(R.id.id_mall_gold_list).size());
		assertNull(host.view(R.id.id_mall_progressbar));
	}

	@Test
	public void refusedExchangeAndLogListsAreAskedForAgainWhenTheirTabsAreShownAgain() throws Exception {
		lobby("{\"gender\":1}");
		tab(3);
		// The gold list is loaded while still logged in, so only the exchange and log requests are
		// refused.
		rows(R.id.id_mall_gold_list);
		unlogged();
		host.click(R.id.id_mall_button_exchange);
		assertEquals("用户尚未登录", message());
		ok();
		host.click(R.id.id_mall_button_exchange_log);
		assertEquals("用户尚未登录", message());
		ok();
		loggedIn();
		host.click(R.id.id_mall_button_exchange);
		// Both refused lists are asked for again once shown after login: three goods, and the
		// log's spinner leaves though no rows come.
		assertEquals(3, rows(R.id.id_mall_exchange_list).size());
		host.click(R.id.id_mall_button_exchange_log); // a new guest's log is empty: the spinner goes once it is in
		host.idleUntil(() -> host.view(R.id.id_mall_progressbar) == null ? true : null);
	}
}
