package com.android.miogameplat.third;

/**
 * 各种第三方支付的结果监听器<br>
 */
public interface ThirdListenner {
	/***
	 * 第三方支付的回调结果<br>
	 * @param resultCode 结果码，见ThirdSDK中的常量<br>
	 * @param payAmount 支付金额<br>
	 * @param thirdPayOrder 订单信息 <br>
	 * @param sdk  执行支付的第三方SDK
	 * @param errorTip 错误提示
	 * @param callbackInfo 回调参数 <br>
	 */
	public void onThirdPayResult(int resultCode, long payAmount, ThirdPayOrder thirdPayOrder,
			ThirdSDK sdk, String errorTip, String callbackInfo);
	
}
