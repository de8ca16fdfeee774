/*
 * Describes a rechargeable card type by display name, code, accepted amounts and a string resource
 * id for its tip. getRechargeableCardList builds the fixed list of supported cards on its first
 * call and caches it in a static field.
 */
package com.android.miogameplat.entities;

import android.content.Context;

import com.android.miogameplat.res.MyR;

public class RechargeableCard
{
	private String cardName;
	private String code;
	private int[] amountList;
	private int tipResId;
	
	public RechargeableCard(String cardName, String code, int[] amountList, int tipResId)
	{
		super();
		this.cardName = cardName;
		this.code = code;
		this.amountList = amountList;
		this.tipResId = tipResId;
	}

	public String getCardName()
	{
		return cardName;
	}

	public String getCode()
	{
		return code;
	}

	/**
	 * Returns the stored array itself, so changes made by a caller also show up in the cached card
	 * list.
	 */
	public int[] getAmountList()
	{
		return amountList;
	}

	public int getTipResId()
	{
		return tipResId;
	}

	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setAmountList(int[] amountList)
	{
		this.amountList = amountList;
	}

	public void setTipResId(int tipResId)
	{
		this.tipResId = tipResId;
	}
	
	
	/**
	 * Shared by all callers; it stays null until the first getRechargeableCardList call fills it.
	 */
	private static RechargeableCard[] mCardList = null;
	
	public static RechargeableCard[] getRechargeableCardList(Context context)
	{
		if(mCardList != null)
		{
			return mCardList;
		}
		
		// Display names come from the context passed on this first call, and later calls return
		// the same array whatever context they pass. Each of the two entries has its own ascending
		// amounts, e.g. SZX starts at 10 and UNICOM at 20.
		mCardList = new RechargeableCard[] 
				{ 
			new RechargeableCard(context.getString(MyR.string.com_android_miogameplat_str_charge_szx), "SZX", new int[]
			{ 10, 20, 30, 50, 100, 300, 500 }, MyR.string.com_android_miogameplat_str_card_tip_mobile),
			new RechargeableCard(context.getString(MyR.string.com_android_miogameplat_str_charge_unicom), "UNICOM", new int[]
			{ 20, 30, 50, 100, 300, 500 }, MyR.string.com_android_miogameplat_str_card_tip_unicom),

		};
		
		return mCardList;
		
	}

	
	
	
}
