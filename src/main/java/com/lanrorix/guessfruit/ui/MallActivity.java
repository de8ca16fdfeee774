/*
 * Runs the mall screen, which has three tabs: buying gold through the MioGameSDK payment API,
 * exchanging items, and the exchange log. A tab button records which tab is current and shows a
 * cached list, or asks ComManager for one while the progress bar shows. ComManager replies through
 * the MallInterface callbacks, which post to mHandler; the handler hides the progress bar and
 * passes the reply to a handleX method, which checks the status and lets a processX method store
 * the list, take out its top item and draw it. Drawing happens only if that tab is still current.
 * setMallCallback must run before any request is sent.
 */
package com.lanrorix.guessfruit.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.miogameplat.api.MioGameSDK;
import com.drarilor.proto.guessfruit.ChargePoint;
import com.drarilor.proto.guessfruit.Exchange;
import com.drarilor.proto.guessfruit.GuessFruitExchangeRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitExchangeResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGetChargeListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGetChargeListResponseProto;
import com.drarilor.proto.guessfruit.GuessFruitGetExchangeListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGetExchangeListResponseProto;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.MallInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 商城界面，物品兑换和充值。
 * 
 */
public class MallActivity extends MioHallBaseActivity implements MallInterface
{
    /**
     * Source of the order notify URL that MioGameSDKPay passes to the payment SDK.
     */
    private Params               params;
    /**
     * Shared ComManager instance that sends every list and exchange request; its replies come back
     * through this activity's MallInterface methods.
     */
    private ComManager           comManager;
    private Context              mContext;
    /**
     * Charge points without the top one. It stays null until the first non-empty successful reply,
     * and showChargeList treats null as "not loaded yet" and asks the server. Later replies clear
     * and refill the same list object.
     */
    private List<ChargePoint>    mChargeList;
    private List<Exchange>       mExchangeList;
    /**
     * Replaced outright by each log reply, so it may be null or a list owned by the response
     * object.
     */
    private List<Exchange>       mLogList;
    /**
     * The charge point the server flagged with top == 1, shown in its own banner above the list.
     * It is reset to null before each non-empty reply is parsed and after a top charge payment
     * succeeds.
     */
    private ChargePoint          mTopCharge;
    private Exchange             mTopExchange;

    /**
     * Set by MioGameSDKPay when the chosen point is the top one. The payment callback reads it to
     * hide the banner after a successful order.
     */
    boolean                      isTopCharge                   = false;
    /**
     * True only when the pending exchange came from the top banner. List rows set it false, so a
     * later success hides the banner only for a top exchange.
     */
    boolean                      isTopExchange                 = false;

    private ListView             mChargeListView;
    private ListView             mExchangeListView;
    private ListView             mLogListView;
	
    /**
     * Each adapter is created on the first non-empty list and then reused through setNewList.
     */
    private chargeListAdapter    mChargeListAdapter;
    private exchangeListAdapter  mExchangeListAdapter;
    private logListAdapter       mLogListAdapter;

    /**
     * The process and show methods read it to drop drawing when a reply arrives after the user has
     * switched tabs.
     */
    private int                  currentShowView               = 0;              // 0
                                                                                  // chargeListView,
                                                                                  // 1
                                                                                  // exchangeListView,
                                                                                  // 2
                                                                                  // logListView

    // Handler Message what
    private final int            MSG_GetGoldList_RESULT        = 0;
    private final int            MSG_GetExchangeList_RESULT    = 1;
    private final int            MSG_Exchange_RESULT           = 2;
    private final int            MSG_NETWORK_ERROR             = 13;

    // 网络请求没有处理完之前不能再次发送网络请求
    private boolean              isChargeNetworkRequesting     = false;
    /**
     * One flag per list, so a charge, exchange or log request can each be pending at the same
     * time, but never two of the same kind.
     */
    private boolean              isExchangeNetworkRequesting   = false;
    private boolean              isLogNetworkRequesting        = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mall_activity);
        
        mContext = this;
        params = Params.getInstance(this);
        comManager = ComManager.getInstance();
        // Registered before showChargeList, because that call may send a request whose reply is
        // delivered through this callback.
        comManager.setMallCallback(this);

        // The charge tab is shown first, matching currentShowView's initial value of 0.
        showChargeList();
        setTopButton();
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Paired with setMallCallback in onCreate. The null check covers a destroy before onCreate
        // assigned the field.
        if (comManager != null) comManager.clearMallCallback();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    // 显示/隐藏进度条
    private void showProgress()
    {
        ProgressBar pb = (ProgressBar) findViewById(R.id.id_mall_progressbar);
        pb.setVisibility(View.VISIBLE);
    }
    /**
     * Called on every handler reply, even when no progress bar was shown, as with a direct
     * exchange request.
     */
    final void hideProgress()
    {
        ProgressBar pb = (ProgressBar) findViewById(R.id.id_mall_progressbar);
        pb.setVisibility(View.GONE);
    }

    // 弹出提示信息
    final void popFailMsg(String info)
    {
        // Used for success notices as well as failures. Both listener methods are empty, so the
        // buttons do nothing beyond what MessageDialog itself does.
        MessageDialog.show(this, 1, info,
        new IMessageDialogClickListener()
        {
            @Override
            public void OnOkClick()
            {
            	
            }
            @Override
            public void OnCancelClick()
            {
            	
            }
        },
        null);
    }

    // 将传回的状态翻译成中文
    private void popFailMsgAndTransformationString(String statu)
    {
        // Maps a server status code to display text through GameConstants before showing it.
        statu = GameConstants.getStatusString(statu);
        popFailMsg(statu);
    }

    /**
     * Wires the three tab buttons. Each click looks the buttons up again, gives the chosen tab the
     * selected background and the other two the unselected one, then opens that tab.
     */
    private void setTopButton()
    {
    	ImageButton chargeButton = (ImageButton) findViewById(R.id.id_mall_button_buy_gold);
    	ImageButton exchangeButton = (ImageButton) findViewById(R.id.id_mall_button_exchange);
    	ImageButton logButton = (ImageButton) findViewById(R.id.id_mall_button_exchange_log);
    	
    	// Resetting all three backgrounds on every click keeps exactly one tab looking selected,
    	// whichever tab was selected before.
    	chargeButton.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View arg0)
    		{
    			ImageButton chargeButton = (ImageButton) findViewById(R.id.id_mall_button_buy_gold);
    	    	ImageButton exchangeButton = (ImageButton) findViewById(R.id.id_mall_button_exchange);
    	    	ImageButton logButton = (ImageButton) findViewById(R.id.id_mall_button_exchange_log);
    	    	
    			chargeButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
    			exchangeButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
    			logButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
    			
    			showChargeList();
    		}
    	});
    	
    	exchangeButton.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View arg0)
    		{
    			ImageButton chargeButton = (ImageButton) findViewById(R.id.id_mall_button_buy_gold);
    	    	ImageButton exchangeButton = (ImageButton) findViewById(R.id.id_mall_button_exchange);
    	    	ImageButton logButton = (ImageButton) findViewById(R.id.id_mall_button_exchange_log);
    	    	
    			chargeButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
    			exchangeButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
    			logButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
    			
    			showExchangeList();
    		}
    	});
    	
    	logButton.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View arg0)
    		{
    			ImageButton chargeButton = (ImageButton) findViewById(R.id.id_mall_button_buy_gold);
    	    	ImageButton exchangeButton = (ImageButton) findViewById(R.id.id_mall_button_exchange);
    	    	ImageButton logButton = (ImageButton) findViewById(R.id.id_mall_button_exchange_log);
    	    	
    			chargeButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
    			exchangeButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button_not);
    			logButton.setBackgroundResource(R.drawable.png_guessfruit_mall_big_button);
    			
    			showLogList();
    		}
    	});
    }
    
    /**
     * Draws the charge tab from the cached state: it shows the gold layout, fills the top banner
     * from mTopCharge, and binds mChargeList to its ListView.
     */
    private void showChargeListView()
    {
        // A charge reply that arrives after the user has moved to another tab only updates the
        // cached data. The visible layout is left alone.
        if (currentShowView != 0) return;
        
    	LinearLayout chargeLayout = (LinearLayout) findViewById(R.id.id_mall_gold_layout);
    	LinearLayout exchangeLayout = (LinearLayout) findViewById(R.id.id_mall_exchange_layout);
    	LinearLayout logLayout = (LinearLayout) findViewById(R.id.id_mall_log_layout);
        chargeLayout.setVisibility(View.VISIBLE);
        exchangeLayout.setVisibility(View.GONE);
        logLayout.setVisibility(View.GONE);
        
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.id_mall_gold_top);
        // There is no banner when the last reply had no item with top == 1, or after a top charge
        // payment succeeded.
        if (mTopCharge == null)
        {
        	topLayout.setVisibility(View.GONE);
        }
        else
        {
        	topLayout.setVisibility(View.VISIBLE);
        	
        	TextView leftText = (TextView) findViewById(R.id.id_mall_gold_top_content_text_left);
        	TextView rightText = (TextView) findViewById(R.id.id_mall_gold_top_content_text_right);
        	TextView tipText = (TextView) findViewById(R.id.id_mall_gold_top_content_tip);
        	ImageButton button = (ImageButton) findViewById(R.id.id_mall_gold_top_content_button);
        	
        	int coinNum = mTopCharge.getCoinNum();
        	String leftString = String.valueOf(coinNum) + "金币";
        	leftText.setText(leftString);
        	int amount = mTopCharge.getAmount();
        	// Amount is in fen and printed as yuan with two decimals. For example, 1999 gives 19
        	// and 99, so "19.99", and 605 gives "6.05" because of %02d.
        	String rightString = String.format("%d.%02d", amount/100, (amount%100));
        	rightText.setText(rightString + "元");
        	
        	String desc = mTopCharge.getDesc();
        	if (TextUtils.isEmpty(desc))
        	{
        		tipText.setVisibility(View.GONE);
        	}
        	else
        	{
        		tipText.setText(desc);
        	}
        	
        	// The tag carries the charge point, so the listener reads the item it was bound with
        	// rather than the field, which may change later.
        	button.setTag(mTopCharge);
        	button.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v)
        		{
        			ChargePoint chargePoint = (ChargePoint)v.getTag();
        			sendChargeMsg(chargePoint);
        		}
        	});
        }
    	
    	// The view is looked up on each draw. An empty or null list hides it.
    	mChargeListView = (ListView) findViewById(R.id.id_mall_gold_list);
    	if (mChargeList == null)
    	{
            mChargeListView.setVisibility(View.GONE);
    	}
    	else if (mChargeList.size() == 0)
    	{
            mChargeListView.setVisibility(View.GONE);
    	}
    	else
    	{
	        // The adapter keeps a reference to mChargeList. Because process methods refill that
	        // same object, setNewList mainly triggers notifyDataSetChanged.
	        if (mChargeListAdapter == null)
	        {
	        	mChargeListAdapter = new chargeListAdapter(this, mChargeList);
	        }
	        else
	        {
	        	mChargeListAdapter.setNewList(mChargeList);
	        }
	        // setAdapter is called on every draw, even with an existing adapter, so the ListView
	        // rebinds all rows.
	        mChargeListView.setAdapter(mChargeListAdapter);
    	}
    }
    
    /**
     * Opens the charge tab. It fetches only when nothing has been cached yet; otherwise it redraws
     * from memory without a network call.
     */
    final void showChargeList()
    {
    	currentShowView = 0;
    	
        // Null means no successful non-empty reply so far, so an earlier empty or failed reply
        // leads to another request here.
        if (mChargeList == null)
        {
            showProgress();
            sendGetChargeListRequest();
        }
        else
        {
        	showChargeListView();
        }
    }

    /**
     * Maps an item's left or right type to the icon drawn beside its text. Types 0, 1 and 2 each
     * have an image; any other type returns 0, which setCompoundDrawablesWithIntrinsicBounds
     * treats as no drawable.
     */
    private int getTextViewImageResId(int type)
    {
    	int resId = 0;
    	
    	if (type == 0)
    	{
    		resId = R.drawable.png_guessfruit_mall_gold_img;
    	}
    	else if (type == 1)
    	{
    		resId = R.drawable.png_guessfruit_main_point;
    	}
    	else if (type == 2)
    	{
    		resId = R.drawable.png_guessfruit_mall_phonemoney_img;
    	}
    	
    	return resId;
    }
    
    /**
     * Exchange tab counterpart of showChargeListView. The top banner and rows show both sides of
     * the trade, each with an icon chosen by getTextViewImageResId.
     */
    private void showExchangeListView()
    {
        if (currentShowView != 1) return;
        
    	LinearLayout chargeLayout = (LinearLayout) findViewById(R.id.id_mall_gold_layout);
    	LinearLayout exchangeLayout = (LinearLayout) findViewById(R.id.id_mall_exchange_layout);
    	LinearLayout logLayout = (LinearLayout) findViewById(R.id.id_mall_log_layout);
        chargeLayout.setVisibility(View.GONE);
        exchangeLayout.setVisibility(View.VISIBLE);
        logLayout.setVisibility(View.GONE);
        
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.id_mall_exchange_top);
        if (mTopExchange == null)
        {
        	topLayout.setVisibility(View.GONE);
        }
        else
        {
        	topLayout.setVisibility(View.VISIBLE);
        	
        	TextView leftText = (TextView) findViewById(R.id.id_mall_exchange_top_content_text_left);
        	TextView rightText = (TextView) findViewById(R.id.id_mall_exchange_top_content_text_right);
        	TextView tipText = (TextView) findViewById(R.id.id_mall_exchange_top_content_tip);
        	ImageButton button = (ImageButton) findViewById(R.id.id_mall_exchange_top_content_button);
        	
        	// The left and right icons are chosen separately, so an item can pair different kinds,
        	// such as type 0 on the left and type 2 on the right.
        	int imgId = getTextViewImageResId(mTopExchange.getLeftType());
        	leftText.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
        	leftText.setText(mTopExchange.getLeftContent());
        	
        	imgId = getTextViewImageResId(mTopExchange.getRightType());
        	rightText.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
        	rightText.setText(mTopExchange.getRightContent());
        	
        	String desc = mTopExchange.getDesc();
        	if (TextUtils.isEmpty(desc))
        	{
        		tipText.setVisibility(View.GONE);
        	}
        	else
        	{
        		tipText.setText(desc);
        	}
        	
        	// isTopExchange is set before the request goes out, so handleExchangeResponse knows
        	// the reply belongs to the banner item.
        	button.setTag(mTopExchange);
        	button.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View v)
        		{
        			Exchange exchange = (Exchange)v.getTag();
        			isTopExchange = true;
        			sendExchangeMsg(exchange);
        		}
        	});
        }
    	
    	// Same empty handling and adapter reuse as the charge list.
    	mExchangeListView = (ListView) findViewById(R.id.id_mall_exchange_list);
    	if (mExchangeList == null)
    	{
            mExchangeListView.setVisibility(View.GONE);
    	}
    	else if (mExchangeList.size() == 0)
    	{
            mExchangeListView.setVisibility(View.GONE);
    	}
    	else
    	{
	        if (mExchangeListAdapter == null)
	        {
	        	mExchangeListAdapter = new exchangeListAdapter(this, mExchangeList);
	        }
	        else
	        {
	        	mExchangeListAdapter.setNewList(mExchangeList);
	        }
	        mExchangeListView.setAdapter(mExchangeListAdapter);
    	}
     
    }
    
    /**
     * Like showChargeList, it requests only on the first open and later redraws from
     * mExchangeList.
     */
    final void showExchangeList()
    {
    	currentShowView = 1;
    	
        if (mExchangeList == null)
        {
            showProgress();
            sendGetExchangeListRequest();
        }
        else
        {
        	showExchangeListView();
        }
    }

    private void showLogListView()
    {
        if (currentShowView != 2) return;
        
    	LinearLayout chargeLayout = (LinearLayout) findViewById(R.id.id_mall_gold_layout);
    	LinearLayout exchangeLayout = (LinearLayout) findViewById(R.id.id_mall_exchange_layout);
    	LinearLayout logLayout = (LinearLayout) findViewById(R.id.id_mall_log_layout);
        chargeLayout.setVisibility(View.GONE);
        exchangeLayout.setVisibility(View.GONE);
        logLayout.setVisibility(View.VISIBLE);
        
    	mLogListView = (ListView) findViewById(R.id.id_mall_log_list);
    	if (mLogList == null)
    	{
            mLogListView.setVisibility(View.GONE);
    	}
    	else if (mLogList.size() == 0)
    	{
            mLogListView.setVisibility(View.GONE);
    	}
    	else
    	{
	        if (mLogListAdapter == null)
	        {
	        	mLogListAdapter = new logListAdapter(this, mLogList);
	        }
	        else
	        {
	        	mLogListAdapter.setNewList(mLogList);
	        }
	        mLogListView.setAdapter(mLogListAdapter);
    	}
    }
    
    final void showLogList()
    {
    	currentShowView = 2;
    	
        // Asked for each time it is opened, so that an exchange made since is listed.
        showProgress();
        sendGetLogListRequest();
    }

    /** 显示空界面, only while the list's tab (0 charge, 1 exchange, 2 log) is the one shown */
    private void showNullView(int view)
    {
        // Reached from the process methods when the server returned a null or empty list.
        if (currentShowView != view) return;

    	LinearLayout chargeLayout = (LinearLayout) findViewById(R.id.id_mall_gold_layout);
    	LinearLayout exchangeLayout = (LinearLayout) findViewById(R.id.id_mall_exchange_layout);
        chargeLayout.setVisibility(View.GONE);
        exchangeLayout.setVisibility(View.GONE);
    }

    // 发送获取可充值点的请求
    private void sendGetChargeListRequest()
    {
        // Blocks a second request while one is still pending. The flag is cleared when its reply
        // comes, whether it succeeded or not.
        if (isChargeNetworkRequesting == true) return;
        
    	// The charge list request has no fields set here.
    	GuessFruitGetChargeListRequestProto request = new GuessFruitGetChargeListRequestProto();
    	comManager.GuessfruitGetChargeListReq(request);
    	
        isChargeNetworkRequesting = true;
    }
    
    // 发送获取可兑换奖品的请求
    private void sendGetExchangeListRequest()
    {
        if (isExchangeNetworkRequesting == true) return;
        
    	GuessFruitGetExchangeListRequestProto request = new GuessFruitGetExchangeListRequestProto();
    	// Type 0 asks for the exchangeable items. The reply echoes the type, and
    	// handleGetExchangeListResponse routes on it.
    	request.setType(0);
    	comManager.GuessfruitGetExchangeListReq(request);
    	
        isExchangeNetworkRequesting = true;
    }
    
    // 发送获取兑换记录的请求
    private void sendGetLogListRequest()
    {
        if (isLogNetworkRequesting == true) return;
        
    	GuessFruitGetExchangeListRequestProto request = new GuessFruitGetExchangeListRequestProto();
    	// Same request class as the exchange list, with type 1 to ask for the log. Any reply type
    	// other than 0 is routed to the log path.
    	request.setType(1);
    	comManager.GuessfruitGetExchangeListReq(request);
    	
        isLogNetworkRequesting = true;
    }
    
    // 发送兑换奖品的请求
    private void sendExchangeRequest(int id)
    {
    	// Unlike the list requests, this has no pending flag and shows no progress bar. Its reply
    	// reaches handleExchangeResponse through mHandler.
    	GuessFruitExchangeRequestProto request = new GuessFruitExchangeRequestProto();
    	request.setId(id);
    	comManager.GuessfruitExchangeReq(request);
    }
    
    /**
     * Charges go straight to the payment SDK rather than through ComManager.
     */
    final void sendChargeMsg(ChargePoint cp)
    {
    	MioGameSDKPay(cp);
    }
    
    /**
     * A flag of 0 exchanges at once by id. Any other flag opens ExchangePopActivity, and this
     * screen then gets no reply through exchangeCallback for that item.
     */
    final void sendExchangeMsg(Exchange et)
    {
    	if (et.getFlag() == 0)
    	{
    		sendExchangeRequest(et.getId());
    	}
    	else
    	{
    		startExchangeActivity(et.getId());
    	}
    }

    private void startExchangeActivity(int goodsId)
    {
    	Intent intent = new Intent(MallActivity.this, ExchangePopActivity.class);
    	// ExchangePopActivity reads the item id under the "GoodsId" key.
    	intent.putExtra("GoodsId", goodsId);
    	startActivity(intent);
    }
    
    @Override
    public void networkError(String comment)
    {
    }
 
    /**
     * All three callbacks only post the response to mHandler. The Handler was built with the
     * looper of the thread that constructed the activity, so the view work in the handle methods
     * runs there.
     */
    @Override
    public void getChargeListCallback(GuessFruitGetChargeListResponseProto response)
    {
    	// 通过handler转一下
    	mHandler.obtainMessage(MSG_GetGoldList_RESULT, response).sendToTarget();
    }
    
    @Override
    public void getExchangeListCallback(GuessFruitGetExchangeListResponseProto response)
    {
    	// 通过handler转一下
    	mHandler.obtainMessage(MSG_GetExchangeList_RESULT, response).sendToTarget();
    }

    @Override
    public void exchangeCallback(GuessFruitExchangeResponseProto response)
    {
    	// 通过handler转一下
    	mHandler.obtainMessage(MSG_Exchange_RESULT, response).sendToTarget();
    }

    /**
     * Splits a successful charge reply into the top item and the plain list, then draws the charge
     * tab if it is still current.
     */
    private void processChargeListAndShow(GuessFruitGetChargeListResponseProto response)
    {
        // handleGetChargeListResponse, the only caller, has already cleared it on any reply, so a
        // null or failed one also lets the next showChargeList ask again.
        isChargeNetworkRequesting = false;

        // For a null or empty list, the earlier mChargeList and mTopCharge are kept. Only the
        // layouts are hidden.
        List<ChargePoint> chargeList = response.getChargePoints();
        if (chargeList == null)
        {
        	showNullView(0);
            return;
        }
        else
        {
        	int size = chargeList.size();
        	if (size == 0)
        	{
        		showNullView(0);
                return;
        	}
        	else
        	{
        		// Cleared first, so a reply without a top item removes an older banner.
        		mTopCharge = null;
        		if (mChargeList == null)
        		{
        			mChargeList = new ArrayList<ChargePoint>();
        		}
        		else
        		{
        			mChargeList.clear();
        		}
        		
	        	// If several items have top == 1, the last one wins. For [A top 0, B top 1, C top
	        	// 0], mTopCharge becomes B and mChargeList becomes [A, C].
	        	for (int Index = 0; Index < size; ++Index)
	        	{
	        		ChargePoint item = chargeList.get(Index);
	        		
	        		if (item.getTop() == 1)
	        		{
	        			mTopCharge = item;
	        		}
	        		else
	        		{
	        			mChargeList.add(item);
	        		}
	        	}

	        	// Drawing goes through the tab guard, so this does nothing visible if the user has
	        	// since left the charge tab.
	        	showChargeListView();
        	}
        }
    }

    /**
     * 处理从服务器发来的 可充值的列表
     * @param response
     */
    final void handleGetChargeListResponse(GuessFruitGetChargeListResponseProto response)
    {
        // Cleared before any branch, so a null response, a failure status and a success all allow
        // a later retry.
        isChargeNetworkRequesting = false;
        if (response == null)
        {
            popFailMsg("获取充值列表数据出错");
        }
        else
        {
            // Only the exact status "SUCCESS" counts as success. Any other code is shown through
            // its translated text.
            String status = response.getHeaderResponse().getStatus();
            if (status.equals("SUCCESS") == true)
            {
            	processChargeListAndShow(response);
            }
            else
            {
            	popFailMsgAndTransformationString(status);
            }
        }
    }
    
    /**
     * Exchange tab counterpart of processChargeListAndShow, with the same top item rule and the
     * same in-place refill of mExchangeList.
     */
    private void processExchangeListAndShow(GuessFruitGetExchangeListResponseProto response)
    {
        isExchangeNetworkRequesting = false;

        // A null or empty list keeps the old mExchangeList, so a null one causes another request
        // the next time the tab opens.
        List<Exchange> exchangeList = response.getExchanges();
        if (exchangeList == null)
        {
        	showNullView(1);
            return;
        }
        else
        {
        	int size = exchangeList.size();
        	if (size == 0)
        	{
        		showNullView(1);
                return;
        	}
        	else
        	{
        		// Reset before parsing, so a reply without a top item removes an earlier banner.
        		mTopExchange = null;
        		if (mExchangeList == null)
        		{
        			mExchangeList = new ArrayList<Exchange>();
        		}
        		else
        		{
        			mExchangeList.clear();
        		}
        		
	        	// The last item with top == 1 becomes mTopExchange; every other item goes to the
	        	// list in server order.
	        	for (int Index = 0; Index < size; ++Index)
	        	{
	        		Exchange item = exchangeList.get(Index);
	        		
	        		if (item.getTop() == 1)
	        		{
	        			mTopExchange = item;
	        		}
	        		else
	        		{
	        			mExchangeList.add(item);
	        		}
	        	}

	        	showExchangeListView();
        	}
        }
    }

    /**
     * Stores and draws the log reply. Because showLogList always fetches, every open shows what
     * the server currently has.
     */
    private void processLogListAndShow(GuessFruitGetExchangeListResponseProto response)
    {
        isLogNetworkRequesting = false;

        // Unlike the other two lists, the server's list is stored directly and no top item is
        // taken out.
        mLogList = response.getExchanges();
        // The fresh list has already replaced the field at this point, even when it is null or
        // empty.
        if (mLogList == null)
        {
        	showNullView(2);
            return;
        }
        else
        {
        	if (mLogList.size() == 0)
        	{
        		showNullView(2);
                return;
        	}
        	else
        	{
        		showLogListView();
        	}
        }
    }

    /**
     * 处理从服务器发来的 可兑换的列表
     * @param response
     */
    final void handleGetExchangeListResponse(GuessFruitGetExchangeListResponseProto response)
    {
        // A null or failed reply may not say which list it answers, so both pending requests are
        // released and the next tab shown asks again.
        if (response == null)
        {
            // Both flags are cleared in one chained assignment.
            isExchangeNetworkRequesting = isLogNetworkRequesting = false;
            popFailMsg("获取兑换列表数据出错");
        }
        else
        {
            String status = response.getHeaderResponse().getStatus();
            if (status.equals("SUCCESS") == true)
            {
            	// Type 0 is the exchange list; any other type value is treated as the log.
            	if (response.getType() == 0)
            	{
            		processExchangeListAndShow(response);
            	}
            	else
            	{
            		processLogListAndShow(response);
            	}
            }
            else
            {
            	isExchangeNetworkRequesting = isLogNetworkRequesting = false;
            	popFailMsgAndTransformationString(status);
            }
        }
    }
    
    /**
     * Sends the FrameActivity.BROADCAST_USER action with no extras, for receivers of that action
     * to reload the user's profile after an exchange.
     */
    private void broadcastRefreshUserProfile()
    {
    	Intent intentUserProfile = new Intent(FrameActivity.BROADCAST_USER);
    	sendBroadcast(intentUserProfile);	
    }
    
    private void hideTopExchange()
    {
        // The null check allows calling this even when the layout has no such view.
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.id_mall_exchange_top);
        if (topLayout != null) topLayout.setVisibility(View.GONE);
    }
    
    /**
     * Handles the result of a direct exchange. On success it tells the user, drops the banner if
     * the banner item was exchanged, and broadcasts a profile refresh.
     */
    final void handleExchangeResponse(GuessFruitExchangeResponseProto response)
    {
        if (response == null)
        {
            popFailMsg("获取兑换列表数据出错");
        }
        else
        {
            String status = response.getHeaderResponse().getStatus();
            if (status.equals("SUCCESS") == true)
            {
            	popFailMsg("兑换成功");
            	
            	// The flag is cleared before hiding, so a later list row exchange cannot hide the
            	// banner by mistake.
            	if (isTopExchange)
            	{
            		isTopExchange = false;
            		// 如果是首兑，则把首兑隐藏
            		hideTopExchange();
            		// Clearing the field as well keeps the banner hidden on later redraws of the
            		// exchange tab, until a new list reply sets a top item again.
            		mTopExchange = null;
            	}
            	
            	broadcastRefreshUserProfile();
            }
            else
            {
            	popFailMsgAndTransformationString(status);
            }
        }
    }

    /**
     * Builds a MioGameSDK payment from a charge point and starts it. The async result pops an
     * order notice, and for the top charge it removes the banner and broadcasts a task refresh.
     */
    public void MioGameSDKPay(final ChargePoint cp)
    {
        // The charge point id is sent as the order id, and the amount is passed on unchanged in
        // fen.
        String orderId = String.valueOf(cp.getId());        // 商品订单号
        long payAmount = cp.getAmount();                    // 支付金额单位：分
        String clientNotifyUrl = params.getOrderNotifyURL();// 客户端通知地址
        String productDesc = cp.getDesc();                  // 商品描述,可选
        String coinNum = String.valueOf(cp.getCoinNum());// 金币数量
        String productName = "购买 " + coinNum + " 金币";// 商品名称
        
        // The top charge gets its own product name. A missing description is built from the price
        // and coins, so 600 fen and 60 coins give "6.00元即可购买60金币".
        if (cp.getTop() == 1)
        {
        	productName = "首充大礼包";
        	if (productDesc == null || productDesc.length() <= 0 )
        	{
	        	String priceString = String.format("%d.%02d", payAmount/100, (payAmount%100));
	        	productDesc = priceString + "元即可购买" + coinNum + "金币";
        	}
        	// Set on every call, true or false, so the callback sees the point of the latest
        	// payment started.
        	isTopCharge = true;
        }
        else
        {
            isTopCharge = false;
        }
        
        // 构造请求参数MioGamePaymentInfo
        MioGameSDK.MioGamePaymentInfo payInfo = new MioGameSDK.MioGamePaymentInfo("0", "",
        orderId, payAmount, clientNotifyUrl, productDesc, productName);

        // Result codes: -6 is ignored, 0 means the order was placed and is reported with the
        // amount and order number from the SDK data, and any other code shows a failure notice.
        MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> callback = new MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo>()
        {
            @Override
            public void onSdkResult(int resultCode, MioGameSDK.MioGamePayOrderInfo data)
            {
                // 当游戏返回码为0时才是成功
                if( resultCode == -6){
                // 返回码 -6 时不做处理
                }
                else if (resultCode == 0)
                {
                    // 提交订单成功
                	String resultString = "订单提交成功\n订单金额:" + String.format("%d.%02d", data.getPayAmount()/100, data.getPayAmount()%100) + "元\n订单号为：" + data.getOrderNo();
						popFailMsg(resultString);
						
						// Only a successful top charge hides the banner and nulls mTopCharge, so
						// redraws of the charge tab stay without it.
						if (isTopCharge)
						{
							isTopCharge = false;
							hideTopCharge();
							mTopCharge = null;
						}
						broadcastRefreshTask();
                }
                else
                {
					popFailMsg("付费失败");
				}
            }
        };
        // The payment runs with mContext, which is this activity, set in onCreate.
        MioGameSDK.getInstance().pay(mContext, payInfo, callback);
    }
    
    /**
     * Null-checked like hideTopExchange, so a missing view is ignored.
     */
    final void hideTopCharge()
    {
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.id_mall_gold_top);
        if (topLayout != null) topLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the TaskActivity.BROADCAST_TASK action with no extras after a successful order.
     */
    final void broadcastRefreshTask()
    {
    	Intent intentTask = new Intent(TaskActivity.BROADCAST_TASK);
    	sendBroadcast(intentTask);	
    }

    /**
     * The message codes match the constants the callbacks use. Each case casts msg.obj back to
     * that callback's response type, which may be null.
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Unknown codes fall to default and are ignored.
            switch (msg.what)
            {
            // 获取可充值信息返回结果
            case MSG_GetGoldList_RESULT:
            {
                // The progress bar is hidden before the reply is handled, on success and failure
                // alike.
                hideProgress();
                GuessFruitGetChargeListResponseProto response = (GuessFruitGetChargeListResponseProto) msg.obj;
                handleGetChargeListResponse(response);
                break;
            }
            case MSG_GetExchangeList_RESULT:
            {
                hideProgress();
                GuessFruitGetExchangeListResponseProto response = (GuessFruitGetExchangeListResponseProto) msg.obj;
                handleGetExchangeListResponse(response);
                break;
            }
            // 兑换物品返回结果
            case MSG_Exchange_RESULT:
            {
                hideProgress();
                GuessFruitExchangeResponseProto response = (GuessFruitExchangeResponseProto) msg.obj;
                handleExchangeResponse(response);
                break;
            }
            default:
            	break;
            }// end switch
        }
    };
 
    /**
     * Binds ChargePoint items to rows of layout_mall_list_item: coins on the left, price on the
     * right, an optional tip, and a buy button that starts the payment.
     */
    public class chargeListAdapter extends BaseAdapter{  
    	 
        /**
         * Built once from the activity context and reused for every row inflated.
         */
        private LayoutInflater listContainer;           // 视图容器
        private List<ChargePoint>    chargeList;                // 充值列表
        private Context mListContext;
         
        /**
         * Keeps the list reference as given, so later changes to that list show up after
         * notifyDataSetChanged.
         */
        public chargeListAdapter(Activity context, List<ChargePoint> chargeList) {
            mListContext = context;
            listContainer = LayoutInflater.from(mListContext);
            this.chargeList = chargeList;
        }
        
        /**
         * A null list counts as zero rows.
         */
        @Override
        public int getCount() {
            return (chargeList != null) ? chargeList.size() : 0;
        }
            
        @Override
        public Object getItem(int position) {
        	// Any exception from get, such as an out-of-range position, yields null instead of
        	// propagating.
        	Object item = null;
            try {
            	item = chargeList.get(position);
            }
            catch(Exception e) {
            	
            }
            return item;
        }
            
        @Override
        public long getItemId(int position) {
            return position;
        }
            
        /**
         * Uses the view holder pattern: a new row is inflated and its child views found once, then
         * the holder rides in the row's tag for reuse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ListItemView  listItemView = null;
    
            // Inflated with a null parent, so the row is not attached here. The ListView attaches
            // the returned view.
            if (convertView == null) {
                // 获取list_item布局文件的视图
            	listItemView = new ListItemView();
                convertView = listContainer.inflate(R.layout.layout_mall_list_item, null);

                // 获取控件对象
                listItemView.leftText = (TextView)convertView.findViewById(R.id.id_mall_list_item_text_left);
                listItemView.rightText = (TextView)convertView.findViewById(R.id.id_mall_list_item_text_right);
                listItemView.tipText = (TextView)convertView.findViewById(R.id.id_mall_list_item_tip);
                listItemView.button = (ImageButton)convertView.findViewById(R.id.id_mall_list_item_button);

                // 设置控件集到convertView
                convertView.setTag(listItemView);
            }
            else {
                listItemView = (ListItemView)convertView.getTag();
            }
            
            String tempString;
            // The null checks leave a recycled row showing its previous content if the list or
            // item is null.
            if (chargeList != null)
            {
                ChargePoint cp = chargeList.get(position);
                if (cp != null)
                {
                	int coinNum = cp.getCoinNum();
                	tempString = String.valueOf(coinNum) + "金币";
                	listItemView.leftText.setText(tempString);
                	
                	int amount = cp.getAmount();
                	// Same fen to yuan formatting as the banner: 1234 gives "12.34".
                	tempString = String.format("%d.%02d", amount/100, (amount%100));
                	listItemView.rightText.setText(tempString + "元");
                	
                	String desc = cp.getDesc();
                	// Rows are recycled, so the tip is made visible again when it has text.
                	// Otherwise a row that once hid its tip would keep it hidden.
                	if (TextUtils.isEmpty(desc))
                	{
                		listItemView.tipText.setVisibility(View.GONE);
                	}
                	else
                	{
                		listItemView.tipText.setText(desc);
                		listItemView.tipText.setVisibility(View.VISIBLE);
                	}
                	
                	// The tag is rebound on each getView, so a recycled row's button always pays
                	// for the item it currently shows.
                	listItemView.button.setTag(cp);
                	listItemView.button.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View v)
                		{
                			ChargePoint chargePoint = (ChargePoint)v.getTag();
                			sendChargeMsg(chargePoint);
                		}
                	});
                }
            }
            
            return convertView;
        }

        /**
         * Replaces the list reference and redraws. Passing the same list object just refreshes it.
         */
        public void setNewList(List<ChargePoint> cl)
        {
            chargeList = cl;
            notifyDataSetChanged();
        }

        /**
         * Holds a row's child views so recycling skips repeated findViewById calls.
         */
        public final class ListItemView{
        	public ImageButton button;
        	public TextView leftText;
        	public TextView rightText;
        	public TextView tipText;
        }
    } 
    
    /**
     * Binds Exchange items to the shared row layout, each side with its type icon and text, and an
     * exchange button that runs sendExchangeMsg.
     */
    public class exchangeListAdapter extends BaseAdapter{  
   	 
        private LayoutInflater listContainer;              // 视图容器
        private List<Exchange>       exchangeList;                // 兑换列表
        private Context              mListContext;
        
        public exchangeListAdapter(Activity context, List<Exchange> exchangeList) {
            mListContext = context;
            listContainer = LayoutInflater.from(mListContext);
            this.exchangeList = exchangeList;
        }
        
        @Override
        public int getCount() {
            return (exchangeList != null) ? exchangeList.size() : 0;
        }
            
        @Override
        public Object getItem(int position) {
        	Object item = null;
            try
            {
            	item = exchangeList.get(position);
            }
            catch(Exception e)
            {
            	
            }
            return item;
        }
            
        @Override
        public long getItemId(int position) {
            return position;
        }
            
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ListItemView  listItemView = null;
    
            if (convertView == null) {
                // 获取list_item布局文件的视图
            	listItemView = new ListItemView();
                convertView = listContainer.inflate(R.layout.layout_mall_list_item, null);

                // 获取控件对象
                listItemView.leftText = (TextView)convertView.findViewById(R.id.id_mall_list_item_text_left);
                listItemView.rightText = (TextView)convertView.findViewById(R.id.id_mall_list_item_text_right);
                listItemView.tipText = (TextView)convertView.findViewById(R.id.id_mall_list_item_tip);
                listItemView.button = (ImageButton)convertView.findViewById(R.id.id_mall_list_item_button);

                // 设置控件集到convertView
                convertView.setTag(listItemView);
            }
            else
            {
                listItemView = (ListItemView)convertView.getTag();
            }
            
            String tempString;
            if (exchangeList != null)
            {
                // Both sides use getTextViewImageResId, so unknown types show text with no icon.
                Exchange et = exchangeList.get(position);
                if (et != null)
                {
                	int imgId;
                	imgId = getTextViewImageResId(et.getLeftType());
                	listItemView.leftText.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
                	tempString = et.getLeftContent();
                	listItemView.leftText.setText(tempString);
                	
                	imgId = getTextViewImageResId(et.getRightType());
                	listItemView.rightText.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
                	tempString = et.getRightContent();
                	listItemView.rightText.setText(tempString);
                	
                	String desc = et.getDesc();
                	if (TextUtils.isEmpty(desc))
                	{
                		listItemView.tipText.setVisibility(View.GONE);
                	}
                	else
                	{
                		listItemView.tipText.setText(desc);
                		listItemView.tipText.setVisibility(View.VISIBLE);
                	}
                	
                	// Each bind sets the exchange label image on the button.
                	listItemView.button.setImageResource(R.drawable.png_guessfruit_mall_exchange_text);
                	// The tag holds the row's current item, so a click on a recycled row acts on
                	// what it now shows.
                	listItemView.button.setTag(et);
                	listItemView.button.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View v)
                		{
                			Exchange exchange = (Exchange)v.getTag();
                			// Clearing the flag marks the exchange as a list item, so a success
                			// leaves the top banner in place.
                			isTopExchange = false;
                			sendExchangeMsg(exchange);
                		}
                	});
                }
            }
            
            return convertView;
        }

        /**
         * Called with the same mExchangeList object, which is refilled in place, so this mainly
         * triggers the redraw.
         */
        public void setNewList(List<Exchange> el)
        {
        	exchangeList = el;
            notifyDataSetChanged();
        }

        public final class ListItemView{
        	public ImageButton button;
        	public TextView leftText;
        	public TextView rightText;
        	public TextView tipText;
        }
    } 
    
    /**
     * Binds log entries to the shared row layout. Sides and tip are drawn like exchange rows, and
     * the button becomes a status image chosen by the entry's type.
     */
    public class logListAdapter extends BaseAdapter{  
      	 
        private LayoutInflater listContainer;           // 视图容器
        private List<Exchange>  logList;                // 兑换记录列表
        private Context mListContext;
         
        public logListAdapter(Activity context, List<Exchange> li) {
            mListContext = context;
            listContainer = LayoutInflater.from(mListContext);
            // The list is usually the response's own list, since processLogListAndShow stores it
            // directly.
            logList = li;
        }
        
        @Override
        public int getCount() {
            return (logList != null) ? logList.size() : 0;
        }
            
        @Override
        public Object getItem(int position) {
        	Object item = null;
            try {
            	item = logList.get(position);
            }
            catch(Exception e) {
            	
            }
            return item;
        }
            
        @Override
        public long getItemId(int position) {
            return position;
        }
            
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ListItemView  listItemView = null;
    
            if (convertView == null) {
                // 获取list_item布局文件的视图
            	listItemView = new ListItemView();
                convertView = listContainer.inflate(R.layout.layout_mall_list_item, null);

                // 获取控件对象
                listItemView.leftText = (TextView)convertView.findViewById(R.id.id_mall_list_item_text_left);
                listItemView.rightText = (TextView)convertView.findViewById(R.id.id_mall_list_item_text_right);
                listItemView.tipText = (TextView)convertView.findViewById(R.id.id_mall_list_item_tip);
                listItemView.button = (ImageButton)convertView.findViewById(R.id.id_mall_list_item_button);

                // 设置控件集到convertView
                convertView.setTag(listItemView);
            }
            else
            {
                listItemView = (ListItemView)convertView.getTag();
            }
            
            String tempString;
            if (logList != null)
            {
                Exchange lt = logList.get(position);
                if (lt != null)
                {
                	int imgId;
                	imgId = getTextViewImageResId(lt.getLeftType());
                	listItemView.leftText.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
                	tempString = lt.getLeftContent();
                	listItemView.leftText.setText(tempString);
                	
                	imgId = getTextViewImageResId(lt.getRightType());
                	listItemView.rightText.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
                	tempString = lt.getRightContent();
                	listItemView.rightText.setText(tempString);
                	
                	String desc = lt.getDesc();
                	if (TextUtils.isEmpty(desc))
                	{
                		listItemView.tipText.setVisibility(View.GONE);
                	}
                	else
                	{
                		listItemView.tipText.setText(desc);
                		listItemView.tipText.setVisibility(View.VISIBLE);
                	}
                	
                	// Clearing the background leaves only the status image on the button.
                	listItemView.button.setBackgroundResource(0);
                	// Type 0, 1 and 2 each have a status image; every other value falls to the
                	// last image.
                	int type = lt.getType();
                	if (type == 0)
                	{
                		listItemView.button.setImageResource(R.drawable.png_guessfruit_mall_log_wait);
                	}
                	else if (type == 1)
                	{
                		listItemView.button.setImageResource(R.drawable.png_guessfruit_mall_log_ok);
                	}
                	else if (type == 2)
                	{
                		listItemView.button.setImageResource(R.drawable.png_guessfruit_mall_log_no);
                	}
                	else
                	{
                		listItemView.button.setImageResource(R.drawable.png_guessfruit_mall_log_already);
                	}
                	
                	listItemView.button.setOnClickListener(new View.OnClickListener(){
                		public void onClick(View v)
                		{
                		}
                	});
                }
            }
            
            return convertView;
        }

        public void setNewList(List<Exchange> li)
        {
        	logList = li;
            notifyDataSetChanged();
        }

        public final class ListItemView{
        	public ImageButton button;
        	public TextView leftText;
        	public TextView rightText;
        	public TextView tipText;
        }
    } 
}
