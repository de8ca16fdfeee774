/*
 * Requests the event list through the ComManager singleton when created and shows it in an
 * expandable list with one group and a single child per event. onCreate registers this activity as
 * the activity-list callback, shows a progress bar and sends an empty request; onDestroy removes
 * the registration. The reply reaches activityCallback, which posts it to mHandler, so hiding the
 * progress bar, checking the status and building the list run on the handler's thread. A failed
 * status becomes a dialog, and child rows show either text or an image that opens a link in a
 * browser when tapped.
 */
package com.lanrorix.guessfruit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilor.proto.guessfruit.Activty;
import com.drarilor.proto.guessfruit.GuessFruitActivtyListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitActivtyListResponseProto;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ActivityInterface;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.utils.AsyncImageLoader;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.util.List;

public class ActivityActivity extends MioHallBaseActivity implements
		ActivityInterface {
	private ComManager comManager;
	/**
	 * The what code for posted activity-list replies; mHandler does nothing for any other code.
	 */
	private final int MSG_GetActivityList_RESULT = 0;
	/**
	 * Latest event list from a successful reply, set in showActivityList and handed to the
	 * adapter.
	 */
	private List<Activty> mBaseActivity = null;
	private final int MSG_NETWORK_ERROR = 13;
	private ActivityExpandableListAdapter mExpandableListAdapter;
	private ExpandableListView mActivityListView;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it uses the
	 * main thread's looper and all view work for replies happens there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GetActivityList_RESULT:
				// Hidden before the response is examined, so a null reply or a failure status also
				// removes the spinner.
				hideProgress();
				GuessFruitActivtyListResponseProto response = (GuessFruitActivtyListResponseProto) msg.obj;
				handleGetActivityListResponse(response);

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_activity);

		comManager = ComManager.getInstance();
		// Registered before the request goes out so the callback is in place when the reply is
		// delivered.
		comManager.setActivityCallback(this);

		showProgress();
		sendGetActivityListRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (comManager != null) {
			// Undoes the registration made in onCreate.
			comManager.clearActivityCallback();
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

	private void showProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_activity_progressbar);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress() {
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_activity_progressbar);
		progressBar.setVisibility(View.GONE);
	}

	private void popFailMsg(final String msg) {
		// The listener ignores both buttons, so dismissing the dialog leaves the screen as it is.
		MessageDialog.show(this, 1, msg, new IMessageDialogClickListener() {

			@Override
			public void OnOkClick() {
			}

			@Override
			public void OnCancelClick() {
			}
		}, null);
	}

	private void popFailMsgAndTransformationString(String commonKey) {
		// Turns a server status code into display text through GameConstants before showing it.
		String toastString = GameConstants.getStatusString(commonKey);
		popFailMsg(toastString);
	}

	private void sendGetActivityListRequest() {
		// Sent with no fields set; the reply is not returned here but arrives later through
		// activityCallback.
		GuessFruitActivtyListRequestProto req = new GuessFruitActivtyListRequestProto();
		comManager.GuessfruitGetActivityListReq(req);
	}

	/**
	 * Opens url with a VIEW intent, pinned to com.android.browser.BrowserActivity when one of the
	 * two listed packages contains an activity of exactly that name; if neither does, no component
	 * is set and the system resolves the intent.
	 */
	final void startActivityURL(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		String packageName = null;
		String componentName = null;
		String[] BROWSERS = { "com.android.browser",
				"com.google.android.browser" };
		final PackageManager pm = getPackageManager();
		if (pm != null) {
			for (String pkg : BROWSERS) {
				try {
					// Throws NameNotFoundException for a package that is not installed; the empty
					// catch below lets the loop try the next package.
					PackageInfo info = pm.getPackageInfo(pkg,
							PackageManager.GET_ACTIVITIES);// 抛出异常
					if (info != null) {
						if (info.activities != null
								&& info.activities.length > 0) {
							for (ActivityInfo activity : info.activities) {
								if (activity != null
										&& "com.android.browser.BrowserActivity"
												.equals(activity.name)) {
									componentName = activity.name;
									packageName = pkg;
									break;
								}
							}
						}

						// Stops at the first package holding the activity, so com.android.browser
						// wins when both do.
						if (packageName != null && componentName != null) {
							break;
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		if (packageName != null && componentName != null) {
			intent.setClassName(packageName, componentName);
		}
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(intent);
	}

	final void handleGetActivityListResponse(
			GuessFruitActivtyListResponseProto response) {
		// A null reply shows a fixed error text instead of the list.
		if (response == null) {
			String noActivityData = "获取活动列表数据出错";
			popFailMsg(noActivityData);
			return;
		}

		String status = response.getHeaderResponse().getStatus();
		// Only the exact, case-sensitive status SUCCESS builds the list; any other status is
		// mapped to text and shown in a dialog.
		if (status.equals("SUCCESS")) {
			showActivityList(response);
		} else {
			popFailMsgAndTransformationString(status);
		}
	}

	@Override
	public void networkError(String type) {
	}

	@Override
	public void activityCallback(GuessFruitActivtyListResponseProto info) {
		// Touches no views itself; the reply is posted with MSG_GetActivityList_RESULT and handled
		// by mHandler on the main thread.
		mHandler.obtainMessage(MSG_GetActivityList_RESULT, info).sendToTarget();
	}

	/**
	 * Adapter with one group per event and exactly one child showing that event's text or picture;
	 * it is also the AsyncImageLoader callback for those pictures.
	 */
	public class ActivityExpandableListAdapter extends
			BaseExpandableListAdapter implements AsyncImageLoader.ImageCallback {
		private Context mListContext;
		private LayoutInflater listContainer; // 视图容器
		/**
		 * Fallback for pictures the loader does not return at once; stays null unless
		 * setDefaultImage is called.
		 */
		private Drawable mDefaultDrawable = null;
		private List<Activty> mActivityList;

		public final class ChildItemView {
			public ImageView itemImage;
			public TextView itemText;
		}

		public final class GroupItemView {
			public ImageView itemType;
			public TextView itemTitle;
			public ImageView itemarrow;
		}

		public void setDefaultImage(Drawable defaultImage) {
			mDefaultDrawable = defaultImage;
		}

		public ActivityExpandableListAdapter(Activity list, List<Activty> data) {
			mListContext = list;
			listContainer = LayoutInflater.from(mListContext);
			mActivityList = data;
		}

		@Override
		public int getGroupCount() {

			return (mActivityList != null) ? mActivityList.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Every group has one child, whatever the event contains.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return (mActivityList != null) ? mActivityList.get(groupPosition)
					: null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Returns the same event as getGroup; childPosition is ignored because each group has
			// only one child.
			return (mActivityList != null) ? mActivityList.get(groupPosition)
					: null;
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// The child's id is its group position, since each group's only child is identified by
			// that group.
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {

			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupItemView holder = null;
			// convertVew为null的时候初始化convertView。
			if (convertView == null) {
				holder = new GroupItemView();

				convertView = listContainer.inflate(
						R.layout.layout_activity_group_item, null);
				holder.itemType = (ImageView) convertView
						.findViewById(R.id.id_activity_type_image);
				holder.itemTitle = (TextView) convertView
						.findViewById(R.id.id_activity_title_text);
				holder.itemarrow = (ImageView) convertView
						.findViewById(R.id.id_activity_arrow_image);
				convertView.setTag(holder);

			} else {
				// A recycled row brings back the holder stored in its tag, skipping the view
				// lookups.
				holder = (GroupItemView) convertView.getTag();
			}

			if (mActivityList != null) {
				final Activty groupItem = mActivityList.get(groupPosition);

				if (groupItem != null) {
					// The type picks the badge: 0 hot, 1 new, 2 will-begin, and anything else,
					// such as 3 or -1, the png_activity_img_ing image.
					int type = groupItem.getType();
					if (type == 0) {
						holder.itemType
								.setImageResource(R.drawable.png_activity_img_hot);
					} else if (type == 1) {
						holder.itemType
								.setImageResource(R.drawable.png_activity_img_new);
					} else if (type == 2) {
						holder.itemType
								.setImageResource(R.drawable.png_activity_will_begin);
					} else {
						holder.itemType
								.setImageResource(R.drawable.png_activity_img_ing);
					}

					holder.itemTitle.setText(groupItem.getTitle());

					// Set on every bind because a recycled row may still show the other arrow.
					if (isExpanded) {
						holder.itemarrow
								.setImageResource(R.drawable.png_activity_pack_up);
					} else {
						holder.itemarrow
								.setImageResource(R.drawable.png_activity_pull_open);
					}

				}
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			ChildItemView holder = null;
			Drawable loadDrawable = null;
			if (convertView == null) {
				holder = new ChildItemView();

				convertView = listContainer.inflate(
						R.layout.layout_activity_child_item, null);
				holder.itemImage = (ImageView) convertView
						.findViewById(R.id.id_activity_child_image);
				holder.itemText = (TextView) convertView
						.findViewById(R.id.id_activity_child_text);

				convertView.setTag(holder);

			} else {
				holder = (ChildItemView) convertView.getTag();
			}

			if (mActivityList != null) {
				final Activty childItem = mActivityList.get(groupPosition);
				if (childItem != null) {
					String picUrl = childItem.getPicURL();

					// TextUtils.isEmpty treats null and an empty string alike, so either shows the
					// event text instead of a picture.
					if (TextUtils.isEmpty(picUrl)) {
						holder.itemImage.setVisibility(View.GONE);
						holder.itemText.setVisibility(View.VISIBLE);
						holder.itemText.setText(childItem.getText());
					} else {
						// Each branch sets both visibilities, because a recycled row may come from
						// the other branch.
						holder.itemImage.setVisibility(View.VISIBLE);
						holder.itemText.setVisibility(View.GONE);
						AsyncImageLoader asyncImageLoader = AsyncImageLoader
								.getInstance();
						// Passes the row's ImageView as the target and this adapter as the
						// callback, so imageLoaded can later set the picture on that view.
						loadDrawable = asyncImageLoader.load(
								AsyncImageLoader.ImageType.unkown_type,
								holder.itemImage, picUrl, this);

						if (loadDrawable == null) {
							// Falls back to mDefaultDrawable when load returns nothing; both can
							// be null.
							loadDrawable = mDefaultDrawable;
						}

						// With no drawable at all, the image gets no drawable, tag or click
						// handler here, and a reused row drops those of its former event.
						if (loadDrawable == null) {
							holder.itemImage.setImageDrawable(null);
							holder.itemImage.setTag(null);
							holder.itemImage.setOnClickListener(null);
						} else {
							holder.itemImage.setImageDrawable(loadDrawable);
							// The URL travels in the view's tag, so a click reads the event the
							// row currently shows, not a value captured when the listener was
							// made.
							holder.itemImage.setTag(childItem.getDirectURL());
							holder.itemImage
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											String directURL = (String) v
													.getTag();
											startActivityURL(directURL);
										}
									});
						}
					}
				}
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		public void setNewList(List<Activty> data) {
			// Replaces the list reference and redraws; showActivityList uses this for every reply
			// after the first.
			mActivityList = data;
			notifyDataSetChanged();
		}

		@Override
		public void imageLoaded(Object target, Drawable imageDrawable,
				String imageUrl) {
			// The target is cast back to ImageView, the type passed to load; a missing target or
			// drawable leaves the view unchanged.
			ImageView image = (ImageView) target;
			if (image != null && imageDrawable != null) {
				image.setImageDrawable(imageDrawable);
				notifyDataSetChanged();
			}
		}
	}

	private void showActivityList(GuessFruitActivtyListResponseProto response) {
		// Taken straight from the response; if it is null, the adapter shows no groups.
		mBaseActivity = response.getActivties();

		mActivityListView = (ExpandableListView) findViewById(R.id.id_activity_list);
		// Removes the default group indicator because each group row draws its own arrow image.
		mActivityListView.setGroupIndicator(null);
		// Created on the first successful reply and reused afterwards, but set on the view again
		// on every call.
		if (mExpandableListAdapter == null) {
			mExpandableListAdapter = new ActivityExpandableListAdapter(this,
					mBaseActivity);
		} else {
			mExpandableListAdapter.setNewList(mBaseActivity);
		}
		mActivityListView.setAdapter(mExpandableListAdapter);
		// getCount counts visible rows, so it is above zero once there is a group; with three
		// events, only event 0 opens to show its child.
		if (mActivityListView.getCount() > 0)
			mActivityListView.expandGroup(0);
	}
}
