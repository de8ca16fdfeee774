/*
 * Account, Billing and Hall hold static methods. Each method passes call its group, its method
 * name, its response class and a lambda that builds the request around a fresh header. call then
 * builds the header, runs the lambda, posts the JSON and parses the reply. The only static state
 * is the public flag USING_TEST_SERVER. The pay and recharge builders get the product name from
 * the current pay context through productIntro, and they read it when call runs the lambda.
 */
package com.android.miogameplat.proto;

import android.content.Context;

import com.android.miogameplat.Params;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.utils.HttpUtils;
import com.android.miogameplat.utils.LogUtil;
import com.google.gson.Gson;

/**
 * The platform server calls. Each one POSTs its request class as JSON to
 * platformUrl + group + "/" + method (group "account", "billing" or "hall") with the header's
 * action set to the method name, and parses the reply into its response class.
 * Every call returns null on any failure.
 */
public class JsonOA {

	/**
	 * Every HeaderRequest this class builds is given this value.
	 */
	private static final int PROTO_VERSION = 1;
	private static final String CONTENT_TYPE = "application/json";

	/**
	 * Each of these group names is a path segment placed between the base URL and the method name.
	 */
	private static final String ACCOUNT = "account";
	private static final String BILLING = "billing";
	private static final String HALL = "hall";

	// builds the request around a header made for this call
	private interface RequestBuilder {
		/**
		 * call runs this inside its try block, so an exception thrown while the request is built
		 * also ends as a null result.
		 */
		BaseRequest build(HeaderRequest header);
	}

	/**
	 * These calls use the "account" group.
	 */
	public static class Account {

		// selects the "tst" account directory in AccountStorage
		public static boolean USING_TEST_SERVER = false;

		/**
		 * This call sends only a password, and the server picks the account name.
		 */
		public static RandomRegisterResponse randomRegister(Context context, final String password) {
			return call(context, ACCOUNT, "randomRegister", RandomRegisterResponse.class,
					header -> new RandomRegisterRequest(header, password));
		}

		/**
		 * The password goes in RegisterRequest's first argument (it is hashed there), the user name in nickname.
		 */
		public static RegisterResponse register(Context context, final String password, final String mobile, final String email,
				final String nickname, final String authCode) {
			return call(context, ACCOUNT, "register", RegisterResponse.class,
					header -> new RegisterRequest(header, password, mobile, email, nickname, authCode));
		}

		/**
		 * Binds a name to an existing (tourist) user: its ID and ticket go in the header.
		 */
		public static RegisterResponse registerBind(Context context, final String password, final String userId, final String ticket,
				final String userName) {
			// The user ID and ticket are written into the header before the request is built.
			// Mobile, email and authCode are empty strings, not null, so Gson still writes them
			// into the body.
			return call(context, ACCOUNT, "registerBind", RegisterResponse.class, header -> {
				header.setUserId(userId);
				header.setTicket(ticket);
				return new RegisterRequest(header, password, "", "", userName, "");
			});
		}

		/**
		 * This overload leaves userName and loginType null, so Gson leaves them out of the body.
		 */
		public static LoginResponse login(Context context, final String password, final String mixAccount) {
			return call(context, ACCOUNT, "login", LoginResponse.class,
					header -> new LoginRequest(header, password, mixAccount));
		}

		/**
		 * loginType 0 = by nickname, 1 = by the device account's user ID.
		 */
		public static LoginResponse login(Context context, final String password, final String userName, final int loginType) {
			// This overload leaves mixAccount null, so only userName and loginType are sent with
			// the password.
			return call(context, ACCOUNT, "login", LoginResponse.class,
					header -> new LoginRequest(header, password, userName, loginType));
		}
	}

	/**
	 * These calls use the "billing" group.
	 */
	public static class Billing {

		public static GetBalanceResponse getBalance(Context context) {
			return call(context, BILLING, "getBalance", GetBalanceResponse.class,
					header -> new GetBalanceRequest(header));
		}

		public static PayTipResponse getPayTip(Context context) {
			return call(context, BILLING, "getPayTip", PayTipResponse.class,
					header -> new PayTipRequest(header));
		}

		public static SwitchPayModelResponse checkPayModel(Context context, final String[] sdkNames, final long amount,
				final SwitchExtraPara extra) {
			// extra is set after the request is built, so a null extra leaves that field unset.
			return call(context, BILLING, "checkPayModel", SwitchPayModelResponse.class, header -> {
				SwitchPayModelRequest request = new SwitchPayModelRequest(header, sdkNames, amount);
				request.setExtra(extra);
				return request;
			});
		}

		public static RechargeByWapBaseAndPayResponse rechargeByWapBaseAndPay(Context context, final String serverID, final String gameID,
				final String chargeID, final String orderID, final long payAmount, final String callbackInfo, final String payUrl,
				final long rechargeAmount, final String oldOrderID, final String province, final String city, final String[] models) {
			// productIntro is evaluated inside the lambda, so it reads whatever pay context is
			// current when call builds the body.
			return call(context, BILLING, "rechargeByWapBaseAndPay", RechargeByWapBaseAndPayResponse.class,
					header -> new RechargeByWapBaseAndPayRequest(header, serverID, gameID, chargeID, orderID, payAmount, callbackInfo,
							payUrl, rechargeAmount, oldOrderID, province, city, productIntro(), models));
		}

		public static RechargeByAlipayAndPayResponse rechargeByAlipayAndPay(Context context, final String serverID, final String gameID,
				final String chargeID, final String orderID, final long payAmount, final String callbackInfo, final String payUrl,
				final long rechargeAmount) {
			return call(context, BILLING, "rechargeByAlipayAndPay", RechargeByAlipayAndPayResponse.class,
					header -> new RechargeByAlipayAndPayRequest(header, serverID, gameID, chargeID, orderID, payAmount, callbackInfo,
							payUrl, rechargeAmount, productIntro()));
		}

		public static RechargeByAlipayResponse rechargeByAlipay(Context context, final String orderID, final long amount) {
			return call(context, BILLING, "rechargeByAlipay", RechargeByAlipayResponse.class,
					header -> new RechargeByAlipayRequest(header, orderID, amount));
		}

		public static RechargeByTencentAndPayResponse rechargeByTencentAndPay(Context context, final String serverID, final String gameID,
				final String chargeID, final String orderID, final long payAmount, final String callbackInfo, final String payUrl,
				final long rechargeAmount, final int payType) {
			return call(context, BILLING, "rechargeByTencentAndPay", RechargeByTencentAndPayResponse.class,
					header -> new RechargeByTencentAndPayRequest(header, serverID, gameID, chargeID, orderID, payAmount, callbackInfo,
							payUrl, rechargeAmount, productIntro(), payType));
		}

		public static RechargeByTencentResponse rechargeByTencent(Context context, final String orderID, final long amount,
				final int payType) {
			return call(context, BILLING, "rechargeByTencent", RechargeByTencentResponse.class,
					header -> new RechargeByTencentRequest(header, orderID, amount, payType));
		}

		/**
		 * Pays an order from the account balance.
		 */
		public static PayResponse pay(Context context, final String serverID, final String gameID, final String chargeID,
				final String orderID, final long payAmount, final String callbackInfo, final String payUrl) {
			return call(context, BILLING, "pay", PayResponse.class,
					header -> new PayRequest(header, serverID, gameID, chargeID, orderID, payAmount, callbackInfo, payUrl,
							productIntro()));
		}

		public static RechargeByUnionPayResponse rechargeByUnionPay(Context context, final String serverID, final String gameID,
				final String chargeID, final String orderID, final long payAmount, final String callbackInfo, final String payUrl,
				final long rechargeAmount) {
			return call(context, BILLING, "rechargeByUnionPay", RechargeByUnionPayResponse.class,
					header -> new RechargeByUnionPayRequest(header, serverID, gameID, chargeID, orderID, payAmount, callbackInfo,
							payUrl, rechargeAmount, productIntro()));
		}

		/**
		 * RechargeByCardAndPayRequest has no recharge amount (the cards carry theirs), so rechargeAmount is not sent.
		 */
		public static RechargeByCardAndPayResponse rechargeByCardAndPay(Context context, final String serverID, final String gameID,
				final String chargeID, final String orderID, final long payAmount, final String callbackInfo, final String payUrl,
				final long rechargeAmount, final RechargeCard[] cards) {
			return call(context, BILLING, "rechargeByCardAndPay", RechargeByCardAndPayResponse.class,
					header -> new RechargeByCardAndPayRequest(header, serverID, gameID, chargeID, orderID, payAmount, callbackInfo,
							payUrl, productIntro(), cards));
		}

		/**
		 * The receipt of an SMS or carrier payment: sequenceNo travels as orderID, smsSendResult as status.
		 */
		public static OrderReceiptResponse orderReceipt(Context context, final String sequenceNo, final int smsSendResult, final int type,
				final String failedDesc) {
			// type and failedDesc are passed through exactly as the caller gives them.
			return call(context, BILLING, "orderReceipt", OrderReceiptResponse.class,
					header -> new OrderReceiptRequest(header, sequenceNo, smsSendResult, type, failedDesc));
		}

		/**
		 * Uploads a third-party (MM) order. Returns the reply's status when it is SUCCESS, else null.
		 */
		public static String cpPayProxy(Context context, final String serverID, final String gameID, final String chargeID,
				final String orderID, final long payAmount, final String status, final String platform, final String thirdpartyOrderID,
				final String callbackInfo, final String payUrl) {
			ThirdPartyOrderUploadResponse response = call(context, BILLING, "cpPayProxy", ThirdPartyOrderUploadResponse.class,
					header -> new ThirdPartyOrderUploadRequest(header, serverID, gameID, chargeID, orderID, payAmount, status, platform,
							thirdpartyOrderID, productIntro(), callbackInfo, payUrl));
			// A null reply and a failed reply both give null, so the caller cannot tell a network
			// failure from a rejection.
			if (response != null && response.isSuccess()) {
				return response.getHeaderResponse().getStatus();
			}
			return null;
		}
	}

	/**
	 * These calls use the "hall" group.
	 */
	public static class Hall {

		/**
		 * Asks whether a newer version of this app exists.
		 */
		public static HallUpLevelResponse requestCheckUpLevel(final Context context) {
			// context has to be final because the lambda reads both Params and the package name
			// through it.
			return call(context, HALL, "requestCheckUpLevel", HallUpLevelResponse.class, header -> {
				Params params = Params.getInstance(context);
				HallUpLevelRequest.HallUpLevelProto proto = new HallUpLevelRequest.HallUpLevelProto();
				proto.setAppId(params.getAppID());
				proto.setAppPackgeName(context.getPackageName());
				proto.setAppProject(params.getProjectID());
				proto.setVersionCode(params.getAppVersion());
				return new HallUpLevelRequest(header, proto);
			});
		}
	}

	/**
	 * Builds the request, posts it as JSON and parses the reply; null on any failure.
	 */
	private static <T extends BaseResponse> T call(Context context, String group, String method, Class<T> responseClass,
			RequestBuilder builder) {
		try {
			// If the platform URL is null, endsWith throws, and the catch below turns that into a
			// null result.
			String baseUrl = com.lanrorix.guessfruit.Params.getInstance(context).getPlatformUrl();
			if (!baseUrl.endsWith("/")) {
				baseUrl += "/";
			}
			// Each call uses a new Gson instance, so no serializer state is carried from one call
			// to the next.
			Gson gson = new Gson();
			// The header carries the method name as its action, and the builder may change the
			// header before it wraps it in the request.
			String body = gson.toJson(builder.build(new HeaderRequest(context, method, PROTO_VERSION)));
			String reply = HttpUtils.post(context, baseUrl + group + "/" + method, null, null, CONTENT_TYPE, body.getBytes("UTF-8"));
			// A null or empty reply returns null without calling the parser.
			if (reply == null || reply.length() == 0) {
				return null;
			}
			// A body that does not parse as the response class throws here and is caught below.
			return gson.fromJson(reply, responseClass);
		} catch (Exception e) {
			// The log line names the group and method, for example "billing/pay", so failures can
			// be told apart.
			LogUtil.e("JsonOA " + group + "/" + method + " failed: " + e);
			return null;
		}
	}

	/**
	 * The product being paid for, "" when no payment is going on.
	 */
	private static String productIntro() {
		// A missing pay context, a missing payment or a missing product name each give "" instead
		// of null.
		MioGameContext.PayContext payContext = MioGameContext.getInstance().getPayContext();
		if (payContext != null && payContext.getPayment() != null && payContext.getPayment().getProductName() != null) {
			return payContext.getPayment().getProductName();
		}
		return "";
	}
}
