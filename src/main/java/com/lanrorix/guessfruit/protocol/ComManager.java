/*
 * Keeps one socket.io connection to the game server, turns typed request objects into named socket
 * events, and turns the replies back into typed objects for whichever screen listeners are
 * registered. connect() moves the shared status from not-connected to connecting, starts a
 * one-minute watchdog and opens the socket. onConnect() cancels the watchdog and, in one branch,
 * starts a six-second ping timer; disconnect(), onDisconnect() and onError() reset the status and
 * stop the timers. Each request method serializes its argument with Gson into a JSONObject and
 * emits it with an acknowledgement handler, which parses the reply into its response class and
 * hands it to listener fields that screens set and clear. Server-pushed events arrive through on()
 * and are routed the same way. connect() must have been called before any request, or the request
 * is only logged and dropped.
 */
package com.lanrorix.guessfruit.protocol;

import android.util.Log;

import com.drarilor.proto.guessfruit.GetOrUpdateProfileRequestProto;
import com.drarilor.proto.guessfruit.GetOrUpdateProfileResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitActivtyListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitActivtyListResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitChangeRoomRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitChangeRoomResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitChooseFruitsNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitChooseFruitsReadyNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitCreateRoomRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitCreateRoomResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitExchangeRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitExchangeResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitFindPWDRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitFindPWDResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitFinishTaskNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowRefreshNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitFollowResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameReadyRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGameReadyResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGameStatusResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGetChargeListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGetChargeListResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGetExchangeListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGetExchangeListResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGoIntoGameRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGoIntoGameResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitKickOutGameNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitLoginResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitOrderResultNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitQuitGameRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitQuitGameResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitReceiveRoomMsgNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitRefreshGameNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitRefreshPlayerNoticeProto;
import com.drarilor.proto.guessfruit.GuessFruitSendRoomMsgRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitSendRoomMsgResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitSquareResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitTaskResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitTopListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitTopListResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitUpLoadFruitRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitUpLoadFruitResponseProto;
import com.drarilor.proto.guessfruit.OnlineExchangeRequestProto;
import com.drarilor.proto.guessfruit.OnlineExchangeResponseProto;
import com.google.gson.Gson;
import com.lanrorix.guessfruit.utils.LogUtil;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The manager is itself the IOCallback that connect() hands to the socket wrapper, so the socket
 * events and the request acknowledgements all end up in methods of this one shared instance.
 */
public class ComManager implements IOCallback {
	/**
	 * Used by initializeHeartbeatTask() as both the delay before the first ping and the period
	 * between pings: 6 * 1000 = 6000 ms, so a connection that stays up for one minute sends about
	 * ten pings.
	 */
	public static final int HEARTBEAT_INTERVAL = 6 * 1000;
	public static final int HEARTBEAT_INTERVAL_GAME = 6 * 1000;

	/**
	 * connect() sets StatusConnecting, onConnect() sets StatusConnected, and disconnect() and
	 * onDisconnect() set StatusNotConnect again; connect() only proceeds from StatusNotConnect.
	 */
	public static final int StatusNotConnect = 0;
	public static final int StatusConnecting = 1;
	public static final int StatusConnected = 2;
	public static final int StatusDisConnecting = 3;
	
	
	/**
	 * Read by the guard in connect() and returned by getConnectStatus(); it is written from the
	 * caller's thread, the socket's callback thread and the watchdog timer's thread.
	 */
	private int mCurrentConnectStatus = StatusNotConnect;
	
	/**
	 * Only stored and returned through the two accessors below; no connection or dispatch code in
	 * this class reads it, and disconnect() leaves it unchanged.
	 */
	private boolean isLogin = false;
	public boolean getLoginStatus(){
		return isLogin;
	}
	public void setLoginStatus(boolean status){
		isLogin = status;
	}
	
	
	/**
	 * Each field holds at most one listener, and null means no screen of that kind wants events.
	 * Every dispatch checks for null before calling. Several replies go only to the first non-null
	 * field in a fixed order, so which screen hears a reply depends on which listeners are
	 * currently set.
	 */
	private MainInterface mainCallback;
	private HelpInterface helpCallback;
	private LoginInterface        loginCallback;
	private UserProfileInterface  userProfileCallback;
	private OnlineGoldInterface   onlineGoldCallback;
	private HallInterface         hallCallback;
	private HomeInterface         homeCallback;
	private RoomInterface         roomCallback;
	private TopInterface          topCallback;
	private TaskInterface         taskCallback;
	private MallInterface         mallCallback;
	private PaypopInterface       payPopCallback;
	private ExchangeInterface     exchangeCallback;
	private ActivityInterface     activityCallback;
	private SystemMessageInterface systemMsgCallback;
	private GameInterface         gameCallback;

	
	/**
	 * Setting replaces any earlier listener of the same kind. Clearing matters as much as setting:
	 * a listener left in place keeps getting replies, and it can take a reply away from a
	 * lower-priority one. For example, a leftover login listener receives onConnect() instead of
	 * the main listener and stops the heartbeat from being started.
	 */
	public void setMainCallback(MainInterface callback) {
		mainCallback = callback;
	}
	public void clearMainCallback() {
		mainCallback = null;
	}
	public void setHelpCallback(HelpInterface callback) {
		helpCallback = callback;
	}
	public void clearHelpCallback() {
		helpCallback = null;
	}
	public void setLoginCallback(LoginInterface callback) {
		loginCallback = callback;
	}
	public void clearLoginCallback() {
		loginCallback = null;
	}
	
	public void setUserProfileCallback(UserProfileInterface callback) {
		userProfileCallback = callback;
	}
	public void clearUserProfileCallback() {
		userProfileCallback = null;
	}
	
	public void setOnlineGoldCallback(OnlineGoldInterface callback) {
		onlineGoldCallback = callback;
	}
	public void clearOnlineGoldCallback() {
		onlineGoldCallback = null;
	}
	public void setHallCallback(HallInterface callback) {
		hallCallback = callback;
	}
	public void clearHallCallback() {
		hallCallback = null;
	}
	public void setHomeCallback(HomeInterface callback) {
		homeCallback = callback;
	}
	public void clearHomeCallback() {
		homeCallback = null;
	}
	public void setRoomCallback(RoomInterface callback) {
		roomCallback = callback;
	}
	public void clearRoomCallback() {
		roomCallback = null;
	}
	
	public void setTopCallback(TopInterface callback) {
		topCallback = callback;
	}
	public void clearTopCallback() {
		topCallback = null;
	}
	
	public void setTaskCallback(TaskInterface callback) {
		taskCallback = callback;
	}
	public void clearTaskCallback() {
		taskCallback = null;
	}
	
	public void setMallCallback(MallInterface callback) {
		mallCallback = callback;
	}
	public void clearMallCallback() {
		mallCallback = null;
	}
	
	public void setPayPopCallback(PaypopInterface callback) {
		payPopCallback = callback;
	}
	public void clearPayPopCallback() {
		payPopCallback = null;
	}
	
	public void setExchangeCallback(ExchangeInterface callback) {
		exchangeCallback = callback;
	}
	public void clearExchangeCallback() {
		exchangeCallback = null;
	}
	
	public void setActivityCallback(ActivityInterface callback) {
		activityCallback = callback;
	}
	public void clearActivityCallback() {
		activityCallback = null;
	}
	
	public void setSystemMessageCallback(SystemMessageInterface callback) {
		systemMsgCallback = callback;
	}
	public void clearSystemMessageCallback() {
		systemMsgCallback = null;
	}
	
	public void setGameCallback(GameInterface callback) {
		gameCallback = callback;
	}
	public void clearGameCallback() {
		gameCallback = null;
	}

	private MySocketIo mSocketIO;

	private Timer comTimer;
	private Timer connectTimer;
	private HeartbeatTask heartbeat;
	private ConnectTask   connectbeat;
	
	
	
	
	/**
	 * Runs on comTimer's thread at the fixed heartbeat rate. Each run sends a fresh PingReq
	 * through pingRoom(), and the server's acknowledgement is only logged.
	 */
	private class HeartbeatTask extends TimerTask {
		@Override
		public void run() {
			pingRoom(new PingReq());
			LogUtil.i("HeartbeatTask");
		}
	}
	
	// Gives up a connection attempt that has not completed in time.
	private class ConnectTask extends TimerTask {
		@Override
		public void run() {
			// disconnect() resets the status to StatusNotConnect and detaches this manager from
			// the socket, so a later connect() can start over. No listener is told that the
			// attempt timed out.
			disconnect();
			LogUtil.i("ConnectTask");
			// Cancelling the timer from inside its own task lets this run finish and makes it the
			// last one the timer runs, so its thread ends.
			closeConnectTimer();
		}
	}

	/**
	 * Created on the first getInstance() call and never replaced afterwards, so every caller
	 * shares the same socket, timers, status and listener fields.
	 */
	private static ComManager instance = null;

	/**
	 * Assigned only after connect(this) returns without throwing, so a failed setup leaves the
	 * previous value in place.
	 */
	private String mUrl;

	public static ComManager getInstance() {
		if (instance == null) {
			instance = new ComManager();
		}
		return instance;
	}
	
	
	
	/**
	 * Starts an asynchronous connection and returns at once. Success is reported later through
	 * onConnect(); failure arrives through onError() or, after one minute with neither, through
	 * ConnectTask.
	 */
	public void connect(final String url) {
		LogUtil.i("connect");
		// Any state other than StatusNotConnect makes this a no-op, so a second call while
		// connecting or connected keeps the existing socket. Only disconnect(), onDisconnect(), the
		// connect watchdog or a failed setup below reset the state and allow a new attempt.
		if (mCurrentConnectStatus != StatusNotConnect) {
			return;
		}
		try {
			// The status is set before the socket object exists, so a repeated connect() during
			// setup is turned away by the check above.
			mCurrentConnectStatus = StatusConnecting;
			// A new wrapper replaces any earlier one on every attempt. With a malformed URL the
			// wrapper holds no SocketIO, connect(this) below throws a NullPointerException, and
			// control goes to the catch block.
			mSocketIO = new MySocketIo(url);
			// The watchdog starts before connect(this), whose socket thread may deliver onConnect()
			// before the call returns. It is cancelled by onConnect() or onError(); if neither
			// arrives, ConnectTask runs.
			initializeConnectTask();
			mSocketIO.connect(this);
			mUrl = url;

		} catch (Exception e) {
			e.printStackTrace();
			// No socket could be made (e.g. a malformed URL): nothing is connecting, so a later
			// connect() can try again.
			closeConnectTask();
			mCurrentConnectStatus = StatusNotConnect;
		}

	}
	
	/**
	 * Called by screens, by ConnectTask when the one-minute watchdog expires, and by onError(). If
	 * connect() was never called, mSocketIO is null: the timers are still cancelled, and the
	 * NullPointerException from the socket call is caught and printed.
	 */
	public void disconnect() {
		
		LogUtil.i("disconnect");
		try {
			// The status is reset first, so connect() can be called again even if a later step in
			// this block throws.
			mCurrentConnectStatus = StatusNotConnect;
			// The wrapper drops every later event from this socket, onDisconnect() included, so
			// its heartbeat cleanup is done here.
			closeHeartbeatTask();
			closeTimer();
			mSocketIO.disconnect();
			mSocketIO.clearCallback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void on(String event, IOAcknowledge ack, Object... args) {
		LogUtil.i("on:"+event);
		if (event.equals("GUESSFRUIT_FINISH_TASK")) {
			TaskFinishedInd((JSONObject) args[0]);
		}else if (event.equals("GUESSFRUIT_ORDER_RESULT")) {
			OrderNoticeInd((JSONObject) args[0]);
		}
		else if (event.equals("GUESSFRUIT_REFRESH_GAME")) {
			RefreshGameNoticeInd((JSONObject) args[0]);
		}
		else if (event.equals("GUESSFRUIT_KICK_OUT_GAME")) {
			KickOutGameNoticeInd((JSONObject) args[0]);
		}
		else if (event.equals("GUESSFRUIT_REFRESH_PLAYER")) {
			RefreshPlayerNoticeInd((JSONObject) args[0]);
		}
		else if (event.equals("GUESSFRUIT_RECEIVE_ROOM_MSG")) {
			roomMsgNoticeInd((JSONObject) args[0]);
		}
		else if (event.equals("GUESSFRUIT_CHOOSE_FRUITS")) {
			ChooseFruitsNoticeInd((JSONObject) args[0]);
		}
		else if (event.equals("GUESSFRUIT_FOLLOW_REFRESH")) {
			FollowRefreshNoticeInd((JSONObject) args[0]);
		}
		else if (event.equals("GUESSFRUIT_CHOOSE_FRUITS_READY")) {
			ChooseFruitsReadyNoticeInd((JSONObject) args[0]);
		}
	}

	@Override
	public void onConnect() {

		// The status is updated before any listener runs, so a listener that calls
		// getConnectStatus() from onConnect() already sees StatusConnected.
		mCurrentConnectStatus = ComManager.StatusConnected;

		LogUtil.i("onConnected");
		// Stops the one-minute watchdog, which would otherwise disconnect this working connection
		// when it fires.
		closeConnectTask();
		
		if(loginCallback != null){
			loginCallback.onConnect();
		}
		else if (helpCallback != null){
			helpCallback.onConnect();
		}
		else{
			if(mainCallback != null){
				mainCallback.onConnect();
			}
			
			initializeHeartbeatTask();
		}
	}

	@Override
	public void onDisconnect() {
		mCurrentConnectStatus = StatusNotConnect;

		LogUtil.i("onDisconnect");
		closeHeartbeatTask();
		closeTimer();
		

		LogUtil.i("OnDisconnected");
	}



	@Override
	public void onError(SocketIOException error) {
		LogUtil.i("on NetworError");
		// The watchdog is cancelled before disconnect() so that it cannot run a second disconnect
		// later on.
		closeConnectTask();
		
		// Clears the wrapper's callback, so any event the socket sends after this error no longer
		// reaches this manager.
		disconnect();
		if(gameCallback != null){
			gameCallback.networkError("NetworkError");
		}
		else if(userProfileCallback != null){
			userProfileCallback.networkError("NetworkError");
		}
		else if(onlineGoldCallback != null){
			onlineGoldCallback.networkError("NetworkError");
		}
		else if(helpCallback != null){
			helpCallback.networkError("NetworkError");
		}
		else if(loginCallback != null){
			loginCallback.networkError("NetworkError");
		}
		else if(mainCallback != null){
			mainCallback.networkError("NetworkError");
		}
	}

	@Override
	public void onMessage(String message, IOAcknowledge ack) {
		LogUtil.i("onMessage arg0");
	}

	@Override
	public void onMessage(JSONObject message, IOAcknowledge ack) {
		LogUtil.i("onMessage JSONObject");
	}

	/**
	 * Returns one of the Status constants and logs each call, so polling this method writes to the
	 * log every time.
	 */
	public int getConnectStatus() {
		LogUtil.i("getConnectStatus mCurrentConnectStatus = "
				+ String.valueOf(mCurrentConnectStatus));
		return mCurrentConnectStatus;
	}

	/**
	 * Sends the heartbeat as a "ping" event with the PingReq serialized through Gson. Unlike the
	 * request methods, it catches every Exception, so a failure on the timer thread is printed and
	 * does not end the timer. The acknowledgement is only logged.
	 */
	public void pingRoom(final PingReq ping) {
		if (mSocketIO == null) {
			LogUtil.i("GetUserProfile null");
		} else {
			try {
				Gson gson = new Gson();
				String json = gson.toJson(ping);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("ping", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						LogUtil.i("HeartbeatTask ACK");
					}
				}, jobj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized on the manager, like the other timer helpers, so setup and teardown called from
	 * the caller's, socket's and timer's threads do not interleave.
	 */
	private synchronized void initializeHeartbeatTask() {
		
		if (heartbeat != null) {
			heartbeat.cancel();
		}
		// A Timer that has been cancelled cannot take new tasks, so the whole timer is rebuilt
		// each time instead of rescheduling on the old one.
		initializeTimer();

		heartbeat = new HeartbeatTask();
		// At a fixed rate, a run that starts late is followed by catch-up runs, so the pings keep
		// an average spacing of 6000 ms.
		comTimer.scheduleAtFixedRate(heartbeat, HEARTBEAT_INTERVAL,
				HEARTBEAT_INTERVAL);
	}
	
	/**
	 * Same as initializeHeartbeatTask() but paced by HEARTBEAT_INTERVAL_GAME, which currently
	 * equals HEARTBEAT_INTERVAL.
	 */
	private synchronized void initializeHeartbeatTaskGame() {
		
		if (heartbeat != null) {
			heartbeat.cancel();
		}
		initializeTimer();

		heartbeat = new HeartbeatTask();
		comTimer.scheduleAtFixedRate(heartbeat, HEARTBEAT_INTERVAL_GAME,
				HEARTBEAT_INTERVAL_GAME);
	}

	/**
	 * Cancels the task but keeps the reference; cancelling it again later in
	 * initializeHeartbeatTask() has no further effect.
	 */
	private synchronized void closeHeartbeatTask() {
		if (heartbeat != null) {
			heartbeat.cancel();
		}
	}

	/**
	 * Cancels any earlier timer, which ends its thread and drops its tasks, then starts a fresh
	 * one named for thread dumps.
	 */
	private synchronized void initializeTimer() {
		if (comTimer != null) {
			comTimer.cancel();
		}
		comTimer = new Timer("comTimer");
	}

	/**
	 * Ends the heartbeat timer's thread. The field keeps the dead timer until initializeTimer()
	 * replaces it.
	 */
	private synchronized void closeTimer() {
		if (comTimer != null) {
			comTimer.cancel();
		}
	}
	
	
	/**
	 * Arms a one-shot ConnectTask on a fresh timer, after cancelling any task left from an earlier
	 * attempt.
	 */
	private synchronized void initializeConnectTask() {
		
		if (connectbeat != null) {
			connectbeat.cancel();
		}
		initializeConnectTimer();

		connectbeat = new ConnectTask();
		// 1000 * 60 = 60,000 ms, so an attempt with no onConnect() or onError() within one minute
		// is abandoned.
		connectTimer.schedule(connectbeat, 1000*60);
	}
	
	/**
	 * Before the first connect() there is no task, and nothing is cancelled. Otherwise both the
	 * task and its timer thread are stopped.
	 */
	private synchronized void closeConnectTask() {
		if (connectbeat != null) {
			connectbeat.cancel();
			closeConnectTimer();
		}
	}
	
	/**
	 * Like initializeTimer(), a fresh timer is needed because a cancelled one rejects new
	 * schedules.
	 */
	private synchronized void initializeConnectTimer() {
		if (connectTimer != null) {
			connectTimer.cancel();
		}
		connectTimer = new Timer("connectTimer");
	}

	/**
	 * Ends the watchdog timer's thread; it is also called from inside ConnectTask itself.
	 */
	private synchronized void closeConnectTimer() {
		if (connectTimer != null) {
			connectTimer.cancel();
		}
	}

	/**
	 * Runs on the socket's acknowledgement path. The reply is turned back into text and parsed by
	 * Gson into the response class, and fields absent from the JSON keep their defaults. The
	 * result goes only to the first listener set among login, help and main. A parse failure is
	 * printed and no listener hears of it.
	 */
	final void GuessfruitLoginAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitLoginResponseProto resp = new Gson().fromJson(json, GuessFruitLoginResponseProto.class);
			if(loginCallback != null){
				loginCallback.loginCallback(resp);
			}else if(helpCallback != null){
				helpCallback.loginCallback(resp);
			}else if (mainCallback != null){
				mainCallback.loginCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gson produces the JSON text and org.json turns it into the JSONObject that emit expects.
	 * Before any connect() the request is only logged, and no acknowledgement or listener call
	 * ever follows. Only JSONException is caught here, so other runtime exceptions reach the
	 * caller.
	 */
	public void GuessfruitLoginReq(final GuessFruitLoginRequestProto loginReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitLoginReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(loginReq);
				JSONObject jobj = new JSONObject(json);
				// The event name is the contract with the server, and the reply comes back through
				// the anonymous acknowledgement below, not through on().
				mSocketIO.emit("GUESSFRUIT_LOGIN", new IOAcknowledge(){
					public void ack(Object... args) {
						// The reply is taken to be a JSONObject in the first argument; the cast is
						// not inside a try.
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitLoginAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Only the login listener receives this reply. With no login listener set, the parsed reply is
	 * dropped.
	 */
	final void GuessfruitFindPasswdAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitFindPWDResponseProto resp = new Gson().fromJson(json, GuessFruitFindPWDResponseProto.class);
			
			if(loginCallback != null){
				loginCallback.findPasswdCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same emit-and-acknowledge pattern as the login request, sent as GUESSFRUIT_FIND_PWD.
	 */
	public void GuessfruitFindPasswdReq(final GuessFruitFindPWDRequestProto findPasswdReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitFindPasswdReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(findPasswdReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_FIND_PWD", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitFindPasswdAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * The user profile listener is preferred; the main listener gets the reply only when no
	 * profile listener is set.
	 */
	final void GuessfruitGetOrUpdateProfileAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GetOrUpdateProfileResponseProto resp = new Gson().fromJson(json, GetOrUpdateProfileResponseProto.class);
			if(userProfileCallback != null){
				userProfileCallback.GetOrUpdateCallback(resp);
			}else if (mainCallback != null){
				mainCallback.GetOrUpdateCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_GET_OR_UPDATE_PROFILE; the reply reaches the listeners through
	 * GuessfruitGetOrUpdateProfileAck().
	 */
	public void GuessfruitGetOrUpdateProfileReq(final GetOrUpdateProfileRequestProto userProfile){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitGetOrUpdateProfileReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(userProfile);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_GET_OR_UPDATE_PROFILE", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGetOrUpdateProfileAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses an OnlineExchangeResponseProto and passes it only to the online gold listener.
	 */
	final void GuessfruitGetOnlineGoldAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			OnlineExchangeResponseProto resp = new Gson().fromJson(json, OnlineExchangeResponseProto.class);
			
			if(onlineGoldCallback != null){
				onlineGoldCallback.GetOnlineGoldCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sent as GUESSFRUIT_ONLINE_EXCHANGE with the same serialize, emit and acknowledge steps as
	 * the other requests.
	 */
	public void GuessfruitGetOnlineGoldReq(final OnlineExchangeRequestProto onlineReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitGetOnlineGoldReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(onlineReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_ONLINE_EXCHANGE", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGetOnlineGoldAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the either-or chains, both checks here are independent, so the task listener and the
	 * game listener each receive the same reply when both are set.
	 */
	final void GuessfruitTaskAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitTaskResponseProto resp = new Gson().fromJson(json, GuessFruitTaskResponseProto.class);
			
			if(taskCallback != null){
				taskCallback.taskCallback(resp);
			}
			if(gameCallback != null){
				gameCallback.taskCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sent as GUESSFRUIT_TASK_LIST; the reply is handled by GuessfruitTaskAck().
	 */
	public void GuessfruitTaskReq(final GuessFruitTaskRequestProto taskReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitTaskReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(taskReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_TASK_LIST", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitTaskAck(jobj);
					
					}
				}, jobj);
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Handles the pushed GUESSFRUIT_FINISH_TASK event, which has no matching request; only the
	 * system message listener receives it.
	 */
	private void TaskFinishedInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitFinishTaskNoticeProto notice = new Gson().fromJson(json, GuessFruitFinishTaskNoticeProto.class);
			
			if(systemMsgCallback != null){
				systemMsgCallback.finishTaskNoticeCallback(notice);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * The pay popup listener takes priority over the mall listener, and only one of them receives
	 * the charge list.
	 */
	final void GuessfruitGetChargeListAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitGetChargeListResponseProto resp = new Gson().fromJson(json, GuessFruitGetChargeListResponseProto.class);
			
			if(payPopCallback != null){
				payPopCallback.getChargeListCallback(resp);
			}
			else if(mallCallback != null){
				mallCallback.getChargeListCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_GET_CHARGE_LIST; routing between pay popup and mall happens in the
	 * acknowledgement handler.
	 */
	public void GuessfruitGetChargeListReq(final GuessFruitGetChargeListRequestProto chargeListReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitGetChargeListReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(chargeListReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_GET_CHARGE_LIST", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGetChargeListAck(jobj);
					}
				}, jobj);
			

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the mall listener receives the exchange list; the exchange listener is not consulted
	 * here.
	 */
	final void GuessfruitGetExchangeListAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitGetExchangeListResponseProto resp = new Gson().fromJson(json, GuessFruitGetExchangeListResponseProto.class);
			
			if(mallCallback != null){
				mallCallback.getExchangeListCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_GET_EXCHANGE_LIST with the shared request pattern.
	 */
	public void GuessfruitGetExchangeListReq(final GuessFruitGetExchangeListRequestProto exchangeListReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitGetExchangeListReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(exchangeListReq);
				JSONObject jobj = new JSONObject(json);

				mSocketIO.emit("GUESSFRUIT_GET_EXCHANGE_LIST", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGetExchangeListAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * The exchange listener is preferred and the mall listener is the fallback, so one exchange
	 * result reaches one screen.
	 */
	final void GuessfruitExchangeAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitExchangeResponseProto resp = new Gson().fromJson(json, GuessFruitExchangeResponseProto.class);
			
			if(exchangeCallback != null){
				exchangeCallback.exchangeCallback(resp);
			}else if(mallCallback != null){
				mallCallback.exchangeCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_EXCHANGE; the result is routed by GuessfruitExchangeAck().
	 */
	public void GuessfruitExchangeReq(final GuessFruitExchangeRequestProto exchangeReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitExchangeReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(exchangeReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_EXCHANGE", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitExchangeAck(jobj);
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes the parsed activity list only to the activity listener.
	 */
	final void GuessfruitGetActivityListAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitActivtyListResponseProto resp = new Gson().fromJson(json, GuessFruitActivtyListResponseProto.class);
			
			if(activityCallback != null){
				activityCallback.activityCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_ACTIVITY_LIST with the shared serialize, emit and acknowledge steps.
	 */
	public void GuessfruitGetActivityListReq(final GuessFruitActivtyListRequestProto activityReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitGetActivityListReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(activityReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_ACTIVITY_LIST", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGetActivityListAck(jobj);
					
					}
				}, jobj);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * Handles the pushed GUESSFRUIT_ORDER_RESULT event; like the task-finished notice, it goes
	 * only to the system message listener.
	 */
	private void OrderNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitOrderResultNoticeProto notice = new Gson().fromJson(json, GuessFruitOrderResultNoticeProto.class);
			
			if(systemMsgCallback != null){
				systemMsgCallback.OrderNoticeIndCallback(notice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Passes the parsed ranking only to the top listener.
	 */
	final void GuessfruitTopListAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitTopListResponseProto resp = new Gson().fromJson(json, GuessFruitTopListResponseProto.class);
			if(topCallback != null){
				topCallback.getTopListCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_TOP_LIST; the reply is handled by GuessfruitTopListAck().
	 */
	public void GuessfruitTopListReq(final GuessFruitTopListRequestProto topReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitTopListReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(topReq);
				JSONObject jobj = new JSONObject(json);

				mSocketIO.emit("GUESSFRUIT_TOP_LIST", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitTopListAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Hall and room listeners are checked independently, so both receive the square list when both
	 * are set.
	 */
	final void GuessfruitSquareAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitSquareResponseProto resp = new Gson().fromJson(json, GuessFruitSquareResponseProto.class);
			
			if(hallCallback != null){
				hallCallback.hallCallback(resp);
			}
			if(roomCallback != null){
				roomCallback.hallCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_SQUARE_LIST; the reply can reach two screens at once.
	 */
	public void GuessfruitSquareReq(final GuessFruitSquareRequestProto squareReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitSquareReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(squareReq);
				JSONObject jobj = new JSONObject(json);

				mSocketIO.emit("GUESSFRUIT_SQUARE_LIST", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitSquareAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only the room listener receives the create-room result.
	 */
	final void GuessfruitCreateRoomAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitCreateRoomResponseProto resp = new Gson().fromJson(json, GuessFruitCreateRoomResponseProto.class);
			
			if(roomCallback != null){
				roomCallback.createRoomCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_CREATE_ROOM with the shared request pattern.
	 */
	public void GuessfruitCreateRoomReq(final GuessFruitCreateRoomRequestProto createRoomReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitCreateRoomReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(createRoomReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_CREATE_ROOM", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitCreateRoomAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes the join result to the game listener only; without a game listener the reply is
	 * dropped.
	 */
	final void GuessfruitGoIntoGameAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitGoIntoGameResponseProto resp = new Gson().fromJson(json, GuessFruitGoIntoGameResponseProto.class);
			
			if(gameCallback != null){
				gameCallback.joinGameCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_GO_INTO_GAME; the reply reaches the game listener through
	 * GuessfruitGoIntoGameAck().
	 */
	public void GuessfruitGoIntoGameReq(final GuessFruitGoIntoGameRequestProto goInReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitGoIntoGameReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(goInReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_GO_INTO_GAME", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGoIntoGameAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles the pushed GUESSFRUIT_REFRESH_GAME event for the game listener.
	 */
	private void RefreshGameNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitRefreshGameNoticeProto resp = new Gson().fromJson(json, GuessFruitRefreshGameNoticeProto.class);
			
			if(gameCallback != null){
				gameCallback.gameNoticeIndCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the pushed GUESSFRUIT_REFRESH_PLAYER event for the game listener.
	 */
	private void RefreshPlayerNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitRefreshPlayerNoticeProto playerNotice = new Gson().fromJson(json, GuessFruitRefreshPlayerNoticeProto.class);
			
			if(gameCallback != null){
				gameCallback.refreshPlayerIndCallback(playerNotice);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the pushed GUESSFRUIT_RECEIVE_ROOM_MSG event; chat from other players reaches only
	 * the game listener.
	 */
	private void roomMsgNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitReceiveRoomMsgNoticeProto resp = new Gson().fromJson(json, GuessFruitReceiveRoomMsgNoticeProto.class);
			
			if(gameCallback != null){
				gameCallback.RoomMsgNoticeIndCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the upload result to the game listener only.
	 */
	final void GuessfruitUpLoadFruitAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitUpLoadFruitResponseProto resp = new Gson().fromJson(json, GuessFruitUpLoadFruitResponseProto.class);
			
			if(gameCallback != null){
				gameCallback.upLoadFruitCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_UPLOAD_FRUIT; the reply is handled by GuessfruitUpLoadFruitAck().
	 */
	public void GuessfruitUpLoadFruitReq(final GuessFruitUpLoadFruitRequestProto upLoadReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitUpLoadFruitReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(upLoadReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_UPLOAD_FRUIT", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitUpLoadFruitAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Handles the pushed GUESSFRUIT_KICK_OUT_GAME event. The connection itself stays open; only
	 * the game listener is told.
	 */
	private void KickOutGameNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitKickOutGameNoticeProto resp = new Gson().fromJson(json, GuessFruitKickOutGameNoticeProto.class);
			if(gameCallback != null){
				gameCallback.kickOutGameNoticeIndCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the pushed GUESSFRUIT_FOLLOW_REFRESH event for the game listener.
	 */
	private void FollowRefreshNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitFollowRefreshNoticeProto resp = new Gson().fromJson(json, GuessFruitFollowRefreshNoticeProto.class);
			
			if(gameCallback != null){
				gameCallback.followRefreshCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles the pushed GUESSFRUIT_CHOOSE_FRUITS event for the game listener.
	 */
	private void ChooseFruitsNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitChooseFruitsNoticeProto resp = new Gson().fromJson(json, GuessFruitChooseFruitsNoticeProto.class);
			
			if(gameCallback != null){
				gameCallback.chooseFruitsCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the pushed GUESSFRUIT_CHOOSE_FRUITS_READY event for the game listener.
	 */
	private void ChooseFruitsReadyNoticeInd(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitChooseFruitsReadyNoticeProto resp = new Gson().fromJson(json, GuessFruitChooseFruitsReadyNoticeProto.class);
			
			if(gameCallback != null){
				gameCallback.chooseFruitsReadyCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes the quit result to the game listener only.
	 */
	final void GuessfruitQuitGameAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitQuitGameResponseProto resp = new Gson().fromJson(json, GuessFruitQuitGameResponseProto.class);
			
			if(gameCallback != null){
				gameCallback.quitGameCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_QUIT_GAME with the shared request pattern.
	 */
	public void GuessfruitQuitGameReq(final GuessFruitQuitGameRequestProto quitGameReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitQuitGameReq null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(quitGameReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_QUIT_GAME", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitQuitGameAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Passes the follow result to the game listener only.
	 */
	final void GuessfruitFollowAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitFollowResponseProto resp = new Gson().fromJson(json, GuessFruitFollowResponseProto.class);
			
			if(gameCallback != null){
				gameCallback.followGameCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_FOLLOW; the reply is handled by GuessfruitFollowAck().
	 */
	public void GuessfruitFollowReq(final GuessFruitFollowRequestProto followReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessFruitFollowRequestProto null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(followReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_FOLLOW", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitFollowAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes the ready result to the game listener only.
	 */
	final void GuessfruitGameReadyAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitGameReadyResponseProto resp = new Gson().fromJson(json, GuessFruitGameReadyResponseProto.class);
			
			if(gameCallback != null){
				gameCallback.gameReadyCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_GAME_READY with the shared serialize, emit and acknowledge steps.
	 */
	public void GuessfruitGameReadyReq(final GuessFruitGameReadyRequestProto gameReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessFruitGameReadyRequestProto null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(gameReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_GAME_READY", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGameReadyAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes the send-chat result to the game listener; the chat itself reaches others through the
	 * pushed room-message event.
	 */
	final void GuessfruitSendChatMsgAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitSendRoomMsgResponseProto resp = new Gson().fromJson(json, GuessFruitSendRoomMsgResponseProto.class);
			
			if(gameCallback != null){
				gameCallback.sendChatMsgCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_SEND_ROOM_MSG; the reply is handled by GuessfruitSendChatMsgAck().
	 */
	public void GuessfruitSendChatMsgReq(final GuessFruitSendRoomMsgRequestProto chatReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessFruitSendRoomMsgRequestProto null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(chatReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_SEND_ROOM_MSG", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitSendChatMsgAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Passes the change-room result to the game listener only.
	 */
	final void GuessfruitChangeRoomAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitChangeRoomResponseProto resp = new Gson().fromJson(json, GuessFruitChangeRoomResponseProto.class);
			
			if(gameCallback != null){
				gameCallback.changeRoomCallback(resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_CHANGE_ROOM with the shared request pattern.
	 */
	public void GuessfruitChangeRoomReq(final GuessFruitChangeRoomRequestProto roomReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessFruitChangeRoomRequestProto null");
		} else {

			try {
				Gson gson = new Gson();
				String json = gson.toJson(roomReq);
				JSONObject jobj = new JSONObject(json);
				mSocketIO.emit("GUESSFRUIT_CHANGE_ROOM", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitChangeRoomAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Only the first listener set among hall, room, task and home gets the status. For example,
	 * with both hall and home set, only hall hears it.
	 */
	final void GuessfruitGameStatusAck(JSONObject jobj){
		try {
			String json = jobj.toString();
			GuessFruitGameStatusResponseProto resp = new Gson().fromJson(json, GuessFruitGameStatusResponseProto.class);
			if(hallCallback != null){
				hallCallback.gameStatusCallback(resp);
			}
			else if(roomCallback != null){
				roomCallback.gameStatusCallback(resp);
			}
			else if(taskCallback != null){
				taskCallback.gameStatusCallback(resp);
			}
			else if(homeCallback != null){
				homeCallback.gameStatusCallback(resp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sent as GUESSFRUIT_GAME_STATUS; routing to a single screen happens in
	 * GuessfruitGameStatusAck().
	 */
	public void GuessfruitGameStatusReq(final GuessFruitGameStatusRequestProto statusReq){
		if (mSocketIO == null) {
			LogUtil.i("GuessfruitGameStatusReq null");
		} else {

			try {
				// Logged through Android's Log with a fixed tag, in addition to the LogUtil line
				// used elsewhere.
				Log.i("com.lanrorix.guessfruit", "GuessfruitGameStatusReq");
				Gson gson = new Gson();
				String json = gson.toJson(statusReq);
				JSONObject jobj = new JSONObject(json);

				mSocketIO.emit("GUESSFRUIT_GAME_STATUS", new IOAcknowledge(){
					public void ack(Object... args) {
						JSONObject jobj = (JSONObject)args[0];
						GuessfruitGameStatusAck(jobj);
					
					}
				}, jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Wraps SocketIO so the manager can be detached from a socket without unregistering from the
	 * library, and so emits on a socket that could not be created do nothing.
	 */
	public class MySocketIo{
		/**
		 * Checked before every forward. Clearing it silences this socket for good, because the
		 * library keeps calling the anonymous forwarder below.
		 */
		IOCallback iocallback;
		SocketIO socketIo;
		/**
		 * A malformed URL is only logged, leaving socketIo null. Both emit methods then do
		 * nothing, while connect() throws a NullPointerException that ComManager.connect()
		 * catches.
		 */
		public MySocketIo(String url){
			try {
				socketIo = new SocketIO(url);
			} catch (MalformedURLException e) {
				LogUtil.i("socketIo create error");
				e.printStackTrace();
			}
		}
		
		/**
		 * The acknowledgement is passed through, so the library calls it when the server answers
		 * this event.
		 */
		public void emit(String name, IOAcknowledge ack, Object... args) {
			if(socketIo != null){
				socketIo.emit(name, ack, args);
			}
		}
		
		/**
		 * Same null guard, for events that need no acknowledgement.
		 */
		public void emit(String name, Object... args) {
			if(socketIo != null){
				socketIo.emit(name, args);
			}
		}
		
		/**
		 * Called by disconnect() after the socket is told to close, so events the library delivers
		 * afterwards are dropped.
		 */
		void clearCallback() {
			iocallback = null;
		}
		
		// Forwards socket events to the current callback until it is cleared.
		void connect(IOCallback callback){
			// Stored before the library connects, so events delivered as soon as the connection
			// opens are already forwarded.
			iocallback = callback;
			// One forwarder per socket; each method reads the current field at call time, so
			// clearCallback() takes effect for all six event kinds at once.
			socketIo.connect(new IOCallback(){
				@Override
				public void on(String event, IOAcknowledge ack, Object... args) {
					if(iocallback != null){
						iocallback.on(event, ack, args);
					}
				}

				@Override
				public void onConnect() {
					if(iocallback != null){
						iocallback.onConnect();
					}
				}

				@Override
				public void onDisconnect() {
					if(iocallback != null){
						iocallback.onDisconnect();
					}
				}

				@Override
				public void onError(SocketIOException error) {
					if(iocallback != null){
						iocallback.onError(error);
					}
				}

				@Override
				public void onMessage(String message, IOAcknowledge ack) {
					if(iocallback != null){
						iocallback.onMessage(message, ack);
					}
				}

				@Override
				public void onMessage(JSONObject message, IOAcknowledge ack) {
					if(iocallback != null){
						iocallback.onMessage(message, ack);
					}
				}
			});
		}
		
		/**
		 * With no SocketIO (bad URL) there is nothing to close, and the call does nothing.
		 */
		void disconnect(){
			if (socketIo != null) {
				socketIo.disconnect();
			}
		}
		
	}
}
