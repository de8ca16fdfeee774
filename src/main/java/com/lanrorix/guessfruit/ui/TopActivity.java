/*
 * Shows three leaderboards (gold, income and luck), each fetched from the server through the
 * shared ComManager and cached after its first successful reply. onCreate registers this activity
 * for top-list replies, wires the three board buttons and requests the gold board. Each button
 * restyles the buttons and title and records the picked board, then either shows the cached list
 * or sends a request under a spinner. Replies go through getTopListCallback to mHandler, which
 * hides the spinner, clears the pending marker and passes the result to handleGetTopListResponse.
 * That method fills the cache named by the response and redraws only if that board is still
 * picked, and one adapter is reused for every board by swapping its list and type.
 */
package com.lanrorix.guessfruit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilor.proto.guessfruit.GuessFruitTopListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitTopListResponseProto;
import com.drarilor.proto.guessfruit.Top;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.TopInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.util.List;

public class TopActivity extends MioHallBaseActivity implements TopInterface {
	/**
	 * Taken from ComManager.getInstance in onCreate; each of the three send methods uses it, so it
	 * must be set before any request goes out.
	 */
	private ComManager comManager;

	/**
	 * A null cache means no successful reply yet, so the matching show method requests it; an
	 * empty but non-null list is cached and just hides the ListView.
	 */
	private List<Top> mTopGoldList;
	private List<Top> mTopIncomeList;
	private List<Top> mTopLuckList;

	/**
	 * Holds the type of the last list request sent plus one: 1 gold, 2 income, 3 luck, and 0
	 * before any and once a reply has come. A send is skipped only while the same type awaits
	 * its reply.
	 */
	private int pendingTopListRequest = 0;

	/** The board the user picked: 0 gold, 1 income, 2 luck. */
	private int mTopType = 0;

	private ListView mTopListView;
	/**
	 * Created on the first non-empty board shown, then kept and refilled through setNewList for
	 * later boards.
	 */
	private topListAdapter mTopListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_top_activity);

		comManager = ComManager.getInstance();
		// The callback is registered before the first request is sent below, so the reply has a
		// receiver.
		comManager.setTopCallback(this);

		setTopButton();
		// show progressbar
		showProgress();
		// try to get gold top list.
		sendTopGoldListRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Mirrors the setTopCallback call made in onCreate.
		if (comManager != null) {
			comManager.clearTopCallback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * super is not called, so Back switches to the home tab instead of closing this activity.
	 */
	public void onBackPressed() {
		backHomeActivity();
		return;
	}

	private void backHomeActivity() {

		// Resets the current tab label to the home drawable before switching to tab 0, so the tab
		// bar matches the page shown.
		TextView title = (TextView) FrameActivity.mTabHost.getCurrentTabView()
				.findViewById(R.id.id_guessfruit_tab_button);
		title.setBackgroundResource(R.drawable.drawable_tab_home);

		// back to home activity
		FrameActivity.mTabHost.setCurrentTab(0);
		HomeGroupTab.group.startHomeActivity();

	}

	// ////////////////////
	// =============update views=====================

	private void showProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_top_progressbar);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_top_progressbar);
		progressBar.setVisibility(View.GONE);
	}

	private void popFailMsg(String msg) {
		// Both listener methods are empty, so the dialog only informs and dismissing it leaves the
		// screen unchanged.
		MessageDialog.show(HomeGroupTab.group, 1, msg,
				new IMessageDialogClickListener() {

					@Override
					public void OnOkClick() {
					}

					@Override
					public void OnCancelClick() {
					}
				}, null);
	}

	/**
	 * Each button routes to its show method, which also fetches the board if it is not cached yet.
	 */
	private void setTopButton() {
		ImageButton sendBtn_gold = (ImageButton) findViewById(R.id.id_top_button_gold);
		ImageButton sendBtn_income = (ImageButton) findViewById(R.id.id_top_button_income);
		ImageButton sendBtn_luck = (ImageButton) findViewById(R.id.id_top_button_luck);

		sendBtn_gold.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTopGoldList();
			}
		});
		sendBtn_income.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTopIncomeList();
			}
		});
		sendBtn_luck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showTopLuckList();
			}
		});
	}

	// type :topGold=0; topIncome=1; topLuck=2;
	private void showTopViewList(int type) {
		// Any type outside 0 to 2 leaves the list null, and a null or empty list hides the
		// ListView so no rows from another board stay on screen.
		mTopListView = (ListView) findViewById(R.id.id_top_list);

		List<Top> tmpTopList = null;
		if (type == 0) {
			tmpTopList = mTopGoldList;
		} else if (type == 1) {
			tmpTopList = mTopIncomeList;
		} else if (type == 2) {
			tmpTopList = mTopLuckList;
		}

		if (tmpTopList == null) {
			mTopListView.setVisibility(View.GONE);
		} else {
			if (tmpTopList.size() == 0) {
				mTopListView.setVisibility(View.GONE);
			} else {
				mTopListView.setVisibility(View.VISIBLE);
				if (mTopListAdapter == null) {
					mTopListAdapter = new topListAdapter(TopActivity.this,
							tmpTopList, type);// 创建适配器
				} else {
					mTopListAdapter.setNewList(tmpTopList, type);
				}
				// 设置适配器
				mTopListView.setAdapter(mTopListAdapter);
			}
		}
	}

	/**
	 * Example: with the gold request still pending, tapping income sets mTopType to 1 and, as
	 * mTopIncomeList is null, sends the income request; the gold reply that comes later is cached
	 * but not drawn, because its type 0 no longer matches.
	 */
	final void showTopGoldList() {
		ImageButton sendBtn_gold = (ImageButton) findViewById(R.id.id_top_button_gold);
		ImageButton sendBtn_income = (ImageButton) findViewById(R.id.id_top_button_income);
		ImageButton sendBtn_luck = (ImageButton) findViewById(R.id.id_top_button_luck);
		sendBtn_gold
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
		sendBtn_income
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		sendBtn_luck
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		
		ImageView title_text = (ImageView)findViewById(R.id.id_top_title_text);
		title_text.setImageResource(R.drawable.png_top_gold_text);
		// Must be set before a request can complete, since handleGetTopListResponse compares the
		// reply type with this field.
		mTopType = 0;

		if (mTopGoldList == null) {
			sendTopGoldListRequest();
			showProgress();
		} else {
			showTopViewList(0);
		}
	}

	final void showTopIncomeList() {
		ImageButton sendBtn_gold = (ImageButton) findViewById(R.id.id_top_button_gold);
		ImageButton sendBtn_income = (ImageButton) findViewById(R.id.id_top_button_income);
		ImageButton sendBtn_luck = (ImageButton) findViewById(R.id.id_top_button_luck);
		sendBtn_gold
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		sendBtn_income
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
		sendBtn_luck
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		
		ImageView title_text = (ImageView)findViewById(R.id.id_top_title_text);
		title_text.setImageResource(R.drawable.png_top_income_text);
		// Same steps as showTopGoldList, with income as the picked board.
		mTopType = 1;

		if (mTopIncomeList == null) {
			sendTopIncomeListRequest();
			showProgress();
		} else {
			showTopViewList(1);
		}
	}

	final void showTopLuckList() {
		ImageButton sendBtn_gold = (ImageButton) findViewById(R.id.id_top_button_gold);
		ImageButton sendBtn_income = (ImageButton) findViewById(R.id.id_top_button_income);
		ImageButton sendBtn_luck = (ImageButton) findViewById(R.id.id_top_button_luck);
		sendBtn_gold
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		sendBtn_income
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		sendBtn_luck
				.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
		
		ImageView title_text = (ImageView)findViewById(R.id.id_top_title_text);
		title_text.setImageResource(R.drawable.png_top_luck_text);
		// Same steps as showTopGoldList, with luck as the picked board.
		mTopType = 2;

		if (mTopLuckList == null) {
			sendTopLuckListRequest();
			showProgress();
		} else {
			showTopViewList(2);
		}
	}

	// ////////////////////
	// =============send request=====================
	private void sendTopGoldListRequest() {
		// The marker holds only the last type sent: tapping gold twice before a reply sends once,
		// but gold, income, then gold sends three requests.
		if (pendingTopListRequest != 1) {
			GuessFruitTopListRequestProto toplistRequest = new GuessFruitTopListRequestProto();
			// The request type is 0-based while the pending marker for the same board is 1.
			toplistRequest.setType(0);
			comManager.GuessfruitTopListReq(toplistRequest);
			pendingTopListRequest = 1;
		}
	}

	private void sendTopIncomeListRequest() {
		if (pendingTopListRequest != 2) {
			GuessFruitTopListRequestProto toplistRequest = new GuessFruitTopListRequestProto();
			toplistRequest.setType(1);
			comManager.GuessfruitTopListReq(toplistRequest);
			pendingTopListRequest = 2;
		}
	}

	private void sendTopLuckListRequest() {
		if (pendingTopListRequest != 3) {
			GuessFruitTopListRequestProto toplistRequest = new GuessFruitTopListRequestProto();
			toplistRequest.setType(2);
			comManager.GuessfruitTopListReq(toplistRequest);
			pendingTopListRequest = 3;
		}
	}

	/**
	 * The what value used to post top-list replies to mHandler.
	 */
	private final int MSG_GetTopList_RESULT = 0;
	private final int MSG_NETWORK_ERROR = 13;

	@Override
	public void networkError(String errorinfo) {
		
	}

	@Override
	public void getTopListCallback(GuessFruitTopListResponseProto result) {
		// The reply rides in Message.obj and is handled in mHandler, not on the calling thread.
		mHandler.obtainMessage(MSG_GetTopList_RESULT, result)
				.sendToTarget();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GetTopList_RESULT:
				// The spinner is hidden before the result is checked, so it also clears on a null
				// or failed response. The reply also ends the wait, so the board can be asked again.
				hideProgress();
				pendingTopListRequest = 0;
				// msg.obj can be null here, and handleGetTopListResponse handles that case.
				GuessFruitTopListResponseProto result = (GuessFruitTopListResponseProto) msg.obj;
				handleGetTopListResponse(result);
				break;

			default:
				break;
			}
		}
	};

	final void handleGetTopListResponse(GuessFruitTopListResponseProto result) {
		// A null reply and a non-SUCCESS status show the same dialog and leave every cache as it
		// was, so the board stays null and the next tap on it asks again.
		if (result == null) {
			popFailMsg("获取排行列表出错");
		} else {
			String status = result.getHeaderResponse().getStatus();

			// The type carried in the response, not the last request sent, picks which cache is
			// filled. The list is shown only if that board is still the one picked.
			if (status.equals("SUCCESS")) {
				// topType:topGold=0; topIncome=1; topLuck=2;
				int topType = result.getType();
				// A type outside 0 to 2 fills no cache and, as it cannot equal mTopType, draws
				// nothing.
				if (topType == 0) {
					mTopGoldList = result.getTops();
				} else if (topType == 1) {
					mTopIncomeList = result.getTops();
				} else if (topType == 2) {
					mTopLuckList = result.getTops();
				}
				if (topType == mTopType) {
					showTopViewList(topType);
				}
			} else
				popFailMsg("获取排行列表出错");
		}
	}

	/**
	 * Binds Top entries to rows of layout_top_list_item; listType picks the icon next to each
	 * row's value.
	 */
	public class topListAdapter extends BaseAdapter {
		private LayoutInflater listContainer; // 视图容器
		private List<Top> topList;
		private Context mListContext;
		private int listType;

		/**
		 * Row views are looked up once per inflated row and stored as the view's tag, so recycled
		 * rows skip findViewById.
		 */
		public final class ListItemView { // 自定义控件集合
			public TextView topText;
			public ImageView userIcon;
			public TextView nickname;
			public TextView number;
			public TextView level;
			public ProgressBar progressbar;
		}

		public topListAdapter(Activity context, List<Top> rpl, int toptype) {

			mListContext = context;
			listContainer = LayoutInflater.from(mListContext); // 创建视图容器并设置上下文
			topList = rpl;
			listType = toptype;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of throwing.
			return topList != null ? topList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			// Any exception, such as a bad position or a null list, is swallowed and null is
			// returned.
			try {
				obj = topList.get(position);
			} catch (Exception e) {

			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * ListView Item设置
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 自定义视图
			ListItemView listItemView = null;

			// convertView is null only for a new row; otherwise a recycled row arrives and every
			// field below must be reset.
			if (convertView == null) {

				listItemView = new ListItemView();
				// 获取list_item布局文件的视图
				convertView = listContainer.inflate(
						R.layout.layout_top_list_item, null);

				// 获取控件对象
				listItemView.topText = (TextView) convertView
						.findViewById(R.id.id_top_list_item_top);
				listItemView.userIcon = (ImageView) convertView
						.findViewById(R.id.id_top_list_item_user_icon);
				listItemView.nickname = (TextView) convertView
						.findViewById(R.id.id_top_list_item_user_info_nickname);
				listItemView.number = (TextView) convertView
						.findViewById(R.id.id_top_list_item_user_info_number);
				listItemView.level = (TextView) convertView
						.findViewById(R.id.id_top_list_item_user_info_level);
				listItemView.progressbar = (ProgressBar) convertView
						.findViewById(R.id.id_top_list_item_user_info_level_progressbar);

				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			// 设置文字和图片
			if (topList != null) {
				Top tmprank = topList.get(position);
				if (tmprank != null) {

					// Rows 0 to 2 show medal images with empty text; later rows show position plus
					// one, so position 3 reads "4", with background 0 clearing a medal left on a
					// recycled row.
					if (position == 0) {
						listItemView.topText.setText("");
						listItemView.topText
								.setBackgroundResource(R.drawable.png_top_no1);
					} else if (position == 1) {
						listItemView.topText.setText("");
						listItemView.topText
								.setBackgroundResource(R.drawable.png_top_no2);
					} else if (position == 2) {
						listItemView.topText.setText("");
						listItemView.topText
								.setBackgroundResource(R.drawable.png_top_no3);
					} else {
						String str = String.valueOf(position + 1);
						listItemView.topText.setText(str);
						listItemView.topText.setBackgroundResource(0);

					}

					int tmpid = tmprank.getAvatarID();
					int tmpmax = UserInfoActivity.mBigIconResId.length;
					int tmpres;
					// Avatar IDs are 1-based into mBigIconResId: with 10 entries, ID 10 picks
					// index 9, while ID 0 or 11 falls back to index 0.
					if (tmpid == 0 || tmpid > tmpmax) {
						tmpres = UserInfoActivity.mBigIconResId[0];
					} else {
						tmpres = UserInfoActivity.mBigIconResId[tmpid - 1];
					}
					listItemView.userIcon.setImageResource(tmpres);

					String tmpNickName = tmprank.getNickName();
					// An empty or null nickname is replaced by a fixed prefix followed by the user
					// ID.
					if (TextUtils.isEmpty(tmpNickName)) {
						tmpNickName = "游客" + tmprank.getUserID();
					}
					listItemView.nickname.setText(tmpNickName);

					// Any listType other than 0 or 1 gets the luck icon.
					if (listType == 0) {
						listItemView.number
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.png_top_gold_icon, 0, 0, 0);
						
					} else if (listType == 1) {
						listItemView.number
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.png_guessfruit_main_point, 0, 0, 0);
					} else {
						listItemView.number
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.png_top_luck_icom, 0, 0, 0);
					}
					String tmpValue = String.valueOf(tmprank.getValue());
					listItemView.number.setText(tmpValue);

					String tmpLV = "Lv."
							+ String.valueOf(tmprank.getLevel());
					listItemView.level.setText(tmpLV);

					int tmpLevelValue = tmprank.getLevelValue();
					// Set on every bind, so a recycled row never keeps the previous player's
					// progress.
					listItemView.progressbar.setProgress(tmpLevelValue);
					// Only a display exactly 1080 pixels wide changes the sizes, written in pixels
					// straight into the layout params; getWindowManager belongs to the enclosing
					// activity.
					if (getWindowManager().getDefaultDisplay().getWidth() == 1080) {
						listItemView.progressbar.getLayoutParams().height = 30;
						listItemView.userIcon.getLayoutParams().height = 160;
						listItemView.userIcon.getLayoutParams().width = 160;
					}
				}
			}

			return convertView;
		}

		/**
		 * Swaps the list reference and the icon type together, then notifyDataSetChanged makes the
		 * ListView redraw from the new list.
		 */
		public void setNewList(List<Top> rpl, int toptype) {
			topList = rpl;
			listType = toptype;
			this.notifyDataSetChanged();
		}
	}
}
