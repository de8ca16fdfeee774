package com.lanrorix.guessfruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.context.MioGameContext;
import com.lanrorix.guessfruit.R;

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
		Intent link = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.url() + "events/2", link.getDataString());
	}

	@Test
	public void aFinishedTaskIsClaimedOnceAndGoLeadsToTheGameOrTheMall() throws Exception {
		lobby("{\"gender\":1,\"coin\":2000,\"points\":1000}");
		host.click(R.id.id_guessfruit_home_button_hall); // the hall, which answers game-status replies first, stays open behind
		tab(2);
		List<View> tasks = rows(R.id.id_task_list);
		assertEquals("（2000/2000）", text(tasks.get(0).findViewById(R.id.id_guessfruit_task_progress)));
		assertEquals("（0/3）", text(tasks.get(1).findViewById(R.id.id_guessfruit_task_progress)));

		tasks.get(0).findViewById(R.id.id_guessfruit_task_go).performClick();
		assertEquals("领取成功，获得500金币", message());
		ok();
		titleShows(R.id.id_guessfruit_title_user_info_gold, "2500");
		tasks = rows(R.id.id_task_list);
		assertEquals(4, tasks.size()); // the claimed task has left the list

		tasks.get(0).findViewById(R.id.id_guessfruit_task_go).performClick(); // play 3 rounds
		assertEquals(0, game().getIntExtra("jointype", -1));
		host.current().finish();
		host.idle();
		tasks.get(3).findViewById(R.id.id_guessfruit_task_go).performClick(); // exchange once
		assertEquals(3, FrameActivity.mTabHost.getCurrentTab());
		host.click(R.id.id_mall_button_exchange);
		host.click(R.id.id_mall_exchange_top_content_button);
		assertEquals("兑换成功", message());
		ok();
		titleShows(R.id.id_guessfruit_title_user_info_gold, "4500");

		tab(2); // shown again, the tab shows the server's count
		View exchanged = host.idleUntil(() -> {
			View row = rows(R.id.id_task_list).get(3);
			return text(row.findViewById(R.id.id_guessfruit_task_progress)).equals("（1/1）") ? row : null;
		});
		exchanged.findViewById(R.id.id_guessfruit_task_go).performClick();
		assertEquals("领取成功，获得100金币", message());
		ok();
		titleShows(R.id.id_guessfruit_title_user_info_gold, "4600");
	}

	/** Buys the row's 2.00元 charge: the SDK's pay screen asks the platform for its pay ways and its MM pay answers unpaid. */
	private void buy(View charge) throws Exception {
		int before = server.lines.size();
		charge.findViewById(R.id.id_mall_list_item_button).performClick();
		assertEquals("付费失败", message());
		assertTrue(server.lines.subList(before, server.lines.size()).contains("billing/checkPayModel SUCCESS"));
		MioGameSDK.MioGamePaymentInfo payment = MioGameContext.getInstance().getPayContext().getPayment();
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
		titleShows(R.id.id_guessfruit_title_user_info_point, "39000");
		assertEquals("4000", title(R.id.id_guessfruit_title_user_info_gold));
		host.click(R.id.id_mall_button_exchange_log);
		assertEquals(1, rows(R.id.id_mall_log_list).size());

		host.click(R.id.id_mall_button_exchange);
		goods.get(1).findViewById(R.id.id_mall_list_item_button).performClick();
		host.idleUntil(() -> host.current() instanceof ExchangePopActivity ? true : null);
		host.type(R.id.id_exchange_name_edit, "张三");
		host.type(R.id.id_exchange_phone_number_edit, "1380013800");
		host.type(R.id.id_exchange_qq_number_edit, "12345");
		host.click(R.id.id_exchange_button_confirm);
		assertEquals("手机号码长度错误！", message());
		ok();
		host.type(R.id.id_exchange_phone_number_edit, "13800138000");
		host.click(R.id.id_exchange_button_confirm);
		assertEquals("兑换请求已提交!", message());
		ok();
		titleShows(R.id.id_guessfruit_title_user_info_point, "9000");

		host.click(R.id.id_mall_button_exchange_log); // opened again, it lists the new exchange
		List<View> log = host.idleUntil(() -> {
			List<View> rows = rows(R.id.id_mall_log_list);
			return rows.size() == 2 ? rows : null;
		});
		assertEquals("30元话费", text(log.get(0).findViewById(R.id.id_mall_list_item_text_right)));
		assertEquals("张三 13800138000", text(log.get(0).findViewById(R.id.id_mall_list_item_tip)));
		assertEquals("2000金币", text(log.get(1).findViewById(R.id.id_mall_list_item_text_right)));
	}
}
