/*
 * Exposes the platform's entry points for setup, payment, tourist login and account login or
 * registration. initPlatform stores an InitContext in the MioGameContext singleton and keeps the
 * Context; pay and anonymousLogin first read that InitContext and report SDK_NOT_INITIALIZED
 * without it, so initPlatform has to run before them. pay puts a PayContext into MioGameContext
 * and starts PayMainActivity, while anonymousLogin logs in a stored tourist account or registers a
 * new one and reports through mLoginResultListener. The static async tasks call JsonOA on a
 * background thread, then in onPostExecute build an AccountStorage.Account, make it the current
 * account, save it and notify their listener.
 */
package com.android.miogameplat.api;

import android.content.Context;
import android.content.Intent;

import com.android.miogameplat.Params;
import com.android.miogameplat.account.AccountLoginManager;
import com.android.miogameplat.activities.PayMainActivity;
import com.android.miogameplat.activities.PayService;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.LoginResponse;
import com.android.miogameplat.proto.RandomRegisterResponse;
import com.android.miogameplat.proto.RegisterResponse;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.third.ThirdSDK;
import com.android.miogameplat.utils.LogUtil;
import com.android.miogameplat.utils.MioAsyncTask;

import java.security.SecureRandom;

public class MioGameSDK {
	public final String TYPE_INTENT = "com.android.miogame.TYPE_INTENT";
	private static MioGameSDK instance;
	/**
	 * Set by initPlatform and used later by the login callback to start PayService and reach
	 * AccountStorage; it stays null until initPlatform has run.
	 */
	Context mContext = null;
	/**
	 * Shared by both anonymousLogin callbacks; a later anonymousLogin with a non-null listener
	 * replaces it, and a null listener leaves the previous one in place.
	 */
	IMioGameAPIResultListener<MioGameLoginResult> mLoginResultListener = null;

	/**
	 * Lets a caller stop a running MioAsyncTask through a handle that does not expose the task
	 * itself.
	 */
	public static class MioGameSDKProcess {
		private MioAsyncTask<?, ?, ?> asyncTask;

		public MioGameSDKProcess(MioAsyncTask<?, ?, ?> task) {
			this.asyncTask = task;
		}

		/**
		 * Dropping the reference after the first cancel turns repeated calls into no-ops, and
		 * synchronized keeps two threads from both reaching the task.
		 */
		public synchronized void cancel() {
			if (asyncTask != null) {
				asyncTask.cancel(true);
				asyncTask = null;
			}
		}
	}

	private MioGameSDK() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static MioGameSDK getInstance() {
		if (instance == null) {
			instance = new MioGameSDK();
		}

		return instance;
	}

	/**
	 * Zero means success and every failure code is negative, so callers can test resultCode < 0
	 * for any error.
	 */
	public static class MioGameAPIResultCode {
		public static final int SUCCESS = 0;
		public static final int FAILURE = -1;
		public static final int SDK_NOT_INITIALIZED = -2;
		public static final int NETWORK_ERROR = -3;
		public static final int UNKNOWN_ERROR = -4;
		public static final int LOGIN_CANCELED = -5;
		public static final int PAY_CANCELED = -6;
		public static final int USER_NOT_REGISTERED = -7;
	}

	public static interface IMioGameAPIResultListener<T> {
		public void onSdkResult(final int resultCode, final T sdkResult);
	}

	public static class MioGameLoginResult {
		private String userId;
		private String secretKey;
		private String ticket;

		public MioGameLoginResult(String userId, String secretKey,
				String ticket) {
			this.userId = userId;
			this.secretKey = secretKey;
			this.ticket = ticket;
		}

		public String getUserId() {
			return userId;
		}

		public String getSecretKey() {
			return secretKey;
		}

		public String getTicket() {
			return ticket;
		}
	}

	/**
	 * Each channel constant is a single bit, so several can be OR-ed into one mask, and
	 * ALL_CHANNEL sets all sixteen low bits.
	 */
	public static class MioGamePaymentInfo {
		public static final int SMSPAY_CHANNEL = 0x0001;
		public static final int ALIPAY_CHANNEL = 0x0002;
		public static final int TENPAY_CHANNEL = 0x0004;
		public static final int RECHARGECARD_CHANNEL = 0x0008;
		public static final int PAYCODE_CHANNEL = 0x0010;
		public static final int ALL_CHANNEL = 0xFFFF;

		private String serverID;
		private String chargeID;
		private String callbackInfo;
		private long amount;
		private String notifyUrl = null;
		private String payTip = "";
		private int payType = 0;
		/**
		 * Zero means no channel was configured, which isSupportChannel treats as every channel
		 * allowed.
		 */
		private int payChannelConfigMask = 0;
		private String productName = "";

		public MioGamePaymentInfo(String serverID, String chargeID,
				String callbackInfo, long amount, String notifyUrl,
				String payTip, String productName) {
			super();
			this.serverID = serverID;
			this.chargeID = chargeID;
			this.callbackInfo = callbackInfo;
			this.amount = amount;
			this.notifyUrl = notifyUrl;
			this.payTip = payTip;
			this.productName = productName;
			payType = 0;
			payChannelConfigMask = 0;
		}

		public void configPayChannel(int channelMask) {
			payChannelConfigMask = channelMask;
		}

		/**
		 * With mask 0x0003 (SMS and Alipay), ALIPAY_CHANNEL gives 0x0003 & 0x0002 = 0x0002, which
		 * is true, while TENPAY_CHANNEL gives 0, which is false; a mask of 0 accepts every
		 * channel.
		 */
		public boolean isSupportChannel(int channel) {
			return (payChannelConfigMask == 0 || ((payChannelConfigMask & channel) == channel));
		}

		/**
		 * True only when the mask equals the channel exactly: mask 0x0002 with ALIPAY_CHANNEL is
		 * true, mask 0x0003 with ALIPAY_CHANNEL is false, and mask 0 is always false.
		 */
		public boolean isOnlySupportChannel(int channel) {
			return (payChannelConfigMask != 0 && (payChannelConfigMask & channel) == channel && payChannelConfigMask == channel);
		}

		public String getServerID() {
			return serverID;
		}

		public String getChargeID() {
			return chargeID;
		}

		public long getAmount() {
			return amount;
		}

		public String getCallbackInfo() {
			return callbackInfo;
		}

		public String getNotifyUrl() {
			return notifyUrl;
		}

		public String getPayTip() {
			return payTip;
		}

		public String getProductName() {
			return productName;
		}

		public int getPayType() {
			return payType;
		}

		public void setPayType(int payType) {
			this.payType = payType;
		}
	}

	public static class MioGamePayOrderInfo {
		private String orderNo;
		private int payAmount;

		public MioGamePayOrderInfo(String orderNo, int payAmount) {
			this.orderNo = orderNo;
			this.payAmount = payAmount;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public int getPayAmount() {
			return payAmount;
		}
	}

	/**
	 * Always returns SUCCESS; nothing here checks gameID or the context.
	 */
	public int initPlatform(Context context, String gameID, boolean isEnableLog,
			boolean isDebugMode, boolean isSpPaySupported) {
		LogUtil.proto("Calling function initPlatform");
		LogUtil.proto("gameID = " + gameID + " enableLog = " + isEnableLog
				+ " debugMode = " + isDebugMode);
		// 验证初始化参数
		if (null == MioGameContext.getInstance().getInitContext()) {
			// Only the first call stores the settings, so a later call with a different gameID or
			// pay flag keeps the original InitContext, although the log switch and mContext still
			// follow the later call.
			MioGameContext.getInstance().setInitContext(
					new MioGameContext.InitContext(gameID, isEnableLog,
							isDebugMode, isSpPaySupported));
		}
		// 设置log打开状态
		if (!isEnableLog) {
			LogUtil.logOff();
		} else {
			LogUtil.logOn();
		}
		// Replaced on every call, so the most recent context is the one the login callback uses.
		mContext = context;

		LogUtil.i("Miogameplat SDK Version: "
				+ Params.getInstance(mContext).getAppVersion());
		return MioGameAPIResultCode.SUCCESS;
	}

	// 支付接口
	public void pay(Context context, MioGamePaymentInfo paymentInfo,
			IMioGameAPIResultListener<MioGamePayOrderInfo> listener) {
		// The checks run in order: no InitContext gives SDK_NOT_INITIALIZED, and an amount of zero
		// or less gives FAILURE. Either way the listener is called at once, if present, with a
		// null order, and no activity starts.
		LogUtil.proto("Calling function pay");
		LogUtil.proto("serverID = " + paymentInfo.getServerID()
				+ " chargeID = " + paymentInfo.getChargeID()
				+ " callbackInfo = " + paymentInfo.getCallbackInfo()
				+ " notifyUrl = " + paymentInfo.getNotifyUrl()
				+ " amount = " + paymentInfo.getAmount() + " payTip = "
				+ paymentInfo.getPayTip());
		MioGameContext.InitContext initContext = MioGameContext.getInstance()
				.getInitContext();
		if (initContext == null) {
			LogUtil.proto("Context Not Init");
			if (listener != null) listener.onSdkResult(MioGameAPIResultCode.SDK_NOT_INITIALIZED, null);
		} else if(paymentInfo.getAmount()<=0){
			LogUtil.proto("pay amount can not be 0!!!!");
			if (listener != null) listener.onSdkResult(MioGameAPIResultCode.FAILURE, null);
		} else {
			// The listener travels inside the PayContext stored in MioGameContext, so the order
			// result is not returned from this method.
			MioGameContext.PayContext payContext = new MioGameContext.PayContext(
					context, paymentInfo, listener);
			MioGameContext.getInstance().setPayContext(payContext);
			// The previous payment's result slot is set to null before the new payment activity
			// starts.
			MioGameContext.getInstance().setPayResultContext(null);
			Intent intent = new Intent(context, PayMainActivity.class);
			intent.putExtra("com.android.miogame.mywallet", 0);
			intent.putExtra("com.android.miogame.spPaySupported",
					initContext.isSpPaySupported());
			intent.putExtra("com.android.miogame.productName",
					paymentInfo.getProductName());
			intent.putExtra("com.android.miogame.productAmount",
					paymentInfo.getAmount());
			context.startActivity(intent);
		}
	}

	// 三方SDK注册接口
	public boolean registerThirdSdk(ThirdSDK thirdSdk) {
		// Delegates to MioGameContext's static registry and returns its boolean unchanged.
		return MioGameContext.registerThirdSdk(thirdSdk);
	}

	private AccountLoginManager.AccountLoginListener loginListener = null;
	private AccountLoginManager.AccountRandomRegisterListener registerListener = null;

	public interface MioGameSDKLoginListener {
		public void onMioGameSDKLoginResult(LoginResponse result,
				Object userdata);
	}

	public interface MioGameSDKRegisterListener {
		public void onMioGameSDKRegisterResult(RegisterResponse result,
				Object userdata);
	}

	public interface MioGameSDKRandomRegisterListener {
		public void onMioGameSDKRandomRegisterResult(
				RandomRegisterResponse result, Object userdata);

		public void onError(int code);
	}

	/**
	 * Same cancel-once pattern as MioGameSDKProcess, but it wraps the AccountLoginManager process
	 * that anonymousLogin starts.
	 */
	public static class MioGameTaskObject {
		private AccountLoginManager.MioGameProcess process;

		public MioGameTaskObject(AccountLoginManager.MioGameProcess process) {
			this.process = process;
		}

		public synchronized void cancel() {
			if (process != null) {
				process.cancel();
				process = null;
			}
		}
	}

	/**
	 * Returns null when the SDK is not initialized or when no process was started; otherwise the
	 * returned handle can cancel the login or registration in progress.
	 */
	public MioGameTaskObject anonymousLogin(final Context context,
			IMioGameAPIResultListener<MioGameLoginResult> listener) {
		AccountLoginManager.MioGameProcess process = null;
		if (null == MioGameContext.getInstance().getInitContext()) {
			LogUtil.proto("autoLogin Context Not Init");
			if (listener != null) listener.onSdkResult(MioGameAPIResultCode.SDK_NOT_INITIALIZED, null);
		} else {
			if (listener != null) {
				mLoginResultListener = listener;
			}
			// Starts as FAILURE with a null result, so a null response and an unsuccessful one are
			// reported the same way; only a success carries the user ID, secret key and ticket.
			registerListener = new AccountLoginManager.AccountRandomRegisterListener() {
				@Override
				public void onResult(RandomRegisterResponse response,
						Object userdata) {
					int resultCode = MioGameAPIResultCode.FAILURE;
					MioGameLoginResult loginResult = null;
					if (response != null) {
						if (response.isSuccess()) {
							loginResult = new MioGameLoginResult(
									response.getHeaderResponse().getUserID(),
									response.getSecretKey(),
									response.getTicket());
							resultCode = MioGameAPIResultCode.SUCCESS;
						}
					}

					if (mLoginResultListener != null) {
						mLoginResultListener.onSdkResult(resultCode,
								loginResult);
					}
				}
			};

			// A null response is reported as NETWORK_ERROR and a server refusal as FAILURE, both
			// with a null result. On success PayService is started with the Start action, but only
			// if initPlatform has supplied mContext.
			loginListener = new AccountLoginManager.AccountLoginListener() {
				@Override
				public void onResult(LoginResponse result, Object userData) {
					int resultCode = MioGameAPIResultCode.SUCCESS;
					MioGameLoginResult loginResult = null;

					if (result != null) {
						if (result.isSuccess()) {
							loginResult = new MioGameLoginResult(result
									.getHeaderResponse().getUserID(), result
									.getSecretKey(), result.getTicket());
							resultCode = MioGameAPIResultCode.SUCCESS;
							if (mContext != null) {
								Intent serviceIntent = new Intent(mContext,
										PayService.class);
								serviceIntent.setAction("com.android.miogameplat.Start");
								mContext.startService(serviceIntent);
							}
						} else {
							// A WRONG_USER or WRONG_PASSWORD status deletes the stored tourist
							// account, so the next anonymousLogin finds none and registers a new
							// tourist instead of retrying bad credentials.
							if (result.getHeaderResponse().getStatus()
									.equals("WRONG_USER")
									|| result.getHeaderResponse().getStatus()
											.equals("WRONG_PASSWORD")) {
								// drop the stored tourist account
								AccountStorage.getInstance(mContext)
										.removeAccount(AccountStorage.TOURIST_ACCOUNT);
							}
							resultCode = MioGameAPIResultCode.FAILURE;
						}
					} else {
						resultCode = MioGameAPIResultCode.NETWORK_ERROR;
					}

					if (mLoginResultListener != null) {
						mLoginResultListener.onSdkResult(resultCode,
								loginResult);
					}
				}
			};

			// 0: tourist account
			AccountStorage.Account account = AccountStorage.getInstance(context).loadAccount(AccountStorage.TOURIST_ACCOUNT);
			// A saved tourist account is logged in with its stored credentials; without one a new
			// tourist is registered, and in both cases the callbacks above report to
			// mLoginResultListener.
			if (account != null) {
				process = AccountLoginManager.login(context,
						account.getMixedAccount(), account.getPassword(),
						AccountStorage.TOURIST_ACCOUNT, null, loginListener);
			} else {
				process = AccountLoginManager.touristRegister(context, null, registerListener);
			}

			if (process != null) {
				return new MioGameTaskObject(process);
			}
		}
		return null;
	}

	public String mmGetChannelID(Context context) {
		return Params.getInstance(context).getMmChannelID();
	}

	/**
	 * Picks each character independently with SecureRandom from the 62 letters and digits in base,
	 * so length 6 gives a six-character string.
	 */
	private static String getRandomString(int length) { // length表示生成字符串的长度
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		SecureRandom random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * Static slot that onPostExecute fills in; each call of guestuserregisterbackground replaces
	 * it with a fresh Account before its task starts.
	 */
	static AccountStorage.Account guestaccount;

	/**
	 * Registers a random tourist in the background with a generated password. On success it saves
	 * the filled-in account, makes it current and calls onMioGameSDKRandomRegisterResult; every
	 * failure ends in onError(FAILURE).
	 */
	public static AccountLoginManager.MioGameProcess guestuserregisterbackground(
			final Context context,
			final MioGameSDKRandomRegisterListener listener) {
		final MioGameContext mioGameContext = MioGameContext.getInstance();
		// The same six-character password is sent as params[0] to randomRegister and later stored
		// as the account password, so the saved credentials match the ones registered.
		final String randompassword = getRandomString(6);

		MioAsyncTask<String, Void, RandomRegisterResponse> task = new MioAsyncTask<String, Void, RandomRegisterResponse>() {

			@Override
			protected RandomRegisterResponse doInBackground(String... params) {
				RandomRegisterResponse result = null;
				// Any exception thrown by the request is logged and turns into a null result,
				// which onPostExecute treats as a network failure.
				try {
					result = JsonOA.Account.randomRegister(context, params[0]);
				} catch (Exception e) {
					LogUtil.e("ActivityLogin.taskLogin.doInBackground() Exp:"
							+ e.getMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(RandomRegisterResponse result) {
				try {
					// A null result and an unsuccessful one both throw into the catch below, so
					// the listener only ever sees onError(FAILURE) for these cases.
					if (result != null) {
						if (result.isSuccess()) {
							guestaccount
									.setAccountType(AccountStorage.REGISTERED_ACCOUNT);
							guestaccount.setUserID(result.getHeaderResponse()
									.getUserID());
							guestaccount.setSecretKey(result.getSecretKey());
							guestaccount.setTicket(result.getTicket());
							// The server's user ID doubles as the account name, because a random
							// registration supplies no user name.
							guestaccount.setMixedAccount(result
									.getHeaderResponse().getUserID());
							guestaccount.setPassword(randompassword);
							if (result.getUserAccountInfo() != null) {
								guestaccount.setMobile(result
										.getUserAccountInfo().getMobile());
								guestaccount.setEmail(result
										.getUserAccountInfo().getEmail());
								guestaccount.setNickname(result
										.getUserAccountInfo().getNickname());
								guestaccount.setIconId(result
										.getUserAccountInfo().getIconId());
								guestaccount.setSignature(result
										.getUserAccountInfo().getSignature());
							}
							AccountStorage.getInstance(context).saveAccount(
									guestaccount);
							mioGameContext.setCurAccount(guestaccount);
							if (listener != null) {
								String nickname = guestaccount.getNickname();
								String userIDString = "";
								if (nickname != null && nickname.length() > 0) {
									userIDString = nickname;
								} else {
									userIDString = guestaccount
											.getMixedAccount();
								}
								listener.onMioGameSDKRandomRegisterResult(
										result, null);
							}
							return;
						} else {
							throw new Exception("login fail, statu="
									+ result.getHeaderResponse().getStatus());
						}
					} else {
						throw new Exception("net work error...");
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onError(MioGameAPIResultCode.FAILURE);
					}
				}
			}
		};
		// Must be assigned before execute, because onPostExecute writes into whatever object this
		// field holds when it runs.
		guestaccount = new AccountStorage.Account();
		// The process wraps the task before it starts, so the caller can cancel it straight away.
		AccountLoginManager.MioGameProcess process = new AccountLoginManager.MioGameProcess(task);
		task.execute(randompassword);

		return process;
	}

	/**
	 * Looks for a registered account with a non-empty name and password first, then falls back to
	 * the tourist account. The account found is left in the static field for getUserAccount. A
	 * missing name or password throws, is caught and gives false.
	 */
	public static boolean autoLoginAccountCheck(Context context) {
		LogUtil.proto("Calling function autoLoginAccountCheck");
		// 1: standard account
		account = AccountStorage.getInstance(context).loadAccount(AccountStorage.REGISTERED_ACCOUNT);
		try {
			if (!(account != null && account.getMixedAccount().length() > 0 && account
					.getPassword().length() > 0)) {
				// 如果用户名元素为空， 自动登录普通账号失败， 改为自动登陆游客账号
				account = AccountStorage.getInstance(context).loadAccount(AccountStorage.TOURIST_ACCOUNT);
				if (!(account != null && account.getMixedAccount().length() > 0 && account
						.getPassword().length() > 0)) {
					LogUtil.proto("Function autoLoginAccountCheck returns False");
					return false;
				}
			}
		} catch (Exception e) {
			LogUtil
					.e("auto_login_account_check ActivityLogin.get ACCOUNT FAILED");
			LogUtil.proto("Function autoLoginAccountCheck returns False");
			return false;
		}
		LogUtil.proto("Function autoLoginAccountCheck returns True");
		return true;
	}

	/**
	 * Runs the same lookup as autoLoginAccountCheck and returns the account it left in the static
	 * field, or null when neither stored account is usable.
	 */
	public static AccountStorage.Account getUserAccount(Context context) {
		if (!autoLoginAccountCheck(context)) {
			return null;
		}
		return account;
	}

	/**
	 * Written only by autoLoginAccountCheck, which overwrites it on every call, including the
	 * calls that return false.
	 */
	private static AccountStorage.Account account = null;

	/**
	 * Logs in with a user name and password, and on success saves the account under the caller's
	 * accountType and makes it current before calling the listener.
	 */
	public static class MioGameSDKLoginTask extends
			MioAsyncTask<Void, Void, LoginResponse> {
		private Context context;
		private String userName;
		private String password;
		private int accountType;
		private Object userData;
		private MioGameSDKLoginListener listener;
		private int loginType;

		public MioGameSDKLoginTask(Context context, String userName,
				int loginType, String password, Object userData,
				int accountType, MioGameSDKLoginListener listener) {
			this.context = context;
			this.userName = userName;
			this.password = password;
			this.userData = userData;
			this.accountType = accountType;
			this.listener = listener;
			this.loginType = loginType;

		}

		@Override
		protected LoginResponse doInBackground(Void... arg0) {
			// JsonOA.Account.login takes the password before the user name, the reverse of this
			// task's constructor.
			return JsonOA.Account.login(context, password, userName, loginType);
		}

		@Override
		protected void onPostExecute(LoginResponse result) {
			super.onPostExecute(result);

			// A null or unsuccessful response skips saving, but the listener is still called with
			// that response, which may be null.
			if (result != null && result.isSuccess()) {
				AccountStorage.Account account = new AccountStorage.Account();

				account.setAccountType(this.accountType);
				account.setUserID(result.getHeaderResponse().getUserID());
				account.setSecretKey(result.getSecretKey());
				account.setTicket(result.getTicket());
				// Stores the name and password exactly as entered, which is what
				// autoLoginAccountCheck later requires to be non-empty.
				account.setMixedAccount(userName);
				account.setPassword(password);
				if (result.getUserAccountInfo() != null) {
					account.setMobile(result.getUserAccountInfo().getMobile());
					account.setEmail(result.getUserAccountInfo().getEmail());
					account.setNickname(result.getUserAccountInfo()
							.getNickname());
					account.setIconId(result.getUserAccountInfo().getIconId());
					account.setSignature(result.getUserAccountInfo()
							.getSignature());
				}
				MioGameContext.getInstance().setCurAccount(account);

				AccountStorage.getInstance(context).saveAccount(account);
			}
			if (listener != null) {
				listener.onMioGameSDKLoginResult(result, userData);
			}
		}

	}

	/**
	 * Registers either a new account or a binding to an existing user, then saves the result as a
	 * registered account.
	 */
	public static class MioGameSDKRegisterTask extends
			MioAsyncTask<Void, Void, RegisterResponse> {
		private Context context;
		private String userName;
		private String password;
		private Object userData;
		private MioGameSDKRegisterListener listener;
		private String mTicket;
		private String userId;
		private int mRegisterType;

		public MioGameSDKRegisterTask(Context context, String userName,
				String password, Object userData, int registerType,
				String userId, String ticket, MioGameSDKRegisterListener listener) {
			this.context = context;
			this.userData = userData;
			this.listener = listener;
			this.userName = userName;
			this.password = password;
			this.mRegisterType = registerType;
			this.userId = userId;
			this.mTicket = ticket;
		}

		@Override
		protected RegisterResponse doInBackground(Void... arg0) {
			RegisterResponse result;
			// Type 0 is a plain registration with the other fields left empty; any other value
			// binds the name and password to the given userId and ticket.
			if (mRegisterType == 0) {
				result = JsonOA.Account.register(context, password, "", "",
						userName, "");
			} else {
				result = JsonOA.Account.registerBind(context, password, userId,
						mTicket, userName);
			}
			return result;
		}

		@Override
		protected void onPostExecute(RegisterResponse result) {
			super.onPostExecute(result);
			if (result.isSuccess()) {
				AccountStorage.Account account = new AccountStorage.Account();

				// Always stored as REGISTERED_ACCOUNT, whereas the login task uses the account
				// type its caller passes in.
				account.setAccountType(AccountStorage.REGISTERED_ACCOUNT);
				account.setUserID(result.getHeaderResponse().getUserID());
				account.setSecretKey(result.getSecretKey());
				account.setTicket(result.getTicket());
				account.setMixedAccount(userName);
				account.setPassword(password);
				if (result.getUserAccountInfo() != null) {
					account.setMobile(result.getUserAccountInfo().getMobile());
					account.setEmail(result.getUserAccountInfo().getEmail());
					account.setNickname(result.getUserAccountInfo()
							.getNickname());
					account.setIconId(result.getUserAccountInfo().getIconId());
					account.setSignature(result.getUserAccountInfo()
							.getSignature());
				}
				MioGameContext.getInstance().setCurAccount(account);
				AccountStorage.getInstance(context).saveAccount(account);
			}
			// Called with the response whether registration succeeded or not, so the listener has
			// to check isSuccess itself.
			if (listener != null) {
				listener.onMioGameSDKRegisterResult(result, userData);
			}
		}

	}
}
