/*
 * Immutable holder of four values set once through the constructor: an integer amount plus strings
 * for an SMS number, a key code and a sequence number.
 */
package com.android.miogameplat.entities;

public class CpSmsTongdaoInfo
{
	private int amount;
	private String smsNum;
	private String keycode;
	private String sequenceNum;
	
	
	public CpSmsTongdaoInfo(int amount, String smsNum, String keycode,
			String sequenceNum)
	{
		super();
		this.amount = amount;
		this.smsNum = smsNum;
		this.keycode = keycode;
		this.sequenceNum = sequenceNum;
	}

	public int getAmount()
	{
		return amount;
	}
	
	public String getKeycode()
	{
		return keycode;
	}
	
	public String getSmsNum()
	{
		return smsNum;
	}
	
	public String getSequenceNum()
	{
		return sequenceNum;
	}
	
	
	
	
	
}
