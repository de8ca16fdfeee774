/*
 * Card entry with number, password, int amount and type; the constructor sets all four and the
 * class offers only getters.
 */
package com.android.miogameplat.proto;

public class RechargeCard {
	private String cardNo;
	private String cardPwd;
	private int cardAmount;

	public RechargeCard(String cardNo, String cardPwd, int cardAmount, String cardType) {
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
		this.cardAmount = cardAmount;
		this.cardType = cardType;
	}
	
	public String getCardNo() {
		return this.cardNo;
	}
	
	public String getCardPwd() {
		return this.cardPwd;
	}
	
	public int getCardAmount() {
		return this.cardAmount;
	}
	
	public String getCardType() {
		return this.cardType;
	}
	
	/**
	 * cardType is declared last but is set in the constructor like the others.
	 */
	private String cardType;
}
