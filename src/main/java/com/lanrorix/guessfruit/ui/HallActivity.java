/*
 * Shows the game hall: it fetches the list of rooms (squares) from the server, shows them in a
 * scrolling gallery and starts the game screen when the user enters a room. Each onResume
 * registers this activity with ComManager and sends a square request. The reply reaches
 * hallCallback, goes through mHandler to the UI thread, and then handleGetRoomListMsg fills the
 * gallery. Clicking the centred room sends a game-status request when the room qualifies. Its
 * reply returns through gameStatusCallback and the same handler, and a SUCCESS starts GuessFruit.
 * mGameType carries the chosen room type from the click to that reply.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarilor.proto.general.HeaderResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareResponseProto;
import com.drarilor.proto.guessfruit.Square;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.GuessFruit;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.HallInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;
import com.lanrorix.guessfruit.utils.MioAsyncTask;

import java.util.List;

public class HallActivity extends MioHallBaseActivity implements HallInterface {
	
	private ComManager comManager;		

	/**
	 * Rooms from the latest successful list reply. The gallery adapter reads it, and the click
	 * handler indexes into it.
	 */
	private List<Square> mBaseSquare = null;
	
	/**
	 * Type of the room being entered, stored when the status request is sent and read when its
	 * reply arrives.
	 */
	private int mGameType;
	
	private final int Msg_GetRoomList_Result = 0;
	private final int Msg_GameStatus_Result	= 22;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hall_activity);
	
		comManager = ComManager.getInstance();
		// Registered while shown (again in onResume) and cleared in onPause and onDestroy: the hall
		// stays alive behind the home screen, and ComManager gives game-status replies to the hall
		// before home, room and task.
		comManager.setHallCallback(this);
		
		showProgress();	   
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if(comManager!=null)
		comManager.clearHallCallback();
	}
	@Override
	protected void onPause() {
		super.onPause();
		comManager.clearHallCallback();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		comManager.setHallCallback(this);
		// The room list is requested again on every resume, so returning to the hall refreshes the
		// gallery.
		sendHallMessage();	
	}
		
	@Override
	public void onBackPressed() {
		backHomeActivity();
	}
	/**
	 * Resets the hall tab button's background, switches the shared tab host to tab 0 and asks the
	 * home group to show the home activity.
	 */
	private void backHomeActivity(){
		TextView btn = (TextView) FrameActivity.mTabHost.getCurrentTabView().findViewById(R.id.id_guessfruit_tab_button);
		btn.setBackgroundResource(R.drawable.drawable_tab_home);
		
		FrameActivity.mTabHost.setCurrentTab(0);
		HomeGroupTab.group.startHomeActivity();
	}
	private void showProgress(){
		findViewById(R.id.id_hall_progressbar).setVisibility(View.VISIBLE);
	}
	final void hideProgress(){
		findViewById(R.id.id_hall_progressbar).setVisibility(View.INVISIBLE);
	}
	private void popFailMsg(String message){
		MessageDialog.show(HomeGroupTab.group,1,message,
				new IMessageDialogClickListener(){				
					@Override
					public void OnOkClick() {
						
					}

					@Override
					public void OnCancelClick() {
						
					}
					
				},null);
	}
	
	////////////////////////////////////////////////////////////////////
	private void sendHallMessage(){
		GuessFruitSquareRequestProto msgPro = new GuessFruitSquareRequestProto();
		msgPro.setType(0);
		comManager.GuessfruitSquareReq(msgPro);
	}
	/////////////////////////////////////////////////////////////
	
	final void sendJoinRoomRequest(int position){
		// position is already reduced to the real list index by the click handler.
		Square item = mBaseSquare.get(position);
		//判断是否等级足够
		long myCoin = FrameActivity.getCurrUserGold();
		int joinCoin = item.getJoinCoin();		
		// Only rooms with flag 1 are entered directly, and only while ComManager reports a login.
		// Otherwise the network-error dialog is shown.
		if(item.getFlag()==1)
		{
			if(!comManager.getLoginStatus())
			{
				popFailMsg("网络异常！");
				return;
			}
			// The status request does not carry the room type, so it is kept here for the reply
			// handler.
			mGameType = item.getType();	
			//进入比赛房间
			preStartGameActivity();
			return ;			
		}
		if(myCoin>=joinCoin)
		{
			String msgStr = "等级不足，该房间需要"+String.valueOf(item.getJoinLevel())+"级,请先进入其他房间！";
			popFailMsg(msgStr);
		}
		else
		{
			// Reached when the user's gold is below the room's join coin. Pressing OK jumps to the
			// mall tab.
			String msgStr = "金币不足，该房间需要"+String.valueOf(joinCoin)+"金币！";
			MessageDialog.show(HomeGroupTab.group,1,msgStr,
					new IMessageDialogClickListener(){
						@Override
						public void OnOkClick() {
							goMallActivity();
						}

						@Override
						public void OnCancelClick() {
							
						}
						
					},null);
		}		
	}
	final void goMallActivity(){	
		// Tab index 3 of the shared tab host is the one this code uses for the mall.
		FrameActivity.mTabHost.setCurrentTab(3);
	}
	
	IGalleryFlow mGalleryFlow;
	IGalleryImageAdapter mGalleryAdapter;
	boolean isItemSelectedChange = false;
	/**
	 * Only one reset task is meant to run at a time. Each release of the gallery cancels the
	 * previous task and starts a new one.
	 */
	SelectionChangeResetTask mSelectionChangeResetTask;
	
	// clears the selection-change flag shortly after the gallery is released
	class SelectionChangeResetTask extends MioAsyncTask<Void, Void, Void> {		
		@Override
		protected Void doInBackground(Void... params) {						
			try {
				// The sleep runs off the UI thread. An interrupt from cancel just ends it early.
				Thread.sleep(500);
			} catch (InterruptedException e) {}
			return null;		
		}		
		@Override 
		protected void  onPostExecute(Void result){   				
			// onPostExecute runs on the UI thread, so the flag is cleared there. A cancelled task
			// does not normally reach onPostExecute.
			isItemSelectedChange = false;				
			super.onPostExecute(result);
	    }
	}
	private int getGallerySpacing(){
		int spacing = 0;
		return spacing;
	}
			
	private void setHallGallery(){
		if(mBaseSquare!=null)
		{
			mGalleryFlow = (IGalleryFlow)findViewById(R.id.id_hall_gallery);
			if(mGalleryAdapter==null)
			{
				mGalleryAdapter = new IGalleryImageAdapter(HallActivity.this, mBaseSquare);
			}
			else
			{
				mGalleryAdapter.setNewListItem(mBaseSquare);
			}
			mGalleryFlow.setAdapter(mGalleryAdapter);
			int realCount = mGalleryAdapter.getRealCount();
			// Click positions are taken modulo the real count. Starting at realCount*10000
			// therefore lands on the first room, for example 3 rooms give 30000, and 30000 % 3 is
			// 0.
			mGalleryFlow.setSelection(realCount*10000);
			
			int spacing = getGallerySpacing();
			mGalleryFlow.setSpacing(spacing);
			
			mGalleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					isItemSelectedChange = true;				
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});	
			// Returning false lets the gallery still handle every touch for scrolling and clicks.
			// The listener only watches for the finger lifting.
			mGalleryFlow.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {					
					switch(event.getAction()){						
					case MotionEvent.ACTION_UP: {
						
						if(mSelectionChangeResetTask!=null)
						{
							mSelectionChangeResetTask.cancel(true);								
						}
						mSelectionChangeResetTask = new SelectionChangeResetTask();
						mSelectionChangeResetTask.execute();							
						}
						break;
					}
					return false;
				}
				
			});
			mGalleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position,long id) {
					// An empty list has only blank items, and no room to join.
					if (mGalleryAdapter.getRealCount() == 0) {
						return;
					}
					// Maps a gallery position back to a room index, for example position 30004
					// with 3 rooms gives index 1.
					int indexPosition = position%mGalleryAdapter.getRealCount();
					// A tap on an item that is not centred only moves the selection. Only a tap on
					// the already selected item tries to join.
					if(mGalleryFlow.getSelectedItemPosition()==position){				
						sendJoinRoomRequest(indexPosition);						
					}		
				}			
			});	
		}
	}
		
	////////////////////////////////////////////////////////////	
	@Override
	public void networkError(String message) {
	}

	@Override
	public void hallCallback(GuessFruitSquareResponseProto response) {
		// ComManager may call this off the UI thread, so the reply is passed to mHandler instead
		// of touching views here.
		mHandler.obtainMessage(Msg_GetRoomList_Result,response).sendToTarget();		
	}

	@Override
	public void gameStatusCallback(GuessFruitGameStatusResponseProto response) {
		mHandler.obtainMessage(Msg_GameStatus_Result,response).sendToTarget();   
	}
	
	///////////////////////////////////////////////
	private Handler mHandler = new Handler() {		
		// The Handler is created while the activity is built on the main thread, so both replies
		// are handled on the UI thread and can update views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			case Msg_GetRoomList_Result:
			{
				hideProgress();
				GuessFruitSquareResponseProto response = (GuessFruitSquareResponseProto) msg.obj;	
				handleGetRoomListMsg(response);
			}
			break;
			case Msg_GameStatus_Result:
			{
				GuessFruitGameStatusResponseProto response = (GuessFruitGameStatusResponseProto) msg.obj;				
				handleGetGameStatusMsg(response);
			}
			break;
		   }
		}
	};
	
	final void handleGetRoomListMsg(GuessFruitSquareResponseProto response){
		if(response==null)
		{
			popFailMsg("获取房间列表出错");
		}
		else
		{
			String status = response.getHeaderResponse().getStatus();
			// Only SUCCESS fills the gallery. Any other status is turned into readable text by
			// GameConstants.
			if(status.equals("SUCCESS")){
				//成功
				mBaseSquare = response.getSquares();
				if(mBaseSquare!=null)
				{
					setHallGallery();							  
				}	
				else
				{
					popFailMsg("没有获取到房间列表");
				}
			}
			else
			{		
				popFailMsg(GameConstants.getStatusString(status));
			}
		}
	}
	private void preStartGameActivity(){
		GuessFruitGameStatusRequestProto msgPro = new GuessFruitGameStatusRequestProto();		
		comManager.GuessfruitGameStatusReq(msgPro);
	}
	/**
	 * A reply with no header shows nothing. STOP shows the server's own message, and other
	 * statuses go through GameConstants.
	 */
	final void handleGetGameStatusMsg(GuessFruitGameStatusResponseProto response){
		HeaderResponseProto headerPro = response.getHeaderResponse();
		if(headerPro!=null)
		{
			String status = headerPro.getStatus();
			if(status.equals("SUCCESS")){
				//成功		
				startGameActivity(1,mGameType,"");				
			} else if(status.equals("STOP")){
				popFailMsg(headerPro.getMsg());
			} else {
				popFailMsg(GameConstants.getStatusString(status));
			}
		}
	}	

	private void startGameActivity(int joinRoomType,int gameType,String roomId){
		
		// Hall entry passes join type 1, the stored room type and an empty room id in the intent
		// extras.
		Intent intent = new Intent(HallActivity.this,GuessFruit.class);
		Bundle bundle = new Bundle();	
		bundle.putString("roomgid", roomId);
		bundle.putInt("roomtype", gameType);
		bundle.putInt("jointype", joinRoomType);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
}
