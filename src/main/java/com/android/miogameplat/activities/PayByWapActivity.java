/*
 * Shows a web pay page for an order and turns what the page reports into a pay result. onCreate
 * loads the gateway with the token from the intent and exposes a script bridge. The page calls
 * setWapPayResult to record a successful order in both this activity and MioGameContext, and
 * closeWapPay to finish with RESULT_OK or RESULT_CANCELED. The exit button instead broadcasts
 * PayFactory.ACTION_WAP_PAY when a successful result was recorded. The page URL tracked by the web
 * view client decides whether a reported result is accepted.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.res.MyR;

/**
 * Wap 付费 Activity
 */
public class PayByWapActivity extends Activity implements View.OnClickListener {
    public static final String PAY_BY_WAP_TOKEN = "token_id";
    public static final String PAY_BY_WAP_PROVIDER = "provider_name";
    public static final String TEN_PAY_PROVIDER = "ten_pay";
    public static final String TEN_PAY_URL = "https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi";
    private ImageButton mBtnExit;
    private WebView mWebView;
    View mWaitingView;
    /** The page the web view is on or going to; only the pay site's own pages may report a result. */
    private volatile String mPageUrl;
    
    /**
     * Set by the bridge only for a reported order with a non-empty number and a non-zero amount;
     * result code 0 counts as success in onClick and closeWapPay.
     */
    private MioGameContext.PayResultContext payResultContext = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyR.layout.com_android_miogameplat_layout_wap_pay);
        mBtnExit = (ImageButton) findViewById(MyR.id.com_android_miogameplat_btn_exit);
        mBtnExit.setOnClickListener(this);
        mWebView = (WebView) this.findViewById(MyR.id.com_android_miogameplat_pay_wap_webview);
        mWaitingView = findViewById(MyR.id.com_android_miogameplat_wap_pay_waiting);
        
        Bundle bd = getIntent().getExtras();
        String onlinePayChannel = bd.getString(PAY_BY_WAP_PROVIDER);
        // A missing or empty provider leaves an empty web view; only the ten_pay provider sets
        // anything up.
        if(onlinePayChannel == null || onlinePayChannel.equals("")){
        	return ;
        }
        if(onlinePayChannel.equals(TEN_PAY_PROVIDER)){
        	String token_id = bd.getString(PAY_BY_WAP_TOKEN);
        	mWebView.getSettings().setJavaScriptEnabled(true);
        	mWebView.getSettings().setSupportZoom(true);
        	mWebView.setWebViewClient(new WebViewClient() {
    			@Override
    			public boolean shouldOverrideUrlLoading(WebView view, String url) {
    				view.loadUrl(url);
    				return true;
    			}
    			
    			@Override
    			public void onPageStarted(WebView view, String url, Bitmap favicon) {
    				// Recorded as soon as a page starts, so setWapPayResult can check which site
    				// is calling.
    				mPageUrl = url;
    				mWaitingView.setVisibility(View.VISIBLE);
    				super.onPageStarted(view, url, favicon);
    			}
    			
    			@Override
    			public void onPageFinished(WebView view, String url) {
    				mWaitingView.setVisibility(View.INVISIBLE);
    				super.onPageFinished(view, url);
    			}
    		});
        	mWebView.loadUrl(TEN_PAY_URL + "?token_id=" + token_id);
        	// Page scripts reach the bridge under this name; its methods run off the main thread,
        	// which is why mPageUrl is volatile.
        	mWebView.addJavascriptInterface(new TenPayByWapInterface(), "miaogame_wap_tenpay");
        	
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
    	if(payResultContext != null){
    		if(payResultContext.getmResultCode() == 0){
    			Intent intent = new Intent(PayFactory.ACTION_WAP_PAY);
				sendBroadcast(intent);
    		}
    	}
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean  isProcess;
    	
        // Back first steps through the web history; only when there is none does it close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            isProcess = true;
        } else {
        	if (keyCode == KeyEvent.KEYCODE_BACK) {
        		finish();
        	}
            isProcess = super.onKeyDown(keyCode, event);
        }
        return isProcess;
    }
    
    private class TenPayByWapInterface{
    	private String  orderNo = null;
    	private int     payAmount = 0;
    	
    	/**
    	 * Creating the bridge clears any earlier result held by the activity.
    	 */
    	public TenPayByWapInterface(){
    		payResultContext = null;
    		orderNo = null;
    		payAmount = 0;
    	}
    	
    	public void setWapPayResult(String orderNo , int payAmount){
    		// A null page URL parses as empty, and its null scheme never matches, so reports are
    		// ignored until a page has started.
    		Uri page = Uri.parse(mPageUrl == null ? "" : mPageUrl), paySite = Uri.parse(TEN_PAY_URL);
    		if (!paySite.getScheme().equals(page.getScheme()) || !paySite.getHost().equals(page.getHost())) {
    			return;
    		}
    		this.orderNo = orderNo;
    		this.payAmount = payAmount;
    		// For example, orderNo "A1" with payAmount 0 is kept in the fields but produces no pay
    		// result.
    		if( orderNo != null && (!orderNo.equals("")) && payAmount != 0){
    			MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(this.orderNo, this.payAmount);
    			payResultContext = MioGameContext.getInstance().new PayResultContext(0, orderInfo);
    			
    			MioGameContext.getInstance().setPayResultContext(payResultContext);
    		}
    	}
    	
    	/**
    	 * Close request from the page: the result is RESULT_OK only when a successful result was
    	 * recorded, otherwise RESULT_CANCELED.
    	 */
    	public void closeWapPay(){
    		if(payResultContext != null && payResultContext.getmResultCode() == 0){
    			setResult(Activity.RESULT_OK);
    			finish();
    		} else {
    			setResult(Activity.RESULT_CANCELED);
				finish();
    		}
    		
    		finish();
    	}
    }

}
