/*
 * Shows the player's profile and lets them change avatar, gender and nickname. onCreate registers
 * the screen as ComManager's profile callback, sends an empty request and shows a spinner. Replies
 * and network errors come back through the interface methods and are posted to mHandler, so the
 * view updates run on the main thread. Each reply fills the views and wires the confirm and reset
 * buttons. Confirm sends mAvatarID, the checked gender and the validated nickname, then closes the
 * screen.
 */
package com.lanrorix.guessfruit.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilor.proto.guessfruit.GetOrUpdateProfileRequestProto;
import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;
import com.drarilor.proto.guessfruit.UserProfile;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.UserProfileInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

public class UserInfoActivity extends MioHallBaseActivity implements UserProfileInterface
{
	/**
	 * Big avatar images in avatar-ID order: avatar ID n (1 to 9) uses index n-1. setSmallUserIcon
	 * relies on this array having the same order as mSmallIconImageViewId.
	 */
	public static int			mBigIconResId[]			= {	R.drawable.png_user_icon_1_big,
															R.drawable.png_user_icon_2_big,
															R.drawable.png_user_icon_3_big,
															R.drawable.png_user_icon_4_big,
															R.drawable.png_user_icon_5_big,
															R.drawable.png_user_icon_6_big,
															R.drawable.png_user_icon_7_big,
															R.drawable.png_user_icon_8_big,
															R.drawable.png_user_icon_9_big
														};

	/**
	 * Small icon view IDs. Tapping the icon at index i shows mBigIconResId[i], so both arrays must
	 * stay the same length and order.
	 */
	private int[]				mSmallIconImageViewId;
	/**
	 * Avatar ID that sendUpdateUserProfile sends. setUserInfo overwrites it with the server value,
	 * and icon taps overwrite it with the tapped index plus one.
	 */
	int							mAvatarID				= 7;

	private final int			MSG_GetOrUpdateProfile	= 0;
	private final int			MSG_NETWORK_ERROR		= 13;
	private ComManager			comManager;
	private Params				params;
	/**
	 * The Handler is created while the activity is constructed, which happens on the main thread.
	 * Callback methods post to it so that all view changes happen there.
	 */
	private Handler				mHandler				= new Handler()
														{

															@Override
															public void handleMessage(Message msg)
															{
																switch (msg.what)
																{
																case MSG_GetOrUpdateProfile:
																	GetOrUpdateProfileResponseProto proto = (GetOrUpdateProfileResponseProto) msg.obj;
																	// Runs before the null check in
																	// handleGetOrUpdateProfileMsg, so the spinner hides
																	// even when the reply carries no object.
																	hideProgress();
																	handleGetOrUpdateProfileMsg(proto);
																	break;
																case MSG_NETWORK_ERROR:
																	// OK leads to the system settings screen. Cancel
																	// only closes the dialog.
																	MessageDialog
																			.show(UserInfoActivity.this,
																					1,
																					"亲，网络不给力哦，检查下呗",
																					new IMessageDialogClickListener()
																					{
																						@Override
																						public void OnOkClick()
																						{
																							goSystemSettingActivity();
																						}

																						@Override
																						public void OnCancelClick()
																						{
	
																						}
																					}, null);											
																	break;
																}
															}

														};

	public UserInfoActivity()
	{

		// Index i here must match index i in mBigIconResId, because the tapped index selects the
		// big image.
		mSmallIconImageViewId = new int[]
		{
			R.id.id_user_info_user_icon_1,
			R.id.id_user_info_user_icon_2,
			R.id.id_user_info_user_icon_3,
			R.id.id_user_info_user_icon_4,
			R.id.id_user_info_user_icon_5,
			R.id.id_user_info_user_icon_6,
			R.id.id_user_info_user_icon_7,
			R.id.id_user_info_user_icon_8,
			R.id.id_user_info_user_icon_9
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_activity);

		params = Params.getInstance(this);
		// The callback is registered before sendGetUserProfile runs, so the reply has a receiver.
		comManager = ComManager.getInstance();
		comManager.setUserProfileCallback(this);

		setWindowViewLayout();
		sendGetUserProfile();
		showProgress();
		
		setBackButton();
		setSmallUserIcon();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Only a finishing pause unregisters. An ordinary pause, such as another screen on top,
		// keeps receiving replies.
		if(comManager != null && isFinishing())
		{
			// This undoes the callback registration made in onCreate. It runs while the screen
			// finishes, before the screen below registers itself again in its onResume.
			comManager.clearUserProfileCallback();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void setWindowViewLayout()
	{
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		ProgressBar levelProgressbar = (ProgressBar) findViewById(R.id.id_user_info_level_progressbar);
		// Only the 1080-pixel width changes anything. Every other width keeps the layout's own
		// progress bar height.
		switch (screenWidth)
		{
		case 480:
			break;
		case 540:
			break;
		case 1080:
			if (levelProgressbar != null)
			{
				// Raw pixels, not density-independent units.
				levelProgressbar.getLayoutParams().height = 30;
			}
			break;
		}
	}

	private void showProgress()
	{
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_user_info_progressbar);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress()
	{
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.id_user_info_progressbar);
		progressBar.setVisibility(View.GONE);
	}

	private void sendGetUserProfile()
	{
		// Leaves the request's profile unset, so it asks for the profile. sendUpdateUserProfile
		// attaches a profile to ask for an update instead.
		GetOrUpdateProfileRequestProto GetOrUpdateProRequest = new GetOrUpdateProfileRequestProto();
		comManager.GuessfruitGetOrUpdateProfileReq(GetOrUpdateProRequest);
	}

	final void sendUpdateUserProfile()
	{
		GetOrUpdateProfileRequestProto GetOrUpdateProRequest = new GetOrUpdateProfileRequestProto();
		UserProfile UpdateProfile = new UserProfile();

		UpdateProfile.setAvatarID(mAvatarID);

		CheckBox man_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_man_checkbox);
		CheckBox women_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_woman_checkbox);

		// If both boxes are checked, male (1) wins. If neither is checked, no gender is set on the
		// profile.
		if (man_checkBox.isChecked())
		{
			UpdateProfile.setGender(1);
		} else if (women_checkBox.isChecked())
		{
			UpdateProfile.setGender(2);
		}

		EditText editText = (EditText) findViewById(R.id.id_user_info_user_nickname);
		String name = editText.getText().toString();
		// Reads the same nickname field again and returns 0 if it is valid. Any other code shows a
		// dialog and sends nothing.
		int errorCode = checkEditTextValid();

		if (errorCode == 0)
		{
			UpdateProfile.setNickName(name);

			GetOrUpdateProRequest.setUserProfile(UpdateProfile);
			comManager.GuessfruitGetOrUpdateProfileReq(GetOrUpdateProRequest);

			// Closes without waiting for the reply. Because the activity is finishing, onPause
			// then clears the profile callback.
			finish();

		} else
		{
			popFailEvent(errorCode);
		}
	}

	private void popFailMsg(String errMsg)
	{
		MessageDialog.show(UserInfoActivity.this, 1, errMsg, new IMessageDialogClickListener()
		{

			@Override
			public void OnOkClick()
			{
				
			}

			@Override
			public void OnCancelClick()
			{
				
			}
		}, null);

	}

	private void popFailEvent(int errorCode)
	{
		// Maps the codes from checkEditTextValid to messages.
		String response_msg = "";
		switch (errorCode)
		{
		case 1:
			response_msg = "用户名不能为空！";
			break;
		case 2:
			response_msg = "用户名不能少于2个字符！";
			break;
		case 3:
			response_msg = "用户名不能超过20个字符！";
			break;

		default:
			// Any other code shows its number, for example 4 gives the prefix followed by "4".
			response_msg = "未知错误" + String.valueOf(errorCode);
		}

		popFailMsg(response_msg);

	}

	@Override
	public void networkError(String error)
	{
		// Network errors are also routed through the handler so that the dialog opens on the main
		// thread.
		mHandler.obtainMessage(MSG_NETWORK_ERROR, null).sendToTarget();
	}

	@Override
	public void GetOrUpdateCallback(GetOrUpdateProfileResponseProto response)
	{
		// The response may be null. handleGetOrUpdateProfileMsg handles that case.
		mHandler.obtainMessage(MSG_GetOrUpdateProfile, response).sendToTarget();

	}

	final void handleGetOrUpdateProfileMsg(GetOrUpdateProfileResponseProto proto)
	{
		// With a null reply the confirm and reset buttons stay unwired, so tapping them does
		// nothing.
		if (proto != null)
		{
			setUserInfo(proto);
			setConfirmButton();
			setResetButton();
		}
	}

	private void setUserInfo(GetOrUpdateProfileResponseProto proto)
	{
		UserProfile userProfile = proto.getUserProfile();

		TextView userID = (TextView) findViewById(R.id.id_user_info_user_id);
		String str = "用户ID:" + String.valueOf(userProfile.getUserID());
		userID.setText(str);

		ImageView bigIconImageView = (ImageView) findViewById(R.id.id_user_info_user_icon_big);
		mAvatarID = userProfile.getAvatarID();

		int resid = 0;
		int maxAvatarID = mBigIconResId.length;
		// IDs 1 to 9 are valid. For example, ID 9 uses index 8. Zero or anything above 9 falls
		// through to the gender default, and mAvatarID keeps that value.
		if (mAvatarID != 0 && mAvatarID <= maxAvatarID)
		{
			resid = mBigIconResId[mAvatarID - 1];

			// Params receives either the avatar ID or the gender, never both, depending on which
			// branch runs.
			params.setUserAvatarID(mAvatarID);
		} else
		{
			// No valid avatar: fall back to a default icon by gender
			int gender = userProfile.getGender();
			if (gender == 1)
			{
				// Gender 1 gets the fourth image. Every other gender, including unset, gets the
				// first.
				resid = mBigIconResId[3];
			} else
			{
				resid = mBigIconResId[0];
			}

			params.setUserGender(userProfile.getGender());
		}

		bigIconImageView.setImageResource(resid);

		EditText editText = (EditText) findViewById(R.id.id_user_info_user_nickname);
		editText.setText(userProfile.getNickName());

		CheckBox man_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_man_checkbox);
		CheckBox women_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_woman_checkbox);

		int gender = userProfile.getGender();
		if (gender == 1)
		{
			man_checkBox.setChecked(true);
			women_checkBox.setChecked(false);
		} else if (gender == 2)
		{

			man_checkBox.setChecked(false);
			women_checkBox.setChecked(true);
		} else
		{
			man_checkBox.setChecked(false);
			women_checkBox.setChecked(false);
		}

		// Together the two listeners make the boxes behave like radio buttons. A click always
		// leaves the clicked box checked and the other unchecked, so a box cannot be cleared by
		// clicking it.
		man_checkBox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				CheckBox man_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_man_checkbox);
				CheckBox women_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_woman_checkbox);

				man_checkBox.setChecked(true);
				women_checkBox.setChecked(false);

			}
		});

		women_checkBox.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				CheckBox man_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_man_checkbox);
				CheckBox women_checkBox = (CheckBox) findViewById(R.id.id_user_info_gender_woman_checkbox);

				man_checkBox.setChecked(false);
				women_checkBox.setChecked(true);

			}
		});

		TextView gold = (TextView) findViewById(R.id.id_user_info_gold);
		gold.setText(String.valueOf(userProfile.getCoin()));

		TextView point = (TextView) findViewById(R.id.id_user_info_point);
		point.setText(String.valueOf(userProfile.getPoints()));

		TextView level = (TextView) findViewById(R.id.id_user_info_level);
		String levelText = "Lv." + String.valueOf(userProfile.getLevel());
		level.setText(levelText);

		ProgressBar levelProgressbar = (ProgressBar) findViewById(R.id.id_user_info_level_progressbar);
		int levelValue = userProfile.getLevelValue();
		// Clamps to 0 to 100. For example, 130 shows as 100 and -5 shows as 0.
		if (levelValue > 100)
		{
			levelValue = 100;
		} else if (levelValue < 0)
		{
			levelValue = 0;
		}

		levelProgressbar.setProgress(levelValue);

		TextView guess_4_number = (TextView) findViewById(R.id.id_user_info_guess_4_number);
		guess_4_number.setText(String.valueOf(userProfile.getTimesT4()));

		TextView guess_5_number = (TextView) findViewById(R.id.id_user_info_guess_5_number);
		guess_5_number.setText(String.valueOf(userProfile.getTimesT5()));

		TextView luck_number = (TextView) findViewById(R.id.id_user_info_luck_number);
		luck_number.setText(String.valueOf(userProfile.getLuck()));

	}

	private void setBackButton()
	{
		ImageButton backButton = (ImageButton) findViewById(R.id.id_user_info_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void setSmallUserIcon()
	{
		// The bound 9 equals the length of both icon arrays. Missing views are skipped, so they
		// get no tag or listener.
		for (int i = 0; i < 9; i++)
		{

			ImageView imageView = (ImageView) findViewById(mSmallIconImageViewId[i]);

			if (imageView == null)
			{
				continue;
			}
			// The index is stored as a tag so that the listener can recover which icon was tapped
			// from the view it receives.
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int index = (Integer) v.getTag();
					ImageView bigIconImageView = (ImageView) findViewById(R.id.id_user_info_user_icon_big);
					bigIconImageView.setImageResource(mBigIconResId[index]);

					// Converts the 0-based index to the 1-based avatar ID. For example, the first
					// icon gives ID 1.
					mAvatarID = index + 1;

				}
			});
		}

	}

	/**
	 * Returns 0 if valid, 1 if empty, 2 if shorter than 2, and 3 if longer than 20. For example,
	 * "a" gives 2 and a 21-character name gives 3. Length counts UTF-16 units. A missing field
	 * counts as valid.
	 */
	private int checkEditTextValid()
	{
		EditText editText = (EditText) findViewById(R.id.id_user_info_user_nickname);

		if (editText != null)
		{
			String name = editText.getText().toString();

			if (TextUtils.isEmpty(name))
			{
				return 1;
			}

			if (name.length() < 2)
			{
				return 2;
			}

			if (name.length() > 20)
			{
				return 3;
			}
		}

		return 0;
	}

	private void setConfirmButton()
	{
		ImageButton confirmButton = (ImageButton) findViewById(R.id.id_user_info_button_confirm);
		// Wired only after a non-null reply, so an update cannot be sent before the profile has
		// loaded.
		confirmButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				sendUpdateUserProfile();

			}
		});
	}

	private void setResetButton()
	{
		ImageButton resetButton = (ImageButton) findViewById(R.id.id_user_info_button_reset);
		resetButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				EditText editText = (EditText) findViewById(R.id.id_user_info_user_nickname);
				if (editText != null)
				{
					// Clears only the nickname. The avatar and gender selections stay as they are.
					editText.setText("");
				}

			}
		});
	}
}
