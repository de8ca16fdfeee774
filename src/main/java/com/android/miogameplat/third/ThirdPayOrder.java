/*
 * Holds one payment order, with game and order IDs, amount, callback data, payment link and notify
 * address, as plain mutable fields with no validation. ThirdSDK.pay takes it as input and
 * ThirdListenner.onThirdPayResult hands it back with the result.
 */
package com.android.miogameplat.third;

public class ThirdPayOrder{

	private String gameID;  //游戏id
	private String orderID; //订单id
	/**
	 * The amount is a long with no unit conversion here; it is passed through as set.
	 */
	private long payAmount; //支付金额
	private String callbackInfo; //回调参数
	private String payUrl; // 支付链接
	
	/** 第三方回调游戏的地址 **/
	private String thirdNotifyUrl; 
	
	
	
	public String getGameID() {
		return gameID;
	}
	public String getOrderID() {
		return orderID;
	}
	public long getPayAmount() {
		return payAmount;
	}
	public String getCallbackInfo() {
		return callbackInfo;
	}
	public String getPayUrl(){
		return payUrl;
	}
	public void setGameID(String gameID) {
		this.gameID = gameID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public void setPayAmount(long payAmount) {
		this.payAmount = payAmount;
	}
	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}
	public void setPayUrl(String payUrl){
		this.payUrl = payUrl;
	}
	public String getThirdNotifyUrl() {
		return thirdNotifyUrl;
	}
	public void setThirdNotifyUrl(String thirdNotifyUrl) {
		this.thirdNotifyUrl = thirdNotifyUrl;
	}
	
}
