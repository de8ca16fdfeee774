/*
 * Plain record of one charge-and-pay operation. It holds user, server and game ids, charge and
 * order ids, pay and recharge amounts as longs, callback info, a pay URL, an sp id, an integer
 * status and a string sp status. Values are set only through the twelve-argument constructor,
 * because the class has no setters.
 */
package com.android.miogameplat.entities;

public class SmsChargeAndPayRecord
{
	private String userID;
	private String serverID;
	private String gameID;
	private String chargeID;
	private String orderID;
	private long payAmount;
	private String callbackInfo;
	private String payUrl;
	private String spID;
	private long rechargeAmount;
	
	/**
	 * The numeric status is kept apart from the string spStatus, and both are returned exactly as
	 * passed in.
	 */
	private int status;
	private String spStatus;
	
	/**
	 * Leaves strings null and numbers zero, and nothing in this class can change them afterwards.
	 */
	public SmsChargeAndPayRecord()
	{
	}
	
	public SmsChargeAndPayRecord(String userID, String serverID, String gameID,
			String chargeID, String orderID, long payAmount, String callbackInfo,
			String payUrl, String spID, long rechargeAmount, int status, String spStatus)
	{
		super();
		this.userID = userID;
		this.serverID = serverID;
		this.gameID = gameID;
		this.chargeID = chargeID;
		this.orderID = orderID;
		this.payAmount = payAmount;
		this.callbackInfo = callbackInfo;
		this.payUrl = payUrl;
		this.spID = spID;
		this.rechargeAmount = rechargeAmount;
		this.status = status;
		this.spStatus = spStatus;
	}
	
	public String getUserID()
	{
		return userID;
	}
	
	public String getServerID()
	{
		return serverID;
	}
	
	public String getGameID()
	{
		return gameID;
	}
	
	
	public String getChargeID()
	{
		return chargeID;
	}
	
	public String getOrderID()
	{
		return orderID;
	}
	
	public String getCallbackInfo()
	{
		return callbackInfo;
	}
	
	public String getPayUrl()
	{
		return payUrl;
	}
	
	public String getSpID()
	{
		return spID;
	}

	
	public long getPayAmount()
	{
		return payAmount;
	}

	public long getRechargeAmount()
	{
		return rechargeAmount;
	}
	
	public int getStatus()
	{
		return status;
	}

	public String getSpStatus()
	{
		return spStatus;
	}

	
	

	
	
	
	
}
