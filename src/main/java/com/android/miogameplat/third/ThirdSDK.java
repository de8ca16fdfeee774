/*
 * Base class for a payment provider. Subclasses implement pay, close and supportFeePoint, while
 * the base keeps a name, a listener, flags for showing result dialogs, a dependUpload flag and a
 * string-keyed parameter map. Results are int codes, 0 for success and negative for errors, and
 * getErrorTip turns a code into a display message.
 */
package com.android.miogameplat.third;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class ThirdSDK {
	/***
	 * SDK调用状态<br>
	 * --0表示调用成功，其它都是错误码
	 */
	public static final int  PAY_CONFIG_ERROR = -11; //计费参数配置错误
	public static final int  PAY_EXCEPTION = -10; // 发生异常
	public static final int  PAY_TOO_FREQUENTLY = -9; //支付太频繁，请稍后再试
	public static final int  FEE_POINT_NOT_SUPPORTED=  -8; //不支持当前付费金额，请选择其他计费金额
	public static final int  CALL_SDK_FAILURE = -7; //调至支付插件失败
	public static final int  PARAM_ERROR = -6; //参数错误
	public static final int  BALANCE_NOT_ENOUGH = -5; //余额不足
	public static final int  NETWORK_ERROR = -4;  //网络错误
	public static final int  PAY_CANCELLED = -3; //取消支付
	public static final int  UNKNOWN_ERROR = -2; //未知错误
	public static final int  FAILURE = -1; //支付失败
	public static final int  SUCCESS = 0; //成功调用
	public static final int PAY_IS_BUSYING = -12; //初始化失败！

	
	private String mName;  //名字
	private boolean mDependUpload; //是否依赖上传回调
	private ThirdListenner mListenner; //第三方回调接口
	private HashMap<String, Object> parameters; // 待保存的其他参数
	/**
	 * Both dialog flags default to true, so result dialogs show unless a subclass or caller turns
	 * them off.
	 */
	private boolean showPaySuccessResult = true; 
	private boolean showPayFailureResult = true; 
	
	public ThirdSDK(String name){
		this.mName = name;
		mDependUpload = false;
		// The map is created here and is never null; putParam overwrites an existing key, and
		// getParam returns null both for an absent key and for a key stored with a null value.
		parameters = new HashMap<String, Object>();
	}
	
	public String getName(){
		return mName;
	}

	/**
	 * 支付成功后，是否显示“支付成功”的结果对话框
	 * @return the showPaySuccessResult
	 */
	public boolean isShowPaySuccessResult() {
		return showPaySuccessResult;
	}

	/**
	 * 支付失败后，是否显示“支付结果”的对话框
	 * @return the showPayFailureResult
	 */
	public boolean isShowPayFailureResult() {
		return showPayFailureResult;
	}

	/**
	 * 支付成功后，是否显示“支付成功”的结果对话框
	 * @param showPaySuccessResult the showPaySuccessResult to set
	 */
	public void setShowPaySuccessResult(boolean showPaySuccessResult) {
		this.showPaySuccessResult = showPaySuccessResult;
	}

	/**
	 * 支付失败后，是否显示“支付结果”的对话框
	 * @param showPayFailureResult the showPayFailureResult to set
	 */
	public void setShowPayFailureResult(boolean showPayFailureResult) {
		this.showPayFailureResult = showPayFailureResult;
	}
	
	
	public boolean isDependUpload() {
		return mDependUpload;
	}

	public void setDependUpload(boolean dependUpload) {
		this.mDependUpload = dependUpload;
	}

	
	
	public void setListenner(ThirdListenner listenner){
		this.mListenner = listenner;
	}

	public ThirdListenner getListenner(){
		return this.mListenner;
	}
	
	public void putParam(String key, Object value){
		parameters.put(key, value);
	}
	
	public void clearAllParam(){
		parameters.clear();
	}
	
	public Object getParam(String key){
		return parameters.get(key);
	}
	
	/**
	 * 查找包含指定前缀的参数名
	 * 
	 * @return 没有匹配时返回null
	 */
	public ArrayList<String> findParamNames(String startFlag){
		// A null or empty prefix matches every key. For example, with keys "a_id", "a_key" and
		// "b_id", the prefix "a_" returns the first two in HashMap iteration order, which is
		// unspecified.
		ArrayList<String> result = new ArrayList<String>();
		Set<String> keys = parameters.keySet();
		if (keys != null && keys.size() > 0) {
			for (Iterator<String> i = keys.iterator(); i.hasNext();) {
				String key = i.next();
				if (startFlag != null && startFlag.length() > 0) {
					if (key.startsWith(startFlag)) {
						result.add(key);
					}
				} else {
					result.add(key);
				}
			}
		}
		// Returns null instead of an empty list when nothing matches, including when the map is
		// empty, so callers must check for null.
		return (result.size() > 0 ? result : null);
	}
	
	/**
	 * @return SDK调用状态
	 */
	public abstract int pay(Context ctx,  ThirdPayOrder info, ThirdListenner listenner);
	public abstract void close();
	public abstract boolean supportFeePoint(long feePoint);
	
	public static String getErrorTip(int resultCode){
		// The default applies to SUCCESS and to any unlisted code, so getErrorTip(0) returns the
		// same text as FAILURE.
		String errorTip = "支付失败";
		switch (resultCode) {
		case FAILURE:
			errorTip = "支付失败";
			break;
		case UNKNOWN_ERROR:
			errorTip = "未知错误";
			break;
		case PAY_CANCELLED:
			errorTip = "取消支付";
			break;
		case NETWORK_ERROR:
			errorTip = "网络错误";
			break;
		case PARAM_ERROR:
			errorTip = "参数错误";
			break;
		case CALL_SDK_FAILURE:
			errorTip = "调至支付插件失败";
			break;
		case FEE_POINT_NOT_SUPPORTED:
			errorTip = "不支持当前付费金额，请选择其他计费金额";
			break;
		case PAY_TOO_FREQUENTLY:
			errorTip = "支付太频繁，请稍后再试";
			break;
		case PAY_EXCEPTION:
			errorTip = "发生异常";
			break;
		case PAY_CONFIG_ERROR:
			errorTip = "付费参数配置错误";
			break;
		case PAY_IS_BUSYING:
			errorTip = "初始化失败！";
			break;
		}
		return errorTip;
	}
}
