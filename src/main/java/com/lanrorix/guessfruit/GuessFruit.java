/*
 * Connects a Cocos2d-x game scene, reached through the native methods declared here, to the
 * ComManager network layer for a five-seat guessing game. Outgoing requests start in the public
 * static send and room methods. Each stores its arguments in a CommRunnable and posts it to
 * MyHandler, which builds the request proto on the main thread and passes it to comManager.
 * Incoming responses and notices arrive through the GameInterface callbacks. The join and quit
 * responses run straight away on the GL thread, while the others are queued in mListMessage and
 * later dispatched one at a time by GetNewMessage to the matching Do method, which filters by
 * room, rotates seat arrays and calls native code. The static fields mRoomGid, mType and
 * playerIndex are shared by all these paths, and onCreate must run first because it creates the
 * handler, the queue and params.
 */
package com.lanrorix.guessfruit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.drarilor.proto.general.HeaderRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitChangeRoomRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitChangeRoomResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitChooseFruitsNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitChooseFruitsReadyNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowRefreshNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameReadyRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGameReadyResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGoIntoGameRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGoIntoGameResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitKickOutGameNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitQuitGameRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitQuitGameResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitReceiveRoomMsgNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitRefreshGameNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitRefreshPlayerNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitSendRoomMsgRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitSendRoomMsgResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitUpLoadFruitRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitUpLoadFruitResponseProto;
import com.drarilor.proto.guessfruit.Player;
import com.drarilor.proto.guessfruit.PlayerFollow;
import com.drarilor.proto.guessfruit.PlayerStatus;
import com.drarilor.proto.guessfruit.Room;
import com.drarilor.proto.guessfruit.RoomFlash;
import com.drarilor.proto.guessfruit.RoomStatus;
import com.drarilor.proto.guessfruit.Task;
import com.drarilor.proto.guessfruit.UserProfile;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.GameInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GuessFruit extends Cocos2dxActivity implements GameInterface{
	static {
		System.loadLibrary("game");		// 加载游戏本地库
	}
	/**
	 * Message codes handled by MyHandler. MSG_JOIN_GAME is posted once, one second after creation,
	 * and MSG_DELAY is posted five seconds after a resume that follows a pause.
	 */
	static final int MSG_NETWORK_ERROR = 1;
	static final int MSG_JOIN_GAME = 2;
	static final int MSG_CHANGE_MAINSCENE = 3;
	static final int MSG_ERROR_INFO = 4;
	static final int MSG_DELAY = 5;
	/**
	 * Singleton obtained in onCreate; every request is sent through it and it delivers responses
	 * back through the GameInterface callbacks.
	 */
	static ComManager comManager;
	/**
	 * The room id and type start from the intent extras and are replaced by the room returned on a
	 * successful join or room change. Several Do methods drop notices whose gid differs from
	 * mRoomGid.
	 */
	static String mRoomGid;
	/**
	 * The local player's seat as reported by the server. It is the pivot for every changeIndex
	 * rotation and is sent with ready and upload requests, so it must lie within 0..5 or rotation
	 * throws.
	 */
	static int playerIndex;
	static int mType = 0;
	static int mJoinType = 0;
	static MyHandler mHandler;
	/**
	 * Concurrent queue because the callbacks add entries while GetNewMessage polls. Each entry is
	 * a map with a "messageId" string and the proto under "object".
	 */
	static ConcurrentLinkedQueue<Map<String,Object>> mListMessage;
	/**
	 * True from onPause until MSG_DELAY fires five seconds after the next resume. While it is
	 * true, GetNewMessage dispatches nothing, so queued notices wait instead of reaching a paused
	 * scene.
	 */
	static volatile boolean msg_delay = false;
	static boolean isPause = false;
	/**
	 * Records a scene change that arrived while paused, so onResume can replay it 500 ms later.
	 */
	static boolean isMainSceneDelay = false;
	
	/**
	 * Acquired in onResume and released in onPause; these two calls must stay paired, or release
	 * would throw on an unheld lock or the screen would stay on.
	 */
	static PowerManager.WakeLock wLock;
	static Params params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must carry "jointype". A value of 1 means entering a given room using "roomgid"
		// and "roomtype", and any other value sends a null gid with type 0.
		Bundle bundle = getIntent().getExtras() ;  
		mJoinType = bundle.getInt("jointype");
		if(mJoinType == 1){
			mRoomGid = bundle.getString("roomgid");
			mType = bundle.getInt("roomtype");
		}else{
			mRoomGid = null;
			mType = 0;
		}
		comManager = ComManager.getInstance();
		// Registers this activity for all game callbacks; onDestroy removes the registration.
		comManager.setGameCallback(this);
		params = Params.getInstance(this);
		PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);   
		// Keeps the screen bright while held, and ON_AFTER_RELEASE lets it stay lit briefly after
		// release.
		wLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");  
		// The handler is created on the main thread, so everything posted to it runs there. The
		// join request is delayed one second, which lets onCreate finish creating mListMessage
		// before any response can be queued.
		mHandler = new MyHandler();
		Message msg = mHandler.obtainMessage(MSG_JOIN_GAME);
		mHandler.sendMessageDelayed(msg, 1000);
		mListMessage = new ConcurrentLinkedQueue<Map<String,Object>>() ;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wLock.acquire();
		LogUtil.i("GuessFruit onResume");
		// Only true after an earlier pause. This schedules the end of the five-second hold on
		// queued messages, and for that whole hold the queue keeps filling.
		if(msg_delay){
			Message msg = mHandler.obtainMessage(MSG_DELAY);
			mHandler.sendMessageDelayed(msg, 5000);
		}
		isPause = false;
		// Replays a main-scene switch that was deferred while paused, with a 500 ms delay.
		if(isMainSceneDelay){
			isMainSceneDelay = false;
			Message m = mHandler.obtainMessage(MSG_CHANGE_MAINSCENE);
			mHandler.sendMessageDelayed(m, 500);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wLock.release();
		// Freezes message dispatch; onResume schedules the release.
		msg_delay = true;
		LogUtil.i("GuessFruit onPause");
		isPause = true;
		// Clears any older deferral, so only a scene change that arrives during this pause is
		// replayed.
		isMainSceneDelay = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ComManager from calling back into a destroyed activity.
		comManager.clearGameCallback();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
		
	/**
	 * Runs on the main looper. Native calls are wrapped in runOnGLThread so they execute on the
	 * Cocos2d-x rendering thread.
	 */
	class MyHandler extends Handler {
		public void handleMessage (Message msg) {
			switch (msg.what)
			{
			case MSG_JOIN_GAME:
				joinGame();
				break;
			case MSG_CHANGE_MAINSCENE:
				// If the activity is paused, the switch is not run; the flag is set so onResume
				// can post it again.
				if(!isPause){
					runOnGLThread(new Runnable() {			
						@Override
						public void run() {
							
							changeToMainscene();
							
						}
					});
					isMainSceneDelay = false;
				}else{
					isMainSceneDelay = true;
				}
				break;
			// Shows the error text in a dialog. Both buttons end the game through QuitGameSuccess
			// on the GL thread, so every error routed here leaves the game.
			case MSG_ERROR_INFO:
				String errorMessage = (String) msg.obj;
				MessageDialog.show(GuessFruit.this, 1, errorMessage, new IMessageDialogClickListener() {
										
					@Override
					public void OnOkClick() {
						runOnGLThread(new Runnable() {			
							@Override
							public void run() {
								QuitGameSuccess();								
							}
						});
					}
										
					@Override
					public void OnCancelClick() {
						runOnGLThread(new Runnable() {			
							@Override
							public void run() {
								QuitGameSuccess();							
							}
						});
					}
				}, null);
				break;
			case MSG_DELAY:
				// Ends the post-resume hold so GetNewMessage can dispatch again.
				msg_delay = false;
				break;
			}
		}
	}
	
	/**
	 * Implemented in the native game library. Apart from the isFirst case of join and change room,
	 * the seat arrays passed in are rotated so that index 0 is the local player.
	 */
	public static native void changeToMainscene();
	public static native void joinGameSuccuess(Room room, Player[] players, boolean isFirst,int seatIdx,int bonus,String bonusList,String bonusID);
	public static native void RefreshGameNotice(Room room,Player[] players);
	public static native void RefreshPlayerNotice(Player[] players);
	public static native void UpLoadFruitSuccuess();
	public static native void KickOutGameNotice(int type,String gid,String userId,int style) ;
	public static native void QuitGameSuccess() ;
	public static native void FollowSuccuess() ;
	public static native void gameReadySuccuess(String gId,RoomStatus roomStatus,PlayerStatus[] players_status);
	public static native void getTaskListSuccess(List<Task> list,UserProfile user) ;
	public static native void roomMsgNotice(int type, String gid, String userID,String msg,int proID) ;
	public static native void followRefreshNotice(String gid,int currentSeatIdx,int lastSeatIdx,RoomStatus room_status,RoomFlash room_flash,PlayerFollow player_follow,PlayerStatus player_status);
	public static native void chooseFruitsNotice(String gid,RoomStatus room_status,PlayerStatus[] players_status);
	public static native void chooseFruitsReadyNotice(String gid,int seatIdx);
	public static native void changeRoomSuccuess(Room room, Player[] players, boolean isFirst,int seatIdx,int bonus,String bonusList,String bonusID);
	public static native void exitGame(boolean ok);

	@Override
	public void networkError(String error) {
		Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"亲，网络错误了！");
		mHandler.sendMessage(msg);
	}

	/**
	 * Requests entry using the gid and type chosen in onCreate; the reply comes back through
	 * joinGameCallback.
	 */
	static void joinGame(){
		GuessFruitGoIntoGameRequestProto requestProto = new GuessFruitGoIntoGameRequestProto();
		requestProto.setGid(mRoomGid);
		requestProto.setType(mType);
		HeaderRequestProto header = new HeaderRequestProto();
		header.setAction("GUESSFRUIT_GO_INTO_GAME");
		comManager.GuessfruitGoIntoGameReq(requestProto);
	}

	// 以本玩家座位为起点重新排列座位顺序
	static Player[] changeIndex(Player[] players,int seat){
		// Rotates left by seat. For example, with seat 2 the result is players[2], players[3],
		// players[4], players[0], players[1]. The input needs at least five entries, a seat of 0
		// or 5 keeps the order, and a seat outside 0..5 throws.
		Player[] tempPlayers = new Player[5];
		for(int i=seat;i<5;i++){
			tempPlayers[i-seat] = players[i];
		}
		for(int i=0;i<seat;i++){
			tempPlayers[5-seat+i] = players[i];
		}
		return tempPlayers;
	}



	/**
	 * Same rotation as the Player overload, applied to per-seat statuses.
	 */
	static PlayerStatus[] changeIndex(PlayerStatus[] playerStatuses,int seat){
		PlayerStatus[] tempPlayerStatus = new PlayerStatus[5];
		for(int i=seat;i<5;i++){
			tempPlayerStatus[i-seat] = playerStatuses[i];
		}
		for(int i=0;i<seat;i++){
			tempPlayerStatus[5-seat+i] = playerStatuses[i];
		}
		return tempPlayerStatus;
	}

	@Override
	public void joinGameCallback(GuessFruitGoIntoGameResponseProto response) {
		// Entering a room drops any notices still queued from before, so stale room state is never
		// dispatched after the join.
		mListMessage.clear() ;
		joinGameCallbackDo(response) ;
	}

	private void joinGameCallbackDo(GuessFruitGoIntoGameResponseProto response) {
		// A null response is ignored, and any status not matched below has no effect.
		if(response != null){
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){
				Player[] players = response.getPlayers();
				// When seats 1 to 4 are all empty, the player is alone in the room, so isFirst is
				// true and the array goes to native code unrotated. Otherwise it is rotated to
				// start at the player's own seat. At least five entries are required.
				if(players[1] == null && players[2] == null && players[3] == null && players[4] == null){
					CommRunnable run = new CommRunnable(){
						@Override
						public void run() {
							GuessFruitGoIntoGameResponseProto response = (GuessFruitGoIntoGameResponseProto) get("Res");
							// playerIndex is set on the GL thread before the native call, so later
							// rotations use the new seat.
							playerIndex = response.getSeatIdx();
							joinGameSuccuess(response.getRoom(),response.getPlayers(),true,playerIndex,response.getChargePoint(),response.getChargePointDesc(),response.getChargeID());
							// The main scene is shown one second after the join data reaches
							// native code, subject to the pause deferral in MyHandler.
							Message msg = mHandler.obtainMessage(MSG_CHANGE_MAINSCENE);
							mHandler.sendMessageDelayed(msg, 1000);
							Room room = response.getRoom();
							// The stored room id and type are replaced by the server's values, so
							// the gid filters now match this room.
							mRoomGid = room.getId();
							mType = room.getType();
						}
					};run.put("Res", response);
					runOnGLThread(run);
				}else{
					CommRunnable run = new CommRunnable(){
						@Override
						public void run() {
							GuessFruitGoIntoGameResponseProto response = (GuessFruitGoIntoGameResponseProto) get("Res");
							playerIndex = response.getSeatIdx();
							Player[] players = response.getPlayers();
							players = changeIndex(players,playerIndex);
							joinGameSuccuess(response.getRoom(),players,false,response.getSeatIdx(),response.getChargePoint(),response.getChargePointDesc(),response.getChargeID());
							Message msg = mHandler.obtainMessage(MSG_CHANGE_MAINSCENE);
							mHandler.sendMessageDelayed(msg, 1000);
							Room room = response.getRoom();
							mRoomGid = room.getId();
							mType = room.getType();
						}
					};run.put("Res", response);
					runOnGLThread(run);
				}
			}else if(response.getHeaderResponse().getStatus().equals("COIN_LESS")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"金币不够!");
				mHandler.sendMessage(msg);

			}else if(response.getHeaderResponse().getStatus().equals("PLAYING_GAME")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"在游戏中!");
				mHandler.sendMessage(msg);

			}else if(response.getHeaderResponse().getStatus().equals("NO_SITE")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"自定义房间时房间号不存在,请检查一下!");
				mHandler.sendMessage(msg);

			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"参数错误!");
				mHandler.sendMessage(msg);

			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"异常错误!");
				mHandler.sendMessage(msg);

			}else if(response.getHeaderResponse().getStatus().equals("UNLOGIN")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"没有登录");
				mHandler.sendMessage(msg);

			}
		}
	}

	@Override
	public void gameNoticeIndCallback(GuessFruitRefreshGameNoticeProto response) {
		// Queue pattern shared by the callbacks below: the proto is stored under a messageId that
		// must exactly match a branch in GetNewMessage, or the entry is polled and dropped.
		// Callbacks that arrive before onCreate has built the queue are discarded.
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "RefreshGameNotice") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void gameNoticeIndCallbackDo(GuessFruitRefreshGameNoticeProto response){
		Player[] players = response.getPlayers();

		// Reorders so index 0 is the local player, using the seat recorded at join or room change.
		players = changeIndex(players,playerIndex);
		RefreshGameNotice(response.getRoom(),players);
	}

	@Override
	public void refreshPlayerIndCallback(GuessFruitRefreshPlayerNoticeProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "RefreshPlayerNotice") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void refreshPlayerIndCallbackDo(GuessFruitRefreshPlayerNoticeProto response){
		Player[] players = response.getPlayers();
		players = changeIndex(players,playerIndex);
		RefreshPlayerNotice(players);
	}

	@Override
	public void upLoadFruitCallback(GuessFruitUpLoadFruitResponseProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "UpLoadFruit") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void upLoadFruitCallbackDo(GuessFruitUpLoadFruitResponseProto response){
		if(response != null){
			// Only a SUCCESS status reaches native code; the other statuses are ignored.
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){

				UpLoadFruitSuccuess();

			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){

			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){

			}
		}
	}

	@Override
	public void kickOutGameNoticeIndCallback(GuessFruitKickOutGameNoticeProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "kickOutGameNotice") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void kickOutGameNoticeIndCallbackDo(GuessFruitKickOutGameNoticeProto response){
		if(response != null)
			if(response.getGid()!=null && response.getGid().equals(mRoomGid)){
				KickOutGameNotice(response.getType(),response.getGid(),response.getUserID(),response.getStyle());
		}
	}

	@Override
	public void quitGameCallback(GuessFruitQuitGameResponseProto response) {
		// The quit response skips the queue and the msg_delay hold and runs at once on the GL
		// thread.
		CommRunnable run = new CommRunnable(){
			   @Override
			   public void run() {
				   GuessFruitQuitGameResponseProto response = (GuessFruitQuitGameResponseProto) get("Res");
				   quitGameCallbackDo(response) ;
			   }};run.put("Res", response);
			   runOnGLThread(run);
	}

	static void quitGameCallbackDo(GuessFruitQuitGameResponseProto response){
		if(response != null){
			// Every non-null response, whatever its status, ends with QuitGameSuccess.
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){
				QuitGameSuccess();
			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){
				QuitGameSuccess();
			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){
				QuitGameSuccess();
			}else{
				QuitGameSuccess();
			}
		}
	}

	@Override
	public void followGameCallback(GuessFruitFollowResponseProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "FollowResponse") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void followGameCallbackDo(GuessFruitFollowResponseProto response){
		if(response != null){
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){
				FollowSuccuess();
			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){
			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){
			}
		}
	}

	@Override
	public void gameReadyCallback(GuessFruitGameReadyResponseProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "GameReady") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void gameReadyCallbackDo(GuessFruitGameReadyResponseProto response){
		if(response != null)
		if(response.getGid()!=null && response.getGid().equals(mRoomGid)){
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){
				PlayerStatus[] players_status = null;
				if(response.getPlayerStatuses() != null)
					players_status = changeIndex(response.getPlayerStatuses(),playerIndex);
				gameReadySuccuess(response.getGid(),response.getRoomStatus(),players_status);
			}else if(response.getHeaderResponse().getStatus().equals("NO_SITE")){
			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){
			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){
			}
		}
	}

	@Override
	public void sendChatMsgCallback(GuessFruitSendRoomMsgResponseProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "SendRoomMsg") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void sendChatMsgCallbackDo(GuessFruitSendRoomMsgResponseProto response){
		if(response != null){
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){

			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){

			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){

			}
		}
	}

	@Override
	public void taskCallback(GuessFruitTaskResponseProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "TaskResponse") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void taskCallbackDo(GuessFruitTaskResponseProto response){
		if(response != null){
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){
				// A successful response that has no task list is not forwarded.
				if(response.getTasks()!=null){
					getTaskListSuccess(response.getTasks(),response.getUserProfile());
				}
			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){

			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){

			}
		}
	}

	@Override
	public void RoomMsgNoticeIndCallback(GuessFruitReceiveRoomMsgNoticeProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "ReceiveRoomMsgNotice") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void RoomMsgNoticeIndCallbackDo(GuessFruitReceiveRoomMsgNoticeProto response){
		if(response != null){
			// Chat notices are forwarded with no room-id check.
			roomMsgNotice(response.getType(),response.getGid(),response.getUserID(),response.getMsg(),response.getProID());
		}
	}

	@Override
	public void followRefreshCallback(GuessFruitFollowRefreshNoticeProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "FollowRefreshNotice") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void followRefreshCallbackDo(GuessFruitFollowRefreshNoticeProto response){
		if(response != null){
			if(response.getGid()!=null && response.getGid().equals(mRoomGid)){
				// The current and last seat indexes are passed as the server sent them and are not
				// rotated.
				followRefreshNotice(response.getGid(),response.getCurrentIdx(),response.getLastIdx(),response.getRoomStatus(),response.getRoomFlash(),response.getPlayerFollow(),response.getPlayerStatus());
			}
		}
	}

	@Override
	public void chooseFruitsCallback(GuessFruitChooseFruitsNoticeProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "ChooseFruitsNotice") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void chooseFruitsCallbackDo(GuessFruitChooseFruitsNoticeProto response){
		if(response != null){
			if(response.getGid()!=null && response.getGid().equals(mRoomGid)){
				PlayerStatus[] players_status = response.getPlayerStatuses();
				// Rotated so index 0 is the local player, as in the other per-seat arrays.
				players_status = changeIndex(players_status,playerIndex);
				chooseFruitsNotice(response.getGid(),response.getRoomStatus(),players_status);
			}
		}
	}

	@Override
	public void chooseFruitsReadyCallback(GuessFruitChooseFruitsReadyNoticeProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "ChooseFruitsReadyNotice") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void chooseFruitsReadyCallbackDo(GuessFruitChooseFruitsReadyNoticeProto response){
		if(response != null){
			if(response.getGid()!=null && response.getGid().equals(mRoomGid)){
				// The seat index is forwarded unrotated.
				chooseFruitsReadyNotice(response.getGid(),response.getSeatIdx());
			}
		}
	}

	@Override
	public void changeRoomCallback(GuessFruitChangeRoomResponseProto response) {
		if(mListMessage != null){
			Map<String,Object> map = new HashMap<String,Object>() ;
			map.put("messageId", "ChangeRoomResponse") ;
			map.put("object", response) ;
			mListMessage.add(map) ;
		}
	}

	static void changeRoomCallbackDo(GuessFruitChangeRoomResponseProto response){
		if(response != null){
			if(response.getHeaderResponse().getStatus().equals("SUCCESS")){
				Room room = response.getRoom();
				Player[] players = response.getPlayers();
				// playerIndex is updated before rotating, so the new room's seat is the pivot. The
				// isFirst rule is the same as for joining.
				playerIndex = response.getSeatIdx();
				if(players[1] == null && players[2] == null && players[3] == null && players[4] == null){
					changeRoomSuccuess(room,players,true,playerIndex,response.getChargePoint(),response.getChargePointDesc(),response.getChargeID());
				}else{
					Player[] tempPlayer = changeIndex(players,playerIndex);
					changeRoomSuccuess(room,tempPlayer,false,playerIndex,response.getChargePoint(),response.getChargePointDesc(),response.getChargeID());
				}
				// The room id and type are replaced only on success; the error branches keep the
				// old room.
				mRoomGid = room.getId();
				mType = room.getType();
			}else if(response.getHeaderResponse().getStatus().equals("PARAM_ERROR")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"参数错误!");
				mHandler.sendMessage(msg);

			}else if(response.getHeaderResponse().getStatus().equals("ERROR")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"异常错误!");
				mHandler.sendMessage(msg);

			}else if(response.getHeaderResponse().getStatus().equals("UNLOGIN")){

				Message msg = mHandler.obtainMessage(MSG_ERROR_INFO,"没有登录");
				mHandler.sendMessage(msg);

			}
		}
	}

	/**
	 * Arguments are captured in the runnable's map and the request is built later on the main
	 * thread. If no activity has created the handler, the call does nothing. The seat sent is
	 * playerIndex at run time, not at call time.
	 */
	public static void sendGameReady(final String gid,final int type){
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					LogUtil.i("sendGameReady");
					LogUtil.i("" + get("mGid"));
					LogUtil.i("sendGameReady");
					GuessFruitGameReadyRequestProto requestProto = new GuessFruitGameReadyRequestProto();
					requestProto.setGid((String)get("mGid"));
					// The int argument was boxed by put and is unboxed here; a missing key would
					// make this throw.
					requestProto.setType((Integer)get("type"));
					requestProto.setSeatIdx(playerIndex);
					HeaderRequestProto header = new HeaderRequestProto();
					header.setAction("GUESSFRUIT_GAME_READY");
					requestProto.setHeaderRequest(header);
					comManager.GuessfruitGameReadyReq(requestProto);
				}};
				run.put("mGid", gid);
				run.put("type", type);
				mHandler.post(run);
		}
	}

	/**
	 * The five chosen values are sent as a list in the order n1 to n5, together with the current
	 * seat.
	 */
	public static void sendUpLoadFruit(final String gid,final int type,final int n1,final int n2,final int n3,final int n4,final int n5){
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					LogUtil.i("sendUpLoadFruit");
					LogUtil.i((String)get("mGid")+get("type")+get("n1")+get("n2")+get("n3")+get("n4")+get("n5"));
					LogUtil.i("sendUpLoadFruit");
					GuessFruitUpLoadFruitRequestProto requestProto = new GuessFruitUpLoadFruitRequestProto();
					requestProto.setGid((String)get("mGid"));
					requestProto.setType((Integer)get("type"));
					List<Integer> list = new ArrayList<Integer>();
					list.add((Integer) get("n1"));
					list.add((Integer) get("n2"));
					list.add((Integer) get("n3"));
					list.add((Integer) get("n4"));
					list.add((Integer) get("n5"));
					requestProto.setChoseFruits(list);
					requestProto.setSeatIdx(playerIndex);
					HeaderRequestProto header = new HeaderRequestProto();
					header.setAction("GUESSFRUIT_UPLOAD_FRUIT");
					requestProto.setHeaderRequest(header);
					comManager.GuessfruitUpLoadFruitReq(requestProto);
				}};
				run.put("mGid", gid);
				run.put("type", type);
				run.put("n1", n1);
				run.put("n2", n2);
				run.put("n3", n3);
				run.put("n4", n4);
				run.put("n5", n5);
				mHandler.post(run);
		}
	}

	/**
	 * Sends a follow action; the reply arrives through followGameCallback and is queued.
	 */
	public static void sendFollowGame(final String gid,final int type,final int followType){
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					LogUtil.i("sendFollowGame");
					LogUtil.i((String)get("mGid") + " " + get("type") + " " + get("followType"));
					LogUtil.i("sendFollowGame");
					GuessFruitFollowRequestProto requestProto = new GuessFruitFollowRequestProto();
					requestProto.setGid((String)get("mGid"));
					requestProto.setType((Integer)get("type"));
					requestProto.setFollowType((Integer)get("followType"));					
					HeaderRequestProto header = new HeaderRequestProto();
					header.setAction("GUESSFRUIT_FOLLOW");
					requestProto.setHeaderRequest(header);
					comManager.GuessfruitFollowReq(requestProto);
				}};
				run.put("mGid", gid);
				run.put("type", type);
				run.put("followType", followType);
				mHandler.post(run);
		}
	}
	
	/**
	 * Maps indexes 0 to 10 to fixed name strings; any other value returns an empty string.
	 */
	private static String getFruitName(int i){
		
		switch (i) {
		case 0:
			return "LEMON";
		case 1:
			return "BANANA";
		case 2:
			return "APPLE";
		case 3:
			return "PEARL";
		case 4:
			return "CHERRY";
		case 5:
			return "GRAPE";
		case 6:
			return "MANGO";
		case 7:
			return "STRAWBERRY";
		case 8:
			return "ORANGE";
		case 9:
			return "MULBERRY";
		case 10:
			return "WATERMELON";
		default:
			return "" ;
		}
	}

	/**
	 * Sends a chat line with its proID; the send reply is queued but has no effect, and incoming
	 * chat comes through RoomMsgNoticeIndCallback.
	 */
	public static void sendRoomMsg(final String gid,final int type,final String msg,final int proID){
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					LogUtil.i("sendRoomMsg");
					LogUtil.i((String)get("mGid") + " " + get("type") + " " + get("msg"));
					LogUtil.i("sendRoomMsg");
					GuessFruitSendRoomMsgRequestProto requestProto = new GuessFruitSendRoomMsgRequestProto();
					requestProto.setGid((String)get("mGid"));
					requestProto.setType((Integer)get("type"));
					requestProto.setMsg((String)get("msg"));
					requestProto.setProID((Integer)get("proID"));
					HeaderRequestProto header = new HeaderRequestProto();
					header.setAction("GUESSFRUIT_SEND_ROOM_MSG");
					requestProto.setHeaderRequest(header);
					comManager.GuessfruitSendChatMsgReq(requestProto);
				}};
				run.put("mGid", gid);
				run.put("type", type);
				run.put("msg", msg);
				run.put("proID", proID);
				mHandler.post(run);
		}
	}

	/**
	 * Sends a task request with no id set; the reply reaches native code through taskCallbackDo.
	 */
	public static void sendTaskRequest(){
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					GuessFruitTaskRequestProto requestProto = new GuessFruitTaskRequestProto();
					comManager.GuessfruitTaskReq(requestProto);
				}};
				mHandler.post(run);
		}
	}

	/**
	 * Same request type as sendTaskRequest but with an id set, and it uses the same reply path.
	 */
	public static void sendTakeTaskRequest(final int id){
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					GuessFruitTaskRequestProto requestProto = new GuessFruitTaskRequestProto();
					requestProto.setId((Integer)get("id"));
					comManager.GuessfruitTaskReq(requestProto);

				}};
				run.put("id", id);
				mHandler.post(run);
		}
	}

	/**
	 * These settings methods delegate to Params, which is only set in onCreate; calling them
	 * before that throws.
	 */
	public static void setSettingMusic(boolean isMusic){
		params.setSettingMusic(isMusic);
	}

	public static boolean getSettingMusic(){
		return params.getSettingMusic() ;
	}

	public static void setSettingAudio(boolean isAudio){
		params.setSettingAudio(isAudio);
	}

	public static boolean getSettingAudio(){
		return params.getSettingAudio();
	}

	public static void setChatLanguage(int index){
		params.setChatLanguage(index);
	}

	public static int getChatLanguage(){
		return params.getChatLanguage() ;
	}

	/**
	 * Asks the server to leave the room; the reply goes through quitGameCallback and always ends
	 * in QuitGameSuccess.
	 */
	public static void leaveGame(final String gid,final int type) {
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					GuessFruitQuitGameRequestProto requestProto = new GuessFruitQuitGameRequestProto();
					requestProto.setGid((String)get("mGid"));
					requestProto.setType((Integer)get("type"));
					HeaderRequestProto header = new HeaderRequestProto();
					header.setAction("GUESSFRUIT_QUIT_GAME");
					comManager.GuessfruitQuitGameReq(requestProto);
				}};
				run.put("mGid", gid);
				run.put("type", type);
				mHandler.post(run);
		}
	}

	/**
	 * Unlike the ready and upload requests, the seat sent here is the caller's seatIdx, not
	 * playerIndex. The reply is queued and handled by changeRoomCallbackDo.
	 */
	public static void changeRoom(final int seatIdx,final String gid,final int type){
		if(mHandler != null){
			CommRunnable run = new CommRunnable(){
				@Override
				public void run() {
					GuessFruitChangeRoomRequestProto requestProto = new GuessFruitChangeRoomRequestProto();
					requestProto.setGid((String)get("mGid"));
					requestProto.setType((Integer)get("type"));
					requestProto.setSeatIdx((Integer)get("seatIdx"));
					HeaderRequestProto header = new HeaderRequestProto();
					header.setAction("GUESSFRUIT_CHANGE_ROOM");
					comManager.GuessfruitChangeRoomReq(requestProto);
				}};
				run.put("seatIdx", seatIdx);
				run.put("mGid", gid);
				run.put("type", type);
				mHandler.post(run);
		}
	}

	/**
	 * A Runnable that carries named arguments in a map. Anonymous subclasses override run and read
	 * values back with get. A key that was never put returns null.
	 */
	public static class CommRunnable implements Runnable{
		private Map<String, Object> params = new HashMap<String, Object>();

		public void put(String key, Object val) {
			params.put(key, val);
		}

		public Object get(String key) {
			return params.get(key);
		}

		public void run() {
		}
	}

	// 从消息队列取出一条消息并分发处理，暂停后的延迟期间不处理
	private static void GetNewMessage(){
		// Dispatches at most one entry per call, and nothing while msg_delay is set, so draining
		// the queue needs repeated calls.
		if(mListMessage.size() > 0 && !msg_delay){
			Map<String,Object> map = mListMessage.poll();
			// poll can return null if the queue was emptied after the size check, for example by
			// the clear in joinGameCallback.
			if(map != null){
			String messageId = (String) map.get("messageId") ;
			LogUtil.i("GetNewMessage" + "  ：" + messageId) ;
			if(messageId.equals("GoIntoGame")){
			}else if(messageId.equals("RefreshGameNotice")){
				gameNoticeIndCallbackDo((GuessFruitRefreshGameNoticeProto)map.get("object")) ;
			}else if(messageId.equals("RefreshPlayerNotice")){
				refreshPlayerIndCallbackDo((GuessFruitRefreshPlayerNoticeProto)map.get("object")) ;
			}else if(messageId.equals("UpLoadFruit")){
				upLoadFruitCallbackDo((GuessFruitUpLoadFruitResponseProto)map.get("object")) ;
			}else if(messageId.equals("kickOutGameNotice")){
				kickOutGameNoticeIndCallbackDo((GuessFruitKickOutGameNoticeProto)map.get("object")) ;
			}else if(messageId.equals("QuitGame")){
				quitGameCallbackDo((GuessFruitQuitGameResponseProto)map.get("object")) ;
			}else if(messageId.equals("FollowResponse")){
				followGameCallbackDo((GuessFruitFollowResponseProto)map.get("object")) ;
			}else if(messageId.equals("GameReady")){
				gameReadyCallbackDo((GuessFruitGameReadyResponseProto)map.get("object")) ;
			}else if(messageId.equals("SendRoomMsg")){
				sendChatMsgCallbackDo((GuessFruitSendRoomMsgResponseProto)map.get("object")) ;
			}else if(messageId.equals("TaskResponse")){
				taskCallbackDo((GuessFruitTaskResponseProto)map.get("object")) ;
			}else if(messageId.equals("ReceiveRoomMsgNotice")){
				RoomMsgNoticeIndCallbackDo((GuessFruitReceiveRoomMsgNoticeProto)map.get("object")) ;
			}else if(messageId.equals("FollowRefreshNotice")){
				followRefreshCallbackDo((GuessFruitFollowRefreshNoticeProto)map.get("object")) ;
			}else if(messageId.equals("ChooseFruitsNotice")){
				chooseFruitsCallbackDo((GuessFruitChooseFruitsNoticeProto)map.get("object")) ;
			}else if(messageId.equals("ChooseFruitsReadyNotice")){
				chooseFruitsReadyCallbackDo((GuessFruitChooseFruitsReadyNoticeProto)map.get("object")) ;
			}else if(messageId.equals("ChangeRoomResponse")){
				changeRoomCallbackDo((GuessFruitChangeRoomResponseProto)map.get("object")) ;
			}
		}
		}
	}
}
