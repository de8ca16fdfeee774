/*
 * Shows the screen for getting into a game room, either by picking a room type from an endlessly
 * scrolling gallery to create a room or by typing a room id to join one. Requests go out through
 * the shared ComManager singleton, and its replies come back through the RoomInterface callbacks,
 * which only post them to mHandler so the handling and UI changes run on the main thread. The room
 * list is fetched once, cached in mBaseSquare and fed to RoomGalleryAdapter. A successful create
 * reply, or a successful game-status reply after a join, starts GuessFruit with the room id.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilor.proto.general.HeaderResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitCreateRoomRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitCreateRoomResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareResponseProto;
import com.drarilor.proto.guessfruit.Square;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.GuessFruit;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.RoomInterface;
import com.lanrorix.guessfruit.utils.AsyncImageLoader;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;
import com.lanrorix.guessfruit.utils.MioAsyncTask;
import com.lanrorix.guessfruit.async.TransactionExecutor;

import java.util.List;

public class RoomActivity extends MioHallBaseActivity implements RoomInterface {

	IGalleryFlow mGalleryFlow;
	RoomGalleryAdapter mGalleryAdapter;
	/**
	 * Stays null until a room list reply succeeds; showCreateRoomView uses null to decide whether
	 * it must request the list first.
	 */
	private List<Square> mBaseSquare = null;
	private ComManager comManager;
	/**
	 * Read from the "roomType" extra; 1 opens the join view and any other value, including the 0
	 * that getInt returns when the key is absent, opens the create view.
	 */
	private int mRoomType;

	boolean isItemSelectedChange;
	SelectionChangeResetTask mSelectionChangeResetTask;

	/**
	 * What codes for mHandler; each callback posts one of these and handleMessage switches on
	 * them, so they must stay distinct.
	 */
	private final int Msg_GetRoomList_Result = 0;
	private final int Msg_CreateRoom_Result = 1;
	private final int Msg_GameStatus_Result = 22;
	/**
	 * Holds the typed room id between sendJoinRoomRequest and the game-status reply, because the
	 * status request carries no room id and the reply handler needs it to start the game.
	 */
	private String mJoinRoomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_room_activity);

		comManager = ComManager.getInstance();

		// The callback is registered before any request is sent, so responses reach this activity.
		// It is cleared in onPause and set again in onResume, since the screen stays alive behind
		// the home screen and ComManager gives game-status replies to the room before home.
		comManager.setRoomCallback(this);

		Bundle bundle = getIntent().getExtras();
		mRoomType = bundle.getInt("roomType");

		setTopButton();
		if (mRoomType == 1) {
			showJoinRoomView();
		} else {
			showCreateRoomView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (comManager != null) {
			comManager.clearRoomCallback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		comManager.clearRoomCallback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		comManager.setRoomCallback(this);
	}

	@Override
	public void onBackPressed() {
		backHomeActivity();
	}

	/**
	 * Resets the current tab button's background to the home drawable, switches to tab 0 and asks
	 * HomeGroupTab to show the home activity.
	 */
	private void backHomeActivity() {
		TextView tvTab = (TextView) FrameActivity.mTabHost.getCurrentTabView()
				.findViewById(R.id.id_guessfruit_tab_button);
		tvTab.setBackgroundResource(R.drawable.drawable_tab_home);

		FrameActivity.mTabHost.setCurrentTab(0);
		HomeGroupTab.group.startHomeActivity();
	}

	private void showProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_room_progressbar);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_room_progressbar);
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows msg in a dialog owned by HomeGroupTab.group; both button handlers are empty, so the
	 * dialog only informs and changes no state.
	 */
	final void popFailMsg(String msg) {
		MessageDialog.show(HomeGroupTab.group,
				1, msg,
				new IMessageDialogClickListener() {

					@Override
					public void OnOkClick() {
					}

					@Override
					public void OnCancelClick() {
					}
				}, null);
	}

	private void setTopButton() {
		ImageButton create = (ImageButton) findViewById(R.id.id_room_button_create);
		ImageButton join = (ImageButton) findViewById(R.id.id_room_button_join);
		create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCreateRoomView();
			}
		});
		join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showJoinRoomView();
			}
		});
	}

	private void sendGetRoomListMessage() {
		GuessFruitSquareRequestProto proto = new GuessFruitSquareRequestProto();
		proto.setType(1);
		comManager.GuessfruitSquareReq(proto);
	}

	/**
	 * position is a real index into mBaseSquare, already reduced modulo the list size by the
	 * gallery click handler. Only a square whose flag is 1, the same flag that hides the lock icon
	 * in getView, is sent as a create request; the reply arrives through createRoomCallback.
	 */
	final void sendCreateRoomRequest(int position) {

		Square s = mBaseSquare.get(position);
		if (s.getFlag() == 1) {
			GuessFruitCreateRoomRequestProto proto = new GuessFruitCreateRoomRequestProto();
			proto.setType(s.getType());
			comManager.GuessfruitCreateRoomReq(proto);
		} else {
			popFailMsg("未达到激活条件，请选择其他房间");
		}

	}

	/**
	 * Login is checked before anything is stored, so a failed check leaves mJoinRoomId unchanged;
	 * the game starts only if the following game-status reply is SUCCESS.
	 */
	final void sendJoinRoomRequest(String roomId) {
		if (comManager.getLoginStatus() == false) {
			popFailMsg("网络异常！");
			return;
		} else {
			mJoinRoomId = roomId;
			preStartGameActivity();
		}
	}

	/**
	 * On the first call the list is missing, so this only requests it and shows the progress bar
	 * without switching layouts; handleGetRoomListMsg calls this method again once the list is
	 * stored, and that second call takes the else branch and shows the create layout.
	 */
	final void showCreateRoomView() {
		ImageButton create = (ImageButton) findViewById(R.id.id_room_button_create);
		ImageButton join = (ImageButton) findViewById(R.id.id_room_button_join);
		create.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
		join.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		if (mBaseSquare == null) {
			sendGetRoomListMessage();
			showProgress();
		} else {
			LinearLayout createLayout = (LinearLayout) findViewById(R.id.id_room_create_layout);
			LinearLayout joinLayout = (LinearLayout) findViewById(R.id.id_room_join_layout);
			createLayout.setVisibility(View.VISIBLE);
			joinLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the progress bar too, so a room list request still in flight no longer shows progress
	 * here. Each call sets a fresh click listener on the join-now button, replacing the earlier
	 * one.
	 */
	final void showJoinRoomView() {
		ImageButton create = (ImageButton) findViewById(R.id.id_room_button_create);
		ImageButton join = (ImageButton) findViewById(R.id.id_room_button_join);
		create.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
		join.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
		LinearLayout createLayout = (LinearLayout) findViewById(R.id.id_room_create_layout);
		LinearLayout joinLayout = (LinearLayout) findViewById(R.id.id_room_join_layout);
		createLayout.setVisibility(View.GONE);
		joinLayout.setVisibility(View.VISIBLE);
		hideProgress();

		// 加入启动游戏的回调
		ImageButton joinNow = (ImageButton) findViewById(R.id.id_room_join_button_join_now);
		joinNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText edit = (EditText) findViewById(R.id.id_room_join_input_edit);
				String roomId = edit.getText().toString();
				// Only empty input is refused; any other text is sent as typed, without trimming
				// or format checks.
				if (TextUtils.isEmpty(roomId)) {
					popFailMsg("请输入房间号");
				} else {
					// 发送加入房间消息
					sendJoinRoomRequest(roomId);
				}
			}
		});
	}

	private int getGallerySpacing() {
		int spacing = 0;
		return spacing;
	}

	/**
	 * Reuses the existing adapter on later lists so the gallery keeps one adapter instance and is
	 * only told the data changed.
	 */
	private void setCreateRoomGallery() {
		if (mBaseSquare != null) {
			mGalleryFlow = (IGalleryFlow) findViewById(R.id.id_room_create_gallery);

			if (mGalleryAdapter == null)
				mGalleryAdapter = new RoomGalleryAdapter(this, mBaseSquare);
			else
				mGalleryAdapter.setNewListItem(mBaseSquare);

			mGalleryFlow.setAdapter(mGalleryAdapter);

			int len = mGalleryAdapter.getRealCount();
			// Starts far from position 0 so the user can scroll both ways in the virtual list; len
			// * 10000 is a multiple of len, so the first square is centred, e.g. 4 squares give
			// 40000 and 40000 % 4 = 0.
			mGalleryFlow.setSelection(len * 10000);
			int spacing = getGallerySpacing();
			mGalleryFlow.setSpacing(spacing);

			mGalleryFlow
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// This stays true until SelectionChangeResetTask clears it after a touch
							// ends.
							isItemSelectedChange = true;
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			// 手指抬起后，延时清除选中项变化标记
			mGalleryFlow.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Each finger lift cancels any pending reset and starts a new one, so the flag
					// clears 500 ms after the last lift rather than the first.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (mSelectionChangeResetTask != null) {
							mSelectionChangeResetTask.cancel(true);
						}
						mSelectionChangeResetTask = new SelectionChangeResetTask();
						mSelectionChangeResetTask.execute();
					}
					// Returning false leaves the event unconsumed, so the gallery still scrolls
					// and handles clicks normally.
					return false;
				}
			});

			// 用户选择
			mGalleryFlow
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// An empty list has only blank items, and nothing to create.
							if (mGalleryAdapter.getRealCount() == 0) {
								return;
							}
							// Maps the virtual position back to the list, e.g. position 40002 with
							// 4 squares gives index 2.
							int index = position % mGalleryAdapter.getRealCount();
							// Only a tap on the already selected item creates a room; a tap on a
							// side item just lets the gallery select it, so a second tap is
							// needed.
							if (mGalleryFlow.getSelectedItemPosition() == position)
							{
								sendCreateRoomRequest(index);
							}
						}
					});

		}// if(mBaseSquare!=null)

	}

	@Override
	public void networkError(String tag) {
	}

	/**
	 * Called by ComManager with the reply; obtainMessage puts the proto in msg.obj so
	 * handleMessage can cast it back.
	 */
	@Override
	public void hallCallback(GuessFruitSquareResponseProto proto) {
		mHandler.obtainMessage(Msg_GetRoomList_Result, proto).sendToTarget();
	}

	@Override
	public void createRoomCallback(GuessFruitCreateRoomResponseProto proto) {
		mHandler.obtainMessage(Msg_CreateRoom_Result, proto).sendToTarget();
	}

	/**
	 * A null proto and a non-SUCCESS status both end in a dialog, the latter with text from
	 * GameConstants.getStatusString. On success the gallery is filled before showCreateRoomView
	 * runs, so the create layout becomes visible with its adapter already set.
	 */
	final void handleGetRoomListMsg(GuessFruitSquareResponseProto proto) {
		if (proto == null) {
			popFailMsg("获取房间列表出错");
			return;
		} else {
			String ret = proto.getHeaderResponse().getStatus();
			if (ret.equals("SUCCESS")) {
				mBaseSquare = proto.getSquares();
				if (mBaseSquare != null) {
					setCreateRoomGallery();
					showCreateRoomView();
				} else
					popFailMsg("没有获取到房间列表");
			} else {
				String msg = GameConstants.getStatusString(ret);
				popFailMsg(msg);
			}

		}
	}

	/**
	 * Switches the shared tab host to tab 3, which the coin-shortage dialog uses as its purchase
	 * destination.
	 */
	final void startMallActivity() {
		FrameActivity.mTabHost.setCurrentTab(3);
	}

	/**
	 * Builds a multi-line message from the reply's square, listing its create coin and create
	 * level; pressing OK opens the tab used by startMallActivity. Without a square in the reply
	 * only a generic error is shown.
	 */
	private void popCoinLessView(GuessFruitCreateRoomResponseProto proto) {
		if (proto.getSquare() == null) {
			popFailMsg("创建房间错误");
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("加入该房间需要：");
		builder.append("\n");
		builder.append("金币：");
		builder.append(String.valueOf(proto.getSquare().getCreateCoin()));
		builder.append("\n");
		builder.append("等级:");
		builder.append(String.valueOf(proto.getSquare().getCreateLevel()));
		builder.append("\n");
		builder.append("金币不足，前往购买？");
		String msg = builder.toString();
		MessageDialog.show(HomeGroupTab.group,
				1, msg,
				new IMessageDialogClickListener() {

					@Override
					public void OnOkClick() {
						startMallActivity();
					}

					@Override
					public void OnCancelClick() {
					}
				}, null);
	}

	/**
	 * SUCCESS starts the game with the room id the server returned, after a login check; COIN_LESS
	 * offers the purchase dialog; STOP shows the server's own message; any other status is mapped
	 * through GameConstants.
	 */
	final void handleCreateRoomMsg(GuessFruitCreateRoomResponseProto proto) {
		if (proto == null) {
			popFailMsg("创建房间出错");
			return;
		}
		String ret = proto.getHeaderResponse().getStatus();
		if (ret.equals("SUCCESS")) {
			if (comManager.getLoginStatus() == false) {
				popFailMsg("网络异常！");
				return;
			} else
				startGameActivity(1, 0,
						proto.getRoom().getId());
		} else if (ret.equals("COIN_LESS")) {
			popCoinLessView(proto);
		} else if (ret.equals("STOP")) {
			String msg = proto.getHeaderResponse().getMsg();
			popFailMsg(msg);
		} else {
			String msg = GameConstants.getStatusString(ret);
			popFailMsg(msg);
		}
	}

	/**
	 * Both the create path and the join path pass join type 1 and room type 0; the values travel
	 * as the "jointype", "roomtype" and "roomgid" extras.
	 */
	private void startGameActivity(int joinType, int roomType, String roomGid) {
		Intent intent = new Intent(this, GuessFruit.class);
		Bundle bundle = new Bundle();
		bundle.putString("roomgid", roomGid);
		bundle.putInt("roomtype", roomType);
		bundle.putInt("jointype", joinType);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The request is sent empty; its reply arrives through gameStatusCallback and is handled by
	 * handleGetGameStatusMsg.
	 */
	private void preStartGameActivity() {
		// 发送获取是否能开始游戏的消息
		GuessFruitGameStatusRequestProto proto = new GuessFruitGameStatusRequestProto();
		comManager.GuessfruitGameStatusReq(proto);
	}

	/**
	 * A missing header ends handling silently with no dialog. On SUCCESS the id stored by
	 * sendJoinRoomRequest is used, so a later join overwrites it before the reply if two requests
	 * overlap.
	 */
	final void handleGetGameStatusMsg(GuessFruitGameStatusResponseProto proto) {
		HeaderResponseProto header = proto.getHeaderResponse();
		if (header != null) {
			String ret = header.getStatus();
			if (ret.equals("SUCCESS")) {
				startGameActivity(1, 0,
						mJoinRoomId);
			} else if (ret.equals("STOP")) {
				popFailMsg(header.getMsg());
			} else {
				String msg = GameConstants.getStatusString(ret);
				popFailMsg(msg);
			}
		}
	}

	@Override
	public void gameStatusCallback(GuessFruitGameStatusResponseProto proto) {
		mHandler.obtainMessage(Msg_GameStatus_Result, proto).sendToTarget();
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates this activity, the main
	 * thread, so every case may touch views. The game-status case leaves the progress bar alone
	 * because no progress was shown for that request.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_GetRoomList_Result:
				hideProgress();
				GuessFruitSquareResponseProto proto = (GuessFruitSquareResponseProto) msg.obj;
				handleGetRoomListMsg(proto);
				break;
			case Msg_CreateRoom_Result:
				hideProgress();
				GuessFruitCreateRoomResponseProto createRoomProto = (GuessFruitCreateRoomResponseProto) msg.obj;
				handleCreateRoomMsg(createRoomProto);
				break;
			case Msg_GameStatus_Result:
				GuessFruitGameStatusResponseProto gameStatusProto = (GuessFruitGameStatusResponseProto) msg.obj;
				handleGetGameStatusMsg(gameStatusProto);
				break;
			}
		}
	};

	/**
	 * Sleeps 500 ms off the main thread and then clears isItemSelectedChange in onPostExecute; an
	 * interrupted sleep is swallowed and the task returns at once.
	 */
	class SelectionChangeResetTask extends MioAsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isItemSelectedChange = false;

			super.onPostExecute(result);
		}
	}

	/**
	 * Reports Integer.MAX_VALUE items so the gallery seems endless and maps every position back to
	 * the real list with a modulo. It also receives image-load and transaction callbacks, each of
	 * which refreshes the gallery only while the executor is not locked.
	 */
	public class RoomGalleryAdapter extends BaseAdapter implements
			AsyncImageLoader.ImageCallback, TransactionExecutor.TransactionCallback {
		/**
		 * Prepended to each url before a finished transaction's drawable is stored in
		 * AsyncImageLoader, keeping those cache keys apart from plain urls.
		 */
		private final static String IMAGE_URL_PREFIX = "REFLECT:///";
		/**
		 * Used with cancelByTag so cancelTransactions reaches only this adapter's transactions in
		 * the shared executor.
		 */
		private final static String TRANSACTION_TAG = "REFLECT_IMAGE";
		private int mItemWidth = 0;
		private int mItemHeight = 0;
		private Context mContext;
		int mGalleryItemBackground;
		private List<Square> mSquare;
		private LayoutInflater listContainer;
		private TransactionExecutor executor;

		
		public RoomGalleryAdapter(Context context, List<Square> list) {
			mContext = context;
			this.mSquare = list;
			listContainer = LayoutInflater.from(mContext);
			TypedArray a = mContext
					.obtainStyledAttributes(R.styleable.game_gallery);
			// Index 0 of the styled attributes gives the item background resource, 0 if unset; the
			// TypedArray is recycled right after reading, as the platform requires.
			mGalleryItemBackground = a.getResourceId(0, 0);
			a.recycle();

			executor = TransactionExecutor.getInstance();
		}

		
		public void cancelTransactions() {
			executor.cancelByTag(TRANSACTION_TAG);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public int getRealCount() {
			return mSquare.size();
		}

		/**
		 * Returns null for an empty list instead of dividing by zero; e.g. position 7 with 3
		 * squares gives item 1.
		 */
		@Override
		public Square getItem(int position) {
			Square item = null;
			int len = getRealCount();
			if (len == 0) {
				return null;
			}
			int realPosition = position % len;
			item = mSquare.get(realPosition);

			return item;
		}

		@Override
		public long getItemId(int position) {
			// Returns the virtual position, so equal squares at different positions get different
			// ids.
			return position;
		}

		public void setItemWidth(int itemWidth) {
			mItemWidth = itemWidth;
		}

		/**
		 * Always returns 120, overwriting any value stored by setItemWidth.
		 */
		public int getItemWidth() {
			mItemWidth = 120;
			return mItemWidth;
		}

		public void setItemHeight(int itemHeight) {
			mItemHeight = itemHeight;
		}

		/**
		 * Always returns 112, overwriting any value stored by setItemHeight.
		 */
		public int getItemHeight() {
			mItemHeight = 112;
			return mItemHeight;
		}

		/*
		 * @see android.widget.BaseAdapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItemView listItemView = null;
			// A recycled view keeps its ListItemView holder in the tag, so the findViewById
			// lookups run only when a view is first inflated.
			if (convertView == null) {
				listItemView = new ListItemView();

				convertView = listContainer.inflate(
						R.layout.layout_create_room_gallery_item, null);
				listItemView.itemRoot = (LinearLayout) convertView
						.findViewById(R.id.id_room_gallery_item_root);
				listItemView.lock = (ImageView) convertView
						.findViewById(R.id.id_room_gallery_room_lock);
				listItemView.title = (ImageView) convertView
						.findViewById(R.id.id_room_gallery_room_img);
				listItemView.needGold = (TextView) convertView
						.findViewById(R.id.id_room_gallery_need_gold);
				listItemView.danzhuGold = (TextView) convertView
						.findViewById(R.id.id_room_gallery_danzhu_gold);
				listItemView.createNeedGold = (TextView) convertView
						.findViewById(R.id.id_room_gallery_create_need_gold);
				listItemView.createNeedLevel = (TextView) convertView
						.findViewById(R.id.id_room_gallery_create_need_level);
				convertView.setTag(listItemView);
			} else {
				listItemView = (ListItemView) convertView.getTag();
			}

			int len = getRealCount();
			// With no squares every item is blanked, and a recycled view must be cleared so it
			// shows none of its old data.
			if (len == 0) {
				listItemView.title.setImageDrawable(null);
				listItemView.needGold.setText("");
				listItemView.danzhuGold.setText("");
				listItemView.createNeedGold.setText("");
				listItemView.createNeedLevel.setText("");
			} else {
				int realPosition = position % len;
				Square item = mSquare.get(realPosition);
				int imgID = item.getIconID();
				if (imgID == 0) {
					// No title picture; the square's numbers still show.
					listItemView.title.setImageDrawable(null);
				} else if (imgID == 1) {
					listItemView.title
							.setImageResource(R.drawable.png_hall_gallery_title_new);
				} else if (imgID == 2) {
					listItemView.title
							.setImageResource(R.drawable.png_hall_gallery_title_low);
				} else if (imgID == 3) {
					listItemView.title
							.setImageResource(R.drawable.png_hall_gallery_title_middle);
				} else if (imgID == 4) {
					listItemView.title
							.setImageResource(R.drawable.png_hall_gallery_title_high);
				} else if (imgID == 5) {
					listItemView.title
							.setImageResource(R.drawable.png_hall_gallery_title_whitegold);
				}

				int goldNum = item.getCoin();
				int danzhuNum = item.getBasicCoin();
				int createNeedGold = item.getCreateCoin();
				int createNeedLevel = item.getCreateLevel();

				listItemView.needGold.setText(String.valueOf(goldNum));
				listItemView.danzhuGold.setText(String.valueOf(danzhuNum));
				listItemView.createNeedGold.setText(String
						.valueOf(createNeedGold));
				listItemView.createNeedLevel.setText("Lv."
						+ String.valueOf(createNeedLevel));

				// Flag 1 hides the lock, matching the only flag value sendCreateRoomRequest lets
				// through.
				int flag = item.getFlag();
				if (flag == 1) {
					listItemView.lock.setVisibility(View.GONE);
				} else {
					listItemView.lock.setVisibility(View.VISIBLE);
				}
			}

			// A view inflated with a null parent has no layout params until the gallery attaches
			// it, so sizing happens only on reuse; 160 gives 240 wide and 160 * 167 / 80 = 334
			// high with integer division.
			if (convertView.getLayoutParams() != null) {
				int heightWidth = 160;
				convertView.getLayoutParams().width = heightWidth * 3 / 2;
				convertView.getLayoutParams().height = heightWidth * 167 / 80;
			}
			return convertView;
		}

		/**
		 * Halves the scale for each step from the centre: offset 0 gives 1, offset plus or minus 1
		 * gives 0.5, offset 2 gives 0.25.
		 */
		public float getScale(boolean focused, int offset) {
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

		public void imageLoaded(Object tag, Drawable d, String imageUrl) {
			if (!executor.isLocked()) {
				notifyDataSetChanged();
			}
		}

		public List<Square> getSquareData() {
			return mSquare;
		}
		
		public void setNewListItem(List<Square> squares) {

			mSquare = squares;
			notifyDataSetChanged();
		}

		@Override
		public Object doTransactionInThread(TransactionExecutor.TransactionObject transaction) {
			BitmapDrawable bm = null;
			// The transaction's URL object holds the drawable itself, so the thread work is only a
			// cast and returns it as the result.
			bm=(BitmapDrawable) transaction.getTransactionURL();
			return bm;
		}

		@Override
		public void onTransactionFinished(Object tag, Object transactionURL,
				Object result, Object extra) {
			// The extra is read as the url string; a null result or url leaves the cache and the
			// gallery untouched.
			String url = (String) extra;
			if (result != null && url != null) {
				AsyncImageLoader.getInstance().put(IMAGE_URL_PREFIX + url,
						(Drawable) result);
				if (!executor.isLocked()) {
					notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onTransactionCancelled(Object tag, Object transactionURL) {
		}

		/**
		 * Holder of the child views of one gallery item, stored as the item view's tag by getView.
		 */
		public final class ListItemView {
			public LinearLayout itemRoot;
			public ImageView lock;
			public ImageView title;
			public TextView needGold;
			public TextView danzhuGold;
			public TextView createNeedGold;
			public TextView createNeedLevel;
		}
	}

}
