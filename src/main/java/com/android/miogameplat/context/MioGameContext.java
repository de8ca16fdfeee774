/*
 * Holds the SDK's process-wide state in one lazily created instance: the init settings, the
 * logged-in account, the pending payment and its result. A separate static registry keeps
 * third-party SDK objects with unique names. registerThirdSdk must run before findThirdSDK or
 * getThirdSdkList can see anything, and getThirdSdkList returns null until the first registration.
 * The balance and product-name helpers read through the current account and pay context and fall
 * back to defaults when those are unset.
 */
package com.android.miogameplat.context;

import android.content.Context;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.third.ThirdSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MioGameContext
{
    //---------------------Singleton----------------------
    private static MioGameContext instance = null;
    
    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static MioGameContext getInstance() {
        if (instance == null) {
            instance = new MioGameContext();
        }
        return instance;
    }
    
    /**
     * Static and independent of the singleton instance; it stays null until registerThirdSdk first
     * runs.
     */
    private static ArrayList<ThirdSDK> mThirdSdkList = null;
    
    public static boolean registerThirdSdk(ThirdSDK sdk) {
        if (mThirdSdkList == null) {
            mThirdSdkList = new ArrayList<ThirdSDK>();
        }
        
        boolean isExist = false;
        
        // A null sdk, an sdk whose name is null, or the very same object already in the list is
        // rejected, and the method falls through to return false.
        if ((sdk != null) && (sdk.getName() != null) && (!mThirdSdkList.contains(sdk))) {
        	
        	if (mThirdSdkList.size() > 0)
        	{
        		// Names are compared with equals, so a different object reusing a registered name
        		// is refused: registering two objects both named "pay" returns true, then false.
        		// Registered names cannot be null because of the check above.
        		Iterator<ThirdSDK> iter = mThirdSdkList.iterator();
        		while(iter.hasNext())
        		{
        			ThirdSDK registered = iter.next();
        			String name = sdk.getName();
        			if (registered.getName().equals(name))
        			{
        				isExist = true;
        				break;
        			}
        		}
        	}
        	
        	// Only reached with no name clash; returns the list's add result.
        	if (isExist == false)
        		return mThirdSdkList.add(sdk);        		
        }
        
        return false;
    }
    
    public static List<ThirdSDK> getThirdSdkList() {
        return mThirdSdkList;
    }
    
    /**
     * Linear scan that returns the first entry whose name equals the argument. It returns null for
     * a null name, an empty or missing registry, or no match.
     */
    public static ThirdSDK findThirdSDK(String name) {
    	if ((name == null) || (mThirdSdkList == null) || (mThirdSdkList.size() <= 0))
    	{
    		return null;
    	}
    	
    	Iterator<ThirdSDK> iter = mThirdSdkList.iterator();
    	ThirdSDK sdk;
    	
    	while (iter.hasNext())
    	{
    		sdk = iter.next();
    		if (name.equals(sdk.getName()))
    		{
    			return sdk;
    		}
    	}
    	
    	return null;
    }
    //-----------------------------------------------------
    
    private MioGameContext() {}
    
    private InitContext initContext;         // SDK公共初始化context
    private AccountStorage.Account curAccount;  // 当前登录的账户
    private PayContext payContext;           // 支付context
    private PayResultContext payResultContext; //充值结果
    
    
    
    
    public InitContext getInitContext() {
        return initContext;
    }

    public void setInitContext(InitContext initContext) {
        this.initContext = initContext;
    }
    
    public PayContext getPayContext() {
        return payContext;
    }

    public void setPayContext(PayContext payContext) {
        this.payContext = payContext;
    }

    public PayResultContext getPayResultContext() {
		return payResultContext;
	}

	public void setPayResultContext(PayResultContext payResultContext) {
		this.payResultContext = payResultContext;
	}

	/**
	 * Balance is stored on the current account object; with no account set the setter does nothing
	 * and the getter reports 0.
	 */
	public void setCurAccountBalance(long balance) {
	    AccountStorage.Account account = getCurAccount();
	    if (account != null) {
	        account.setBalance(balance);
	    }
	}
	
	public long getCurAccountBalance() {
	    AccountStorage.Account account = getCurAccount();
	    return account != null ? account.getBalance() : 0;
	}
	
	/**
	 * Takes the product name from the pending payment and returns the literal "unkown" when there
	 * is no pay context, no payment, or the payment has no name.
	 */
	public String getProductName()
	{
		String productName = null;
		
		if ((getPayContext() != null) && (getPayContext().getPayment() != null))
		{
			productName = getPayContext().getPayment().getProductName();
		}
		
		return (productName != null)? productName: "unkown";
	}

    public AccountStorage.Account getCurAccount() {
        return curAccount;
    }

    public void setCurAccount(AccountStorage.Account account) {
        this.curAccount = account;
    }

    /**
     * MioGamePlat SDK 公共初始化context
     */
    public static class InitContext {
        /**
         * Set only in the constructor and exposed without setters, so a new InitContext must be
         * passed to setInitContext to change any setting.
         */
        private String gameID;
        private boolean enableLog;
        private boolean debugMode;
        private boolean spPaySupported;
        
        public InitContext(String gameID, boolean enableLog, boolean debugMode, boolean spPaySupported) {
            this.gameID = gameID;
            this.enableLog = enableLog;
            this.debugMode = debugMode;
            this.spPaySupported = spPaySupported;
        }

        public String getGameID() {
            return gameID;
        }

        public boolean isEnableLog() {
            return enableLog;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

		public boolean isSpPaySupported() {
			return spPaySupported;
		}        
    }
    
    /**
     * 支付context
     */
    public static class PayContext {
        /**
         * The listener is the only field with a setter, so it can be swapped while the Android
         * context and payment stay fixed.
         */
        private Context context;
        private MioGameSDK.MioGamePaymentInfo payment;
        private MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> listener;
        
        public PayContext(Context context, MioGameSDK.MioGamePaymentInfo payment, MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> listener) {
            this.context = context;
            this.payment = payment;
            this.listener = listener;
        }

        public Context getContext() {
            return context;
        }
        
        public MioGameSDK.MioGamePaymentInfo getPayment() {
            return payment;
        }
        
        public MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> getListener() {
            return listener;
        }

        public void setListener(MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> listener) {
            this.listener = listener;
        }
    }
    
    /**
     * A non-static inner class, so building one needs an enclosing instance, e.g.
     * MioGameContext.getInstance().new PayResultContext(code, info).
     */
    public class PayResultContext
    {
    	private int mResultCode;
		private MioGameSDK.MioGamePayOrderInfo mOrderInfo;
    	
		public PayResultContext(int resultCode, MioGameSDK.MioGamePayOrderInfo orderInfo) {
			mResultCode = resultCode;
			mOrderInfo = orderInfo;
		}

		public int getmResultCode() {
			return mResultCode;
		}

		public MioGameSDK.MioGamePayOrderInfo getmOrderInfo() {
			return mOrderInfo;
		}
    }
}
