/*
 * Runs the payment screen. It reads the product name and amount from the launching intent, shows
 * only the pay buttons the payment info allows, and makes sure an account is signed in, either by
 * logging in with the stored account or by registering a tourist account. After a successful
 * sign-in it starts PayService. It then either asks the billing server, through QueryPaySdkTask,
 * which listed third-party SDK should take this payment, or it fetches the shared pay tip and the
 * balance. Button taps go to a PayFactory, which calls back through a WaitingController to drive
 * the waiting overlay, the pay-way panel and the phone-number panel. Outcomes reach the caller's
 * listener in the pay context from onActivityResult, and onDestroy reports -6 when the screen
 * closes with a listener set but no pay result.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.miogameplat.R;
import com.android.miogameplat.account.AccountLoginManager;
import com.android.miogameplat.account.AccountLoginManager.AccountLoginListener;
import com.android.miogameplat.account.AccountLoginManager.AccountManualRegisterListener;
import com.android.miogameplat.account.AccountLoginManager.AccountRandomRegisterListener;
import com.android.miogameplat.account.AccountLoginManager.MioGameProcess;
import com.android.miogameplat.activities.PayFactory.WaitingController;
import com.android.miogameplat.api.MioGameSDK.IMioGameAPIResultListener;
import com.android.miogameplat.api.MioGameSDK.MioGamePayOrderInfo;
import com.android.miogameplat.api.MioGameSDK.MioGamePaymentInfo;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.context.MioGameContext.PayContext;
import com.android.miogameplat.context.MioGameContext.PayResultContext;
import com.android.miogameplat.proto.GetBalanceResponse;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.LoginResponse;
import com.android.miogameplat.proto.PayTipResponse;
import com.android.miogameplat.proto.RandomRegisterResponse;
import com.android.miogameplat.proto.RegisterResponse;
import com.android.miogameplat.proto.SwitchExtraPara;
import com.android.miogameplat.proto.SwitchPayModelResponse;
import com.android.miogameplat.res.MyR;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.storage.AccountStorage.Account;
import com.android.miogameplat.third.ThirdPayOrder;
import com.android.miogameplat.third.ThirdSDK;
import com.android.miogameplat.utils.IAlertDialog;
import com.android.miogameplat.utils.LogUtil;
import com.android.miogameplat.utils.MioAsyncTask;
import com.android.miogameplat.utils.OrderHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for clicks, dialog dismissal and the three account callbacks. Each
 * account callback clears loginProcess and hides the waiting overlay before it branches on the
 * response.
 */
public class PayMainActivity extends Activity implements DialogInterface.OnDismissListener, View.OnClickListener, 
	AccountLoginListener, AccountManualRegisterListener, AccountRandomRegisterListener
{
	
	/**
	 * SDKs known to MioGameContext. A null or empty list means the server is never asked for a pay
	 * way and the main frame stays visible.
	 */
	private List<ThirdSDK> mThirdSDKList;
	//toggle whether to query the third sdk for pay
	private boolean mNeedQueryPayWay;
	//current choosed third pay sdk
	private ThirdSDK mCurThirdSDK = null;
	
	/**
	 * Kept so onDestroy can cancel the task. It is cleared in the task's own onPostExecute.
	 */
	private QueryPaySdkTask mCheckPaySdkTask;
	/**
	 * Non-null while a tip query runs, which stops startQueryPayTip from starting a second one. It
	 * is cleared in onPostExecute and cancelled in onDestroy.
	 */
	private QueryPayTipTask mQueryPayTipTask;
	/**
	 * Order parameters built in QueryPaySdkTask.onPreExecute with a freshly generated order
	 * number. They are sent with the pay-way check and later copied into the third-party order.
	 */
	private SwitchExtraPara mSwitchExtra;
	
	/**
	 * Mirrors the main frame's visibility, so hideMainFrame and showMainFrame only touch the
	 * layout when the state really changes.
	 */
	private boolean bMainFrameIsVisible = true;
	/**
	 * 用户切换帐号
	 */
	public static final String ACTION_SWITCH_ACCOUNT = "com.android.miogameplat.intent.action.SWITCH_ACCOUNT";
	
	/**
	 * Keys for the launching intent's extras. onCreate reads SP_PAY_SUPPORTED, PRODUCT_NAME and
	 * PRODUCT_AMOUNT.
	 */
	public static final String MYWALLET_TYPE = "com.android.miogame.mywallet";
	public static final String SP_PAY_SUPPORTED = "com.android.miogame.spPaySupported";
	public static final String PRODUCT_NAME = "com.android.miogame.productName";
	public static final String PRODUCT_AMOUNT = "com.android.miogame.productAmount";
	
	/**
	 * Request codes matched in onActivityResult. Only RESULT_OK under PAY_REQUEST_CODE, or result
	 * code 1 under EYU_SDK_REQUEST_CODE, closes the screen and notifies the caller.
	 */
	public static final int PAY_REQUEST_CODE = 100;
	public static final int RECHARGE_REQUEST_CODE = 101;
	public static final int EYU_SDK_REQUEST_CODE = 102;
	
	public static final boolean SHOW_ALL_PAY_CHANNELS = true; 
	public static final boolean SHOW_PAYTIP_BEFORE_PAY = true; 
	
	/**
	 * Static, so the tip and the minimum gap between fast payments outlive a single instance of
	 * this screen. A null tip is what makes the sign-in paths start a new QueryPayTipTask.
	 */
	private static String gCurrentPayTip = null;
	/**
	 * Gap in seconds, checked by the fast-pay button. It is replaced only by a positive server
	 * value.
	 */
	private static int  gCurrentPayInterval = 30;
	
	private ImageButton mBtnExit;
	private Button mBtnPay;
	private View mWaitingView;
	private Button mBtnMorePay;
	private View mMorePayView;
	private View mInputPhoneNoView;
	/**
	 * Panels that a back press or an outside touch closes. mPopViewCount counts the filled slots,
	 * which is two after onCreate.
	 */
	private View[] mPopViewArray;
	private int mPopViewCount = 0;
	
	private TextView mWaitingText;
	private TextView mAccountSwitchText;
	private BroadcastReceiver mConnectivityReceiver = null;
	private AlertDialog alertDialog = null;
	
	/**
	 * Price in hundredths of the display unit; for example, 1999 is shown as 19.99.
	 */
	private Long mProductAmount = 0L;
	
	/**
	 * Non-null while a balance query runs, so startQueryBalance does not start a second one. It is
	 * reset in onPostExecute and cancelled in onDestroy.
	 */
	MioAsyncTask<String, Long, GetBalanceResponse> mQueryBalanceTask = null;
	private PayFactory mPayFactory;
	
	/**
	 * The login or register call in flight. Each account callback clears it, and onDestroy cancels
	 * it if it is still set.
	 */
	private MioGameProcess loginProcess;
	public static final String DEFAULT_PAY_PLATFORM = "87";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mThirdSDKList = MioGameContext.getThirdSdkList();
		
		// The factory carries out every pay action. The controller set just below lets it drive
		// this screen by forwarding each call to the method of the same name here.
		mPayFactory = new PayFactory(this);
		mPayFactory.onCreate();
		
		setContentView(MyR.layout.com_android_miogameplat_pay_main);
		mPayFactory.setmWaitingController(new WaitingController() {

			@Override
			public void showWaiting(boolean bCancelable, String text) {
				PayMainActivity.this.showWaiting(bCancelable, text);
			}

			@Override
			public void hideWaitingInfo() {
				PayMainActivity.this.hideWaitingInfo();
			}

			@Override
			public void showPayWay() {
				PayMainActivity.this.showPayWay();
			}

			@Override
			public void showInputPhoneNoDlg(String tip, String phoneNo,
					InputPhoneListener inputPhoneListener) {
				PayMainActivity.this.showInputPhoneNoDlg(tip, phoneNo, inputPhoneListener);
			}


			@Override
			public void hideInputPhoneNoDlg() {
				PayMainActivity.this.hideInputPhoneNoDlg();	
			}

			

			@Override
			public void showInputPhoneNoDlg_ext(String tip, String phoneNo,
					InputPhoneListener inputPhoneListener,String Interface_Platform) {
				PayMainActivity.this.showInputPhoneNoDlg_ext(tip, phoneNo, inputPhoneListener,Interface_Platform);
				
			}

		});
        
        // getLong returns 0 when PRODUCT_AMOUNT is absent, so an intent without it shows a price
        // of 0.00.
        Bundle args = getIntent().getExtras();
        boolean spPaySupported = args.getBoolean(SP_PAY_SUPPORTED);
        String productName = args.getString(PRODUCT_NAME);
        mProductAmount = args.getLong(PRODUCT_AMOUNT);
        if(mProductAmount == null)
        {
        	mProductAmount = 0L;
        }
        
        mAccountSwitchText = (TextView) findViewById(MyR.id.com_android_miogameplat_switch_user_btn);
        mWaitingView = findViewById(MyR.id.com_android_miogameplat_waiting_view);
        mWaitingText =(TextView) findViewById(MyR.id.com_android_miogameplat_waiting_text);

        mMorePayView = findViewById(MyR.id.com_android_miogameplat_pay_way_container);
        
        mInputPhoneNoView = findViewById(MyR.id.com_android_miogameplat_pay_input_phoneno);
        
        // The slot order fixes the order in which dispatchTouchEvent and onBackPressed check the
        // panels: the pay-way panel first, then the phone panel.
        mPopViewArray = new View[2];
        mPopViewArray[mPopViewCount++] = mMorePayView;
        mPopViewArray[mPopViewCount++] = mInputPhoneNoView;
        
        mBtnExit = (ImageButton) findViewById(MyR.id.com_android_miogameplat_btn_exit);
        mBtnExit.setOnClickListener(this);
        
        mBtnPay = (Button) findViewById(MyR.id.com_android_miogameplat_fast_pay_btn);
        mBtnPay.setOnClickListener(this);
        
 
   
        // Each pay way has two button ids, and both are wired here. An id absent from the layout
        // gives null and is skipped.
        int[] ids =  {
        		MyR.id.com_android_miogameplat_pay_by_zfb,
        		MyR.id.com_android_miogameplat_pay_by_zfb1,
        		MyR.id.com_android_miogameplat_pay_by_cft,
        		MyR.id.com_android_miogameplat_pay_by_cft1,
        		MyR.id.com_android_miogameplat_pay_by_czk,
        		MyR.id.com_android_miogameplat_pay_by_czk1,
        		MyR.id.com_android_miogameplat_pay_by_ye,
        		MyR.id.com_android_miogameplat_pay_by_ye1,
        		MyR.id.com_android_miogameplat_pay_by_yl,
        		MyR.id.com_android_miogameplat_pay_by_yl1,
        	};
        
        for(int id : ids)
        {
        	ImageButton btn = (ImageButton) findViewById(id);
        	if(btn != null)
        	{
        		btn.setOnClickListener(this);
        	}
        }
        
        Button btnInputPhoneNo = (Button) findViewById(MyR.id.com_android_miogameplat_pay_phoneno_confirm);
        if(btnInputPhoneNo != null)
        {
        	btnInputPhoneNo.setOnClickListener(this);
        	btnInputPhoneNo.setTag(null);
        }
        
        View thirdPays = findViewById(MyR.id.com_android_miogameplat_pay_ways);
        View morePay = findViewById(MyR.id.com_android_miogameplat_fast_pay_ly);

        // When the pay context has payment info, its SMS channel chooses the layout: the fast-pay
        // block if SMS is supported, otherwise the third-party grid. Without payment info, the
        // SP_PAY_SUPPORTED extra makes the same choice.
        PayContext payCtx = MioGameContext.getInstance().getPayContext();
        MioGamePaymentInfo payInfo = null;
        if (payCtx != null) {
            payInfo = payCtx.getPayment();
        }
        
        if (payInfo != null) {
            boolean bFastPaySupported = payInfo.isSupportChannel(MioGamePaymentInfo.SMSPAY_CHANNEL);
            if (!bFastPaySupported) {
                morePay.setVisibility(View.GONE);
                thirdPays.setVisibility(View.VISIBLE);
            } else {
                thirdPays.setVisibility(View.GONE);
                morePay.setVisibility(View.VISIBLE);
            }
            // Each unsupported channel hides both of its buttons, and setImageButtonGone skips ids
            // the layout lacks.
            if (!payInfo.isSupportChannel(MioGamePaymentInfo.ALIPAY_CHANNEL)) {
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_zfb);  // 支付宝
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_zfb1);  // 支付宝
            }
            if (!payInfo.isSupportChannel(MioGamePaymentInfo.TENPAY_CHANNEL)) {
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_cft);  // 财付通
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_cft1);  // 财付通
            }
            if (!payInfo.isSupportChannel(MioGamePaymentInfo.RECHARGECARD_CHANNEL)) {
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_czk);  // 充值卡
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_czk1);  // 充值卡
            }
            // The balance buttons are hidden when the payment info supports only ALIPAY_CHANNEL,
            // only TENPAY_CHANNEL or only RECHARGECARD_CHANNEL.
            if (payInfo.isOnlySupportChannel(MioGamePaymentInfo.ALIPAY_CHANNEL)
                    || payInfo.isOnlySupportChannel(MioGamePaymentInfo.TENPAY_CHANNEL)
                    || payInfo.isOnlySupportChannel(MioGamePaymentInfo.RECHARGECARD_CHANNEL)) {
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_ye);  // 余额
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_ye1);  // 余额
            }
            if ( !payInfo.isSupportChannel(MioGamePaymentInfo.PAYCODE_CHANNEL)) {
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_yl);  // 银联
                setImageButtonGone(MyR.id.com_android_miogameplat_pay_by_yl1);  // 银联
            }
        } else {
            if (spPaySupported) {
                thirdPays.setVisibility(View.GONE);
                morePay.setVisibility(View.VISIBLE);
            } else {
                morePay.setVisibility(View.GONE);
                thirdPays.setVisibility(View.VISIBLE);
            }
        }
        


        
        mBtnMorePay = (Button) findViewById(MyR.id.com_android_miogameplat_more_pay_btn); 
        mBtnMorePay.setOnClickListener(this);
        mBtnMorePay.setVisibility(View.GONE);
        
        thirdPays.setVisibility(View.VISIBLE);

        updateExtraPayTip();
        updateAccountInfo();
        
        //show product name
        TextView productNameText = (TextView)findViewById(MyR.id.com_android_miogameplat_tv_pay_name);
        productNameText.setText(productName);
        
        //show product amount
        TextView productAmountText = (TextView) findViewById(MyR.id.com_android_miogameplat_tv_price);
        // Splits hundredths into whole and two-digit fractional parts; for example, 1205 gives
        // 12.05 and 7 gives 0.07.
        String strAmount = String.format("%d.%02d", mProductAmount/100L, mProductAmount%100L);
        productAmountText.setText(strAmount);
        ((TextView) findViewById(MyR.id.com_android_miogameplat_switch_user_btn))
		.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayMainActivity.this, UserLoginActivity.class);
                startActivity(intent);
            }
        });
        
		// Both receivers registered here are unregistered in onDestroy.
		mUserLoginReceiver = new UserLoginReceiver();
        registerReceiver(mUserLoginReceiver, new IntentFilter(ACTION_SWITCH_ACCOUNT));
        //Starting Broadcast
        mConnectivityReceiver =new ConnectivityChangeReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mConnectivityReceiver, localIntentFilter);
    
        // With SDKs present, the main frame stays hidden until QueryPaySdkTask decides.
        // checkStartThirdPay shows it again only when no SDK is chosen.
        if(mThirdSDKList == null || mThirdSDKList.size() <= 0)
        {
        	mCurThirdSDK = null;
        }
        
        if(mThirdSDKList != null && mThirdSDKList.size() > 0)
        {
        	mNeedQueryPayWay = true;
        	
        	if(mNeedQueryPayWay)
        		hideMainFrame();
        }
        
        // With no signed-in account, the stored account is tried first and a tourist registration
        // is the fallback. The waiting overlay stays up until one of the onResult callbacks hides
        // it.
        if (MioGameContext.getInstance().getCurAccount() == null)
        {
        	Account account = AccountStorage.getInstance(this).loadAccount();
        	showWaiting(false, "正在登录支付账号...");

        	if(account != null)
        	{
        		loginProcess = AccountLoginManager.login(this, account.getMixedAccount(), 
                		account.getPassword(), account.getAccountType(),account, this);
        	}
        	else
        	{
        		loginProcess = AccountLoginManager.touristRegister(this, null, this);
        	}
        }
        else
        {
        	//按配置显示切换帐号按钮
        	if (mAccountSwitchText != null) {
                if (isSwitchAccountVisible())
                    mAccountSwitchText.setVisibility(View.VISIBLE);
                else
                    mAccountSwitchText.setVisibility(View.GONE);
            }
        	// Already signed in, so the work the account callbacks do after a success runs at
        	// once. Only this path also queries the balance when no pay way is queried.
        	startPayService();
        	
        	if(mNeedQueryPayWay)
        	{
        		//查询第三方支付可用通道
        		startQueryPayWay();
        	}
        	else
        	{
        		//非第三方支付，增加支付提示信息
                if (gCurrentPayTip == null) {
                    startQueryPayTip();
                }
        		
        		//启动查询余额
            	startQueryBalance();
        	}
        }

	}
	
	/**
	 * 用户切换帐号广播接收器
	 */
	private BroadcastReceiver mUserLoginReceiver = null;
	
    /**
     * Refreshes two tip labels: the first from the payment info's own tip, the second from the
     * shared gCurrentPayTip. Each label is hidden when its text is null or empty, and a label
     * missing from the layout is skipped.
     */
    private void updateExtraPayTip()
    {
    
        TextView view = (TextView)findViewById(MyR.id.com_android_miogameplat_pay_tip);
        if (view != null) {
            PayContext payCtx = MioGameContext.getInstance().getPayContext();
            MioGamePaymentInfo payInfo = null;
            if (payCtx != null) {
                payInfo = payCtx.getPayment();
            }
            if (payInfo != null) {
                String tip = payInfo.getPayTip();
                if (tip != null && tip.length() > 0) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(tip);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
        
        view = (TextView)findViewById(MyR.id.com_android_miogameplat_pay_tip_ex);
        if (view != null) {
            if (gCurrentPayTip != null && gCurrentPayTip.length()>0) {
                view.setVisibility(View.VISIBLE);
                view.setText(gCurrentPayTip);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Hides an optional button, so callers may pass ids that a given layout does not contain.
     */
    private void setImageButtonGone(int resId) {
    	ImageButton btn = (ImageButton)findViewById(resId);
    	if (btn != null) {
	    	btn.setVisibility(View.GONE);
	    }
    }

    //检查是否启动第三方支付
    private boolean checkStartThirdPay(SwitchExtraPara extra, String thirdNotifyUrl)
    { 
    	// Returns false only when no SDK was chosen; the main frame and a balance query then take
    	// over, and the caller may fetch the pay tip. An SDK that rejects the amount gets an alert
    	// instead. An SDK that accepts it gets an order built from extra, the amount and the
    	// notify URL, with the main frame hidden.
    	boolean needConfirmUI = true; //与第三方SDK进行支付时是否要隐藏支付界面
    	
    	if(mCurThirdSDK == null)
    	{
    		needConfirmUI = false;
    		//不使用第三方SDK，则显示支付界面，并查询用户余额
    		showMainFrame();
            startQueryBalance();
    	}
    	else if(!mCurThirdSDK.supportFeePoint(mProductAmount))
    	{
    		//当前SDK不支持所需计费点，需要提示切换支付闯到
    		IAlertDialog.show(this, 1, null, null, null, "不支持此扣费金额，请尝试其他计费金额!", this);
    	}
    	else
    	{

    		//当前SDK支持所需计费点，进行第三方的支付
    		hideMainFrame();

    		//创建第三方支付的订单信息
    		ThirdPayOrder payOrder = new ThirdPayOrder();
    		// This is the order ID generated in QueryPaySdkTask.onPreExecute, which was already
    		// sent to the server in the pay-way check.
    		payOrder.setOrderID(extra.getOrderID());
    		payOrder.setGameID(extra.getGameID());
    		payOrder.setPayAmount(mProductAmount);
    		payOrder.setPayUrl(extra.getPayUrl());
    		payOrder.setCallbackInfo(extra.getCallbackInfo());
    		payOrder.setThirdNotifyUrl(thirdNotifyUrl);

    		mPayFactory.thirdPay(mCurThirdSDK, payOrder);
    	}

    	return  needConfirmUI;
    }

    private void startQueryPayWay()
    {
    	// Unlike the balance and tip starters, this does not check for a running task, so every
    	// call starts a new QueryPaySdkTask.
    	if(mNeedQueryPayWay)
    	{
    		mCheckPaySdkTask = new QueryPaySdkTask();
    		mCheckPaySdkTask.execute();
    	}
    }
	private void hideMainFrame()
	{
		// The flag keeps repeated calls from looking up the view again. A layout without the frame
		// still flips the flag.
		if(bMainFrameIsVisible)
		{
			RelativeLayout v = (RelativeLayout) findViewById(MyR.id.com_android_miogameplat_main_1);
			if(v != null)
				v.setVisibility(View.GONE);
    	
			bMainFrameIsVisible = false;
		}
	}
    
	private void showMainFrame()
	{
		if(!bMainFrameIsVisible)
		{
			RelativeLayout v = (RelativeLayout) findViewById(MyR.id.com_android_miogameplat_main_1);
			if(v != null)
				v.setVisibility(View.VISIBLE);
			bMainFrameIsVisible = true;
		}
	}
	
	private void startPayService() {
		// Starts PayService with its START_RECEIPT action. Every successful sign-in path calls
		// this.
		Intent payServiceIntent = new Intent(this, PayService.class);
		payServiceIntent.setAction(PayService.START_RECEIPT);
		startService(payServiceIntent);
	}

	@Override
	public void onResult(LoginResponse response, Object extra) {
		loginProcess = null;
		hideWaitingInfo();
		
		// A null response is treated as no network, and the alert's dismissal closes the screen.
		if(response == null)
		{
			IAlertDialog.show(this, 200, null, null, null, "亲，您当前网络不给力!", this);
		}
		else if(response.isSuccess())
		{

			updateAccountInfo();
			startPayService();
			
			if(mNeedQueryPayWay)
			{
				//查询第三方支付可用通道
				startQueryPayWay();
			}
			else
			{
				//非第三方支付，增加支付提示信息
		        if (gCurrentPayTip == null) {
		            startQueryPayTip();
		        }
			}
		}
		else
		{


			// A wrong user or password deletes the stored account of that type and retries, while
			// any other failed status only alerts. The waiting overlay is shown again because
			// another login call follows.
			if(response.getHeaderResponse().getStatus().equals("WRONG_USER")||
					response.getHeaderResponse().getStatus().equals("WRONG_PASSWORD"))
			{
				// extra is the Account that was handed to AccountLoginManager.login in this class.
				Account account = (Account)extra;
				//删除错误的账号
				AccountStorage.getInstance(this).removeAccount(account.getAccountType());
				showWaiting(false, "正在处理中...");

				//如果是网络验证失败，尝试用第二套帐号
				
				if(account.getAccountType() == 1)
				{
					// Only an account of type 1 falls back to a stored type-0 account. The return
					// skips the tourist registration below. If no type-0 account is stored, a
					// tourist account is registered as for any other type.
					Account account2 = AccountStorage.getInstance(this).loadAccount(0);

					if(account2 != null)
					{
						loginProcess = AccountLoginManager.login(this, account2.getMixedAccount(), account2.getPassword(), account2.getAccountType(), account2, this);
						return;
					}				
				}
				//自动重新注册
				loginProcess = AccountLoginManager.touristRegister(this, null, this);
			}
			else
			{
				IAlertDialog.show(this, 200, null, null, null, "网络错误!", this);
			}
		
		}
	}

	@Override
	public void onResult(RandomRegisterResponse response, Object extra) {
		loginProcess = null;
		hideWaitingInfo();
		
		if(response != null && response.isSuccess())
		{

			updateAccountInfo();
			startPayService();
			
			if(mNeedQueryPayWay)
			{
				//查询第三方支付可用通道
				startQueryPayWay();
			}
			else
			{
				//非第三方支付，增加支付提示信息
		        if (gCurrentPayTip == null) {
		            startQueryPayTip();
		        }
			}
		}
		else
		{
			IAlertDialog.show(this, 200, null, null, null, "亲，您当前网络不给力!", this);
		}
	}

	@Override
	public void onResult(RegisterResponse response, Object extra) {
		loginProcess = null;
		hideWaitingInfo();
		
		if(response != null && response.isSuccess())
		{

			updateAccountInfo();
			startPayService();
			if(mNeedQueryPayWay)
			{
				//查询第三方支付可用通道
				startQueryPayWay();
			}
			else
			{
				//非第三方支付，增加支付提示信息
				if (gCurrentPayTip == null) {
		            startQueryPayTip();
		        }
			}
		}
		else
		{
			IAlertDialog.show(this, 200, null, null, null, "亲，您当前网络不给力!", this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("onActivityResult. requestCode=" + requestCode + " resultCode="+ resultCode);
		
		// A successful pay closes the screen first and then hands the stored result code and order
		// to the caller's listener. The result context stays set, so onDestroy sends no cancel.
		if(requestCode == PAY_REQUEST_CODE) {
			if(resultCode == RESULT_OK)
			{
				this.finish();
				PayContext ctx = MioGameContext.getInstance().getPayContext();
				PayResultContext rctx = MioGameContext.getInstance().getPayResultContext();
				if(ctx != null && rctx != null && ctx.getListener() != null) {
					
					IMioGameAPIResultListener<MioGamePayOrderInfo> listener = ctx.getListener();
					LogUtil.proto("pay onActivityResult Callback, resultCode = " + rctx.getmResultCode() 
							+ " orderNo = " + rctx.getmOrderInfo().getOrderNo()
							+ " payAmount = " + rctx.getmOrderInfo().getPayAmount());
		        	listener.onSdkResult(rctx.getmResultCode(), rctx.getmOrderInfo());
				}
			}
			else //Fail
			{
				LogUtil.i("pay RESULT_ERROR");
			}
		}
		else if (requestCode == RECHARGE_REQUEST_CODE) {
			if(resultCode == RESULT_OK)
			{
				LogUtil.i("charge RESULT_OK");
			}
			else //Fail
			{
				LogUtil.i("charge RESULT_ERROR");
			}
		}
		else if (requestCode==EYU_SDK_REQUEST_CODE) {
			// Result code 1 from this SDK counts as success. The receipt is reported, the caller
			// gets code 0 with the stored order, and the listener is cleared so onDestroy does not
			// also send -6. With no listener, the result context is dropped instead.
			if (resultCode == 1) {
				//拓展数据
				if (data!=null) {
					int fee=data.getIntExtra("fee", 0);
				}
				mPayFactory.sdkResultReceipt(this, 1, "EYU_SUCCESS");
				
				this.finish();
				PayContext ctx = MioGameContext.getInstance().getPayContext();
				if(ctx != null && ctx.getListener() != null) {
					IMioGameAPIResultListener<MioGamePayOrderInfo> listener = ctx.getListener();
					listener.onSdkResult(0, MioGameContext.getInstance().getPayResultContext().getmOrderInfo());
					ctx.setListener(null);
				}else{
					MioGameContext.getInstance().setPayResultContext(null);
				}
				
			}else{
				
				// On failure the screen stays open and the result context is cleared, which lets
				// onDestroy report -6 later if a listener is still set.
				mPayFactory.sdkResultReceipt(this, 0, "EYU_FAILED_SDK_CHARGE_FAILED");
				MioGameContext.getInstance().setPayResultContext(null);
				
			}
		}
	}
	
	final void updateAccountInfo()
	{
		Account account = MioGameContext.getInstance().getCurAccount();
		TextView ptUserName = (TextView)findViewById(MyR.id.com_android_miogameplat_tv_username);
		TextView ptBalance = (TextView)findViewById(MyR.id.com_android_miogameplat_tv_balance);
		if(ptUserName != null && ptBalance != null)
		{
			if(account == null)
			{
				ptUserName.setText("--");
				ptBalance.setText("--" + getString(MyR.string.com_android_miogameplat_str_pay_unit));;
			}
			else
			{
				long balance = account.getBalance()/10;
				ptUserName.setText(account.getMixedAccount());
				ptBalance.setText(balance + " " + getString(MyR.string.com_android_miogameplat_str_pay_unit));;
				
			}
			// 无当前账号时不显示切换按钮
			if(MioGameContext.getInstance().getCurAccount() == null){
				mAccountSwitchText.setVisibility(View.GONE);
			}else{
		        // Once an account exists, only the meta-data flag can show the button here; a
		        // false flag leaves its current visibility as it is.
		        if (isSwitchAccountVisible())
		            mAccountSwitchText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
		 
	}

/**
 * 上次支付成功的时间
 */
private static long lastPayTime = 0;

/**
 * 保存一个最近支付成功的时间
 */
public static void saveLastPayTime() {
	// Stamps the moment that the fast-pay check in onClick measures from.
	LogUtil.i("saveLastPayTime");
	// 之后的几秒钟不允许再进行支付
	lastPayTime = System.currentTimeMillis();
}
	@Override
	public void onClick(View view) {

		// Dispatches by view id. Every pay button sets TYPE_PAY on the factory before delegating
		// to it, and the channel buttons also close the pay-way panel.
		int id = view.getId();
		if(id == MyR.id.com_android_miogameplat_btn_exit)
		{
			// While the waiting overlay shows, the exit button closes the screen only when the
			// overlay's flag is false or unset; a true flag keeps the screen open.
			if(mWaitingView.getVisibility() == View.VISIBLE)
			{
				Boolean canBack = (Boolean)mWaitingView.getTag();
				if(canBack == null || canBack == false)
				{
					finish();
				}
			}
			else
			{
				finish();
			}
		}
		else if(id == MyR.id.com_android_miogameplat_more_pay_btn)
		{
			if(mMorePayView.getVisibility() != View.VISIBLE)
				mMorePayView.setVisibility(View.VISIBLE);
		} else if (id == MyR.id.com_android_miogameplat_fast_pay_btn) {
		    
		    // Seconds since the last stamped success. With lastPayTime still 0 this number is huge
		    // and the check passes. For example, 12 seconds after a success with the default
		    // interval of 30, the alert asks the user to wait 18 more seconds.
		    long s = Math.abs((System.currentTimeMillis()-lastPayTime))/1000;
		    if (s < gCurrentPayInterval) {
		        	IAlertDialog.show(this, 200, null, null, null, 
		        			"亲，您支付的太频繁啦，请" + (gCurrentPayInterval-s) + "秒之后再尝试～", null);
		        	return;
		        }

			mPayFactory.setPayType(PayFactory.TYPE_PAY);
			mPayFactory.smsOrBasePay();
		} else if (id == MyR.id.com_android_miogameplat_pay_by_zfb || id == MyR.id.com_android_miogameplat_pay_by_zfb1) {
			mMorePayView.setVisibility(View.GONE);
			//初始化为普通支付
			mPayFactory.setPayType(PayFactory.TYPE_PAY);
			mPayFactory.alipay();
		} else if (id == MyR.id.com_android_miogameplat_pay_by_cft || id == MyR.id.com_android_miogameplat_pay_by_cft1) {
			mMorePayView.setVisibility(View.GONE);
			mPayFactory.setPayType(PayFactory.TYPE_PAY);
			mPayFactory.tenpay();
		} else if (id == MyR.id.com_android_miogameplat_pay_by_czk || id == MyR.id.com_android_miogameplat_pay_by_czk1) {
			mMorePayView.setVisibility(View.GONE);
			mPayFactory.setPayType(PayFactory.TYPE_PAY);
			
			mPayFactory.cardPay(null);
		} else if (id == MyR.id.com_android_miogameplat_pay_by_yl || id == MyR.id.com_android_miogameplat_pay_by_yl1) {
			mMorePayView.setVisibility(View.GONE);
			mPayFactory.setPayType(PayFactory.TYPE_PAY);
			mPayFactory.unionPay();
		} else if (id == MyR.id.com_android_miogameplat_pay_by_ye || id == MyR.id.com_android_miogameplat_pay_by_ye1) {
			mMorePayView.setVisibility(View.GONE);
			mPayFactory.setPayType(PayFactory.TYPE_PAY);
			mPayFactory.balancePay();
		} else if (id == MyR.id.com_android_miogameplat_pay_phoneno_confirm) {
			// The listener and platform string are stored as keyed tags by the two
			// showInputPhoneNoDlg methods. Until one of them runs, the listener tag is null and a
			// tap does nothing.
			InputPhoneListener listener = (InputPhoneListener)view.getTag(R.id.tag_first);
			String Interface_Platform = (String)view.getTag(R.id.tag_second);
			if(listener != null)
			{
				EditText editText = (EditText)findViewById(MyR.id.com_android_miogame_pay_phoneno_edittext);
				if(editText != null)
				{
					String phoneNo = editText.getText().toString();
					
					//此平台的号码不做验证
					if(Interface_Platform.equals("PLQT"))
					{
						listener.onInputResult(phoneNo);
					}else{
					
						// Every other platform, including the empty one that showInputPhoneNoDlg
						// sets, needs 11 digits starting with 13, 14, 15 or 18. Each failed check
						// shows a toast and keeps the panel open; for example, 12345678901 passes
						// the length check but fails the prefix check.
						if (phoneNo.length() == 0) {
							Toast.makeText(this, "手机号码不能为空",Toast.LENGTH_SHORT).show();
							return;
						}

						if (phoneNo.length() != 11) {
							Toast.makeText(this,"手机号码位数有误，请输入11位手机号码!",Toast.LENGTH_SHORT).show();
							return;
						}

						if (!(phoneNo.startsWith("13") || phoneNo.startsWith("14") || phoneNo.startsWith("15") || phoneNo.startsWith("18"))) {
							Toast.makeText(this,"您输入的手机号格式有误，请重新输入",Toast.LENGTH_SHORT).show();
							return;
						}
					
						listener.onInputResult(phoneNo);
					
					}
				
				}
				
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the waiting overlay shows, every touch is swallowed, so nothing underneath can be
		// tapped.
		if(mWaitingView != null && mWaitingView.getVisibility() == View.VISIBLE)
			return true;
		
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// On a press, each visible panel is tested in array order. The first one touched
			// outside its window bounds is closed and the touch goes no further. For example, a
			// panel at (40,200) sized 400x300 closes on a touch at x=30 but not on one at
			// (100,300).
			for(int i = 0; i < mPopViewCount; i++)
			{
				View popView = mPopViewArray[i];
				if(popView.getVisibility() == View.VISIBLE)
				{
					int[] location = new int[2];
					popView.getLocationInWindow(location);
					int width = popView.getWidth();
					int height = popView.getHeight();
					
					int touchX = (int)event.getX();
					int touchY = (int)event.getY();;
					if(touchX < location[0] || touchX >= (location[0]+width) ||
							touchY < location[1] || touchY >= (location[1]+height))
					{
						popView.setVisibility(View.GONE);
						return true;
					}
				}
			}
		}
		
		return super.dispatchTouchEvent(event);
	}
	
	public void showWaiting(boolean canBack, String hintText) {
		// Stores canBack as the overlay's tag, which the exit button and onBackPressed read. The
		// null check lets the factory call this safely at any point.
		if (mWaitingView != null) {
			mWaitingView.setVisibility(View.VISIBLE);
			mWaitingView.setTag(canBack);
			mWaitingText.setText(hintText);
		}
	}

	public void hideWaitingInfo() {
		if (mWaitingView != null) {
			mWaitingView.setVisibility(View.GONE);
		}
	}

	public void showPayWay() {
		// Opens the pay-way panel; a back press or an outside touch closes it again.
		mMorePayView.setVisibility(View.VISIBLE);
	}

	public void showInputPhoneNoDlg(String tipText, String phoneNo,InputPhoneListener listener) {
		// Acts only if the panel is closed, so a second call while it is open keeps the first
		// listener and text. The empty platform tag means the confirm tap validates the number.
		if(mInputPhoneNoView.getVisibility() != View.VISIBLE)
		{
			mInputPhoneNoView.setVisibility(View.VISIBLE);
			TextView tipTextView = (TextView)findViewById(MyR.id.com_android_miogameplat_pay_input_tip);
			if(tipTextView != null)
				tipTextView.setText(tipText);
			
			if(phoneNo != null)
			{
				EditText editText = (EditText)findViewById(MyR.id.com_android_miogame_pay_phoneno_edittext);
				if(editText != null)
				{
					editText.setText(phoneNo);
				}	
			}
			
			Button btn = (Button)findViewById(MyR.id.com_android_miogameplat_pay_phoneno_confirm);
			btn.setTag(R.id.tag_first, listener);
			btn.setTag(R.id.tag_second, "");

		}
	}
	
	public void showInputPhoneNoDlg_ext(String tipText, String phoneNo,InputPhoneListener listener,String Interface_Platform) {
		// Same as showInputPhoneNoDlg, but tags the given platform, so a value of PLQT skips the
		// number checks on confirm.
		if(mInputPhoneNoView.getVisibility() != View.VISIBLE)
		{
			mInputPhoneNoView.setVisibility(View.VISIBLE);
			TextView tipTextView = (TextView)findViewById(MyR.id.com_android_miogameplat_pay_input_tip);
			if(tipTextView != null)
				tipTextView.setText(tipText);
			
			if(phoneNo != null)
			{
				EditText editText = (EditText)findViewById(MyR.id.com_android_miogame_pay_phoneno_edittext);
				if(editText != null)
				{
					editText.setText(phoneNo);
				}	
			}
			
			Button btn = (Button)findViewById(MyR.id.com_android_miogameplat_pay_phoneno_confirm);
			btn.setTag(R.id.tag_first, listener);
			btn.setTag(R.id.tag_second, Interface_Platform);

		}
	}

	public void hideInputPhoneNoDlg() {
		// Closes the phone panel only if it is open.
		if(mInputPhoneNoView.getVisibility() == View.VISIBLE)
		{
			mInputPhoneNoView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels background work and unregisters both receivers before super.onDestroy, so no
		// callback touches this screen after teardown.
		if (mQueryBalanceTask != null) {
			mQueryBalanceTask.cancel(true);
			mQueryBalanceTask = null;
		}
		
		if(mCheckPaySdkTask != null)
		{
			mCheckPaySdkTask.cancel(true);
			mCheckPaySdkTask = null;
		}
		
		 if(mQueryPayTipTask != null)
		 {
			 mQueryPayTipTask.cancel(true);
			 mQueryPayTipTask = null;
		 }
		 if (mConnectivityReceiver != null) {
			 unregisterReceiver(mConnectivityReceiver);  //注销Broadcast
		 }
		
		if(mPayFactory != null) {
			mPayFactory.onDestroy();
		}
		
		if(loginProcess != null)
		{
			loginProcess.cancel();
			loginProcess = null;
		}

		if (mUserLoginReceiver != null) {
			unregisterReceiver(mUserLoginReceiver);
			mUserLoginReceiver = null;
		}
		super.onDestroy();
		LogUtil.i("PayMainActivity onDestroy()");
		  //当用户没有支付成功界面退出时，应该触发回调
        PayContext ctx = MioGameContext.getInstance().getPayContext();
        PayResultContext rctx = MioGameContext.getInstance().getPayResultContext();
        // A set listener with no result context means no outcome was delivered, so the caller gets
        // -6 with no order. Paths that already reported either keep the result context or clear
        // the listener.
        if(ctx != null && ctx.getListener() != null && rctx == null) {
        	LogUtil.i("notify caller pay canceled!");
        	ctx.getListener().onSdkResult(-6, null);	
        }
           
	}

	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {
		super.onResume();
		
	}

	
	
	@Override
	public void onBackPressed() {
		// A back press first closes every visible panel. Only when none was open does it consider
		// leaving: it stays when the waiting overlay shows with a true flag, and exits otherwise.
		if(mPopViewArray != null)
		{
			boolean needExit = true;
			
			for(View popView : mPopViewArray)
			{
				if(popView != null && popView.getVisibility() == View.VISIBLE)
				{
					popView.setVisibility(View.GONE);
					needExit = false;
				}
			}
			
			
			if(needExit)
			{
				if(mWaitingView != null && 
						mWaitingView.getVisibility() == View.VISIBLE)
				{
					Boolean canBack = (Boolean)mWaitingView.getTag();
					if(canBack != null && canBack == true)
					{
						needExit = false;
					}
				}	
			}
				
			if(needExit)
			{
				super.onBackPressed();
				
			}
				
		}
		
	}
	
    private void startQueryBalance() {
        // Nothing happens while a query is running. The balance is requested off the UI thread,
        // and the result is applied on it.
        if (mQueryBalanceTask == null) {
            mQueryBalanceTask = new MioAsyncTask<String, Long, GetBalanceResponse>() {

                @Override
                protected GetBalanceResponse doInBackground(String... params) {
                	LogUtil.i("getBalance doInBackground begin");
                    GetBalanceResponse response = JsonOA.Billing.getBalance(PayMainActivity.this);
                    LogUtil.i("getBalance doInBackground end. getAmount()="+(response != null ? String.valueOf(response.getAmount()) : "null"));
                    return response;
                }
                
                @Override
                protected void onCancelled() {
                    LogUtil.proto("getBalance canceled.");
                    super.onCancelled();
                }

                @Override
                protected void onPostExecute(GetBalanceResponse response) {
                    
                    super.onPostExecute(response);
                    mQueryBalanceTask=null;
                    
                    // A failed or null response leaves the labels as they were.
                    if (response != null && response.isSuccess()) {
                        LogUtil.proto("getBalance success.");
                        TextView v = (TextView)findViewById(MyR.id.com_android_miogameplat_tv_balance);
                        if (v != null){
                            // Writes the raw amount, then stores it on the account;
                            // updateAccountInfo then rewrites the label from the stored account
                            // balance.
                            v.setText(String.valueOf(response.getAmount()) + getString(MyR.string.com_android_miogameplat_str_pay_unit));
                        }
                        MioGameContext.getInstance().setCurAccountBalance(response.getAmount());
                        updateAccountInfo();

                    }
                }
                
            };
            LogUtil.i("mQueryBalanceTask.execute()");
            mQueryBalanceTask.execute("");
        }
    }
    
    
    //用户切换帐号广播接收器
    private class UserLoginReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Refreshes the shown account and starts a new balance query whenever the
			// switch-account broadcast arrives.
			String action = intent.getAction();
			if(action.equals(ACTION_SWITCH_ACCOUNT)){
				updateAccountInfo();
				startQueryBalance();
			}
		}
    	
    }


 /**
  * 网络连接状态改变的事件监听
  */
 public class ConnectivityChangeReceiver extends BroadcastReceiver{
     @Override
     public void onReceive(Context context, Intent intent) {
         // Reacts only to a connected network whose extra info is non-null. A case-insensitive
         // match of cmwap in that info dismisses and drops alertDialog if one is held.
         String action = intent.getAction();
         if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
             NetworkInfo netinfo=intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
             if(netinfo!=null&&netinfo.isConnected()&&netinfo.getExtraInfo()!=null){
                 String regex = "cmwap";
                // 从编译正则表达式中创建此模式。
                 // Create a pattern from the regex
                 Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                 // Create the correspondance matcher for the input string
                 Matcher matcher = pattern.matcher(netinfo.getExtraInfo());
                 if(matcher.find()) {
                     
                     if(alertDialog!=null){
                         alertDialog.dismiss();
                         alertDialog=null;
                     }
                 }
             }
         }
     }
 };

	/**
     * 读取配置，switch_account_visible 表示游戏账号切换按钮显示与否
     */
    private boolean isSwitchAccountVisible() {
        // A missing meta-data bundle, a missing key or a failed lookup all count as false.
        boolean visible;
        ApplicationInfo appInfo;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            visible = appInfo.metaData != null && appInfo.metaData.getBoolean("switch_account_visible", false);
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            visible = false;
        }
       
        LogUtil.i("isSwitchAccountVisible= "+ visible);
        return visible;
        
    }
    
    private void startQueryPayTip() {
        // Nothing happens while a tip query is running.
        if (mQueryPayTipTask == null) {
            mQueryPayTipTask = new QueryPayTipTask();
            mQueryPayTipTask.execute();

        }
    }
	
	/**
	 * Fetches the shared pay tip and interval. It shows a cancelable waiting overlay while running
	 * and hides it when done.
	 */
	private class QueryPayTipTask extends MioAsyncTask<Void, Void, PayTipResponse>{

        private Context mContext = null;
        
        @Override
        protected void onPostExecute(PayTipResponse response) {
            hideWaitingInfo();
            mQueryPayTipTask = null;
            if (response != null) {
                // doInBackground returns only successful responses, so non-null here means
                // success. An empty tip leaves gCurrentPayTip null, so later sign-ins ask again.
                if (response.getTip().length() > 0) {
                    gCurrentPayTip = response.getTip();
                    int s = response.getSendInterval();
                    if (s > 0) {
                        gCurrentPayInterval = s;
                    }
                    updateExtraPayTip();
                }
            } 
            
        }

        @Override
        protected void onPreExecute() {
            // Captures the activity on the UI thread before doInBackground uses it for the
            // request.
            mContext = PayMainActivity.this;
            showWaiting(true, "获取资费信息...");
        }

        @Override
        protected PayTipResponse doInBackground(Void... params) {
            PayTipResponse response = JsonOA.Billing.getPayTip(mContext);
            if (response != null && response.isSuccess()) {
                return response;
            }
            return null;
        }
	    
	}
	
	/**
	 * Asks the billing server which of the known SDKs may take this payment, then hands the answer
	 * to checkStartThirdPay.
	 */
	private class QueryPaySdkTask extends MioAsyncTask<String, Void, SwitchPayModelResponse>
	{

		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			// A new order number is generated each time this task runs, so each pay-way check
			// carries its own order.
			mSwitchExtra = new SwitchExtraPara(mPayFactory.getmGameID(), mPayFactory.getmServerID(), mPayFactory.getmChargeID(), OrderHelper.generateOrderNo(PayMainActivity.this) , mPayFactory.getmProductName(), mPayFactory.getmCallbackInfo(), mPayFactory.getmPayUrl());
			showWaiting(false, "正在登录支付账号...");
		}

		@Override
		protected SwitchPayModelResponse doInBackground(String... params) {
			// Sends every known SDK's name with the amount and order parameters. With no SDKs it
			// returns null, which onPostExecute reports as a network alert.
			if(mThirdSDKList != null && mThirdSDKList.size() > 0)
			{
				String[] sdkNames = new String[mThirdSDKList.size()];
				for(int i = 0; i < mThirdSDKList.size(); i++)
				{
					sdkNames[i] = mThirdSDKList.get(i).getName();
				}
				return JsonOA.Billing.checkPayModel(PayMainActivity.this, sdkNames, mProductAmount, mSwitchExtra);
			}
			return null;
		}

		@Override
		protected void onPostExecute(SwitchPayModelResponse response) {
			LogUtil.i("QueryPaySdk task response");
			mCheckPaySdkTask = null;
			hideWaitingInfo();
			super.onPostExecute(response);
			// Both failure alerts close the screen on dismissal, because the main frame is still
			// hidden and nothing else can continue.
			if(response == null)
			{
				IAlertDialog.show(PayMainActivity.this, 200, null, null, null, "亲，您的网络不给力!", PayMainActivity.this);

			 }
			 else if(!response.isSuccess())
			 {
				IAlertDialog.show(PayMainActivity.this, 200, null, null, null, "亲，您当天支付的金额可能已经超出今日限额，请选择其他额度进行支付。", PayMainActivity.this);
			 }
			 else
			 {
				 
				 //启动第三方支付
				 String[] payModels = response.getPayModels();
				 // Picks the first non-empty model whose name matches a known SDK. The notify URL
				 // comes from the last model examined, which is the chosen one if a match was
				 // found. With no match, mCurThirdSDK stays null and the URL is ignored.
				 if(payModels != null && payModels.length > 0)
				 {
					 mCurThirdSDK = null;
					 String thirdNotifyUrl = null;
					for(int i = 0; i < payModels.length; i++)
					 {
						if(payModels[i] != null && payModels[i].length() > 0)
						{
							String sdkName = getSdkName(payModels[i]);
							thirdNotifyUrl = getThirdNotifyUrl(payModels[i]);
							
							if(payModels[i] != null)
							{
								mCurThirdSDK = MioGameContext.findThirdSDK(sdkName);
							}
							
							if(mCurThirdSDK != null)
							{
								break;
							}
						}
					 }
					 
					  // False means no SDK took the payment and the screen's own pay ways are
					  // shown, so the tip is fetched if none is cached.
					  if(!checkStartThirdPay(mSwitchExtra, thirdNotifyUrl))
						{	//在没有第三方支付时
							if (gCurrentPayTip == null) {
						         startQueryPayTip();
						     }
						}
					  
					
				}
				else
				{
					// No pay model at all: the screen's own pay ways, as when no named SDK is known here.
					mCurThirdSDK = null;
					if(!checkStartThirdPay(mSwitchExtra, null) && gCurrentPayTip == null)
						startQueryPayTip();
				}

			}
		}

		//取出 | 之前的SDK名称
		private String getSdkName(String manager) {
			// Takes the text before the first bar; for example, abc|u gives abc, and a string with
			// no bar is returned whole.
			if (manager == null) {
				return null;
			}
			
			int pos = manager.indexOf("|");
			
			if (pos < 0) return manager;
			
			
			return manager.substring(0, pos);
		}
		//取出 | 之后的通知地址
		private String getThirdNotifyUrl(String manager) {
			// Takes the text after the first bar; for example, abc|u gives u, abc| gives an empty
			// string, and no bar gives null.
			if (manager == null) {
				return null;
			}
			
			int pos = manager.indexOf("|");
			
			if (pos < 0) return null;
			
			
			return manager.substring(pos + 1);
		}

	}
	
	private List<ThirdSDK> getThirdPayConfigs()
	{
		// Returns the same list that onCreate stores in mThirdSDKList.
		return MioGameContext.getThirdSdkList();	
	}
    
}
