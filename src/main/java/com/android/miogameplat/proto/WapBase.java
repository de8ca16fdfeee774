package com.android.miogameplat.proto;

/**
 * WAP计费点描述类。
 */
public class WapBase {
	
	/**
	 * WapBasePayProxyRequest takes a sequenceNo along with the same baseType, channelID and
	 * productID.
	 */
	private String sequenceNo;
	/** 支付基地类型。 */
	private String baseType;
	/** 渠道编号。 */
	private String channelID;
	/** 商品编号。 */
	private String productID;
	/** 该商品的支付金额。 */
	private long payAmount;
	/** 计费二次弹窗提示内容。 */
	private String payPopup;
	/** 扩展参数数组 */
	private String[] extensiveParams;
	/** 支付回调返回字段 */
	private String callbackParam;
	
	/**
	 * 获得sequenceNo。
	 * @return sequenceNo。
	 */
	public String getSequenceNo() {
		return sequenceNo;
	}
	
	/**
	 * 获得支付base类型。
	 * @return 支付base类型。
	 */
	public String getBaseType() {
		return baseType;
	}
	
	/**
	 * 获得渠道号。
	 * @return 渠道号。
	 */
	public String getChannelID() {
		return channelID;
	}
	
	/**
	 * 获得商品编号。
	 * @return 商品编号。
	 */
	public String getProductID() {
		return productID;
	}
	
	/**
	 * 获得支付金额。
	 * @return 支付金额。
	 */
	public long getPayAmount() {
		// A long, matching the payAmount of the request classes.
		return payAmount;
	}
	
	/**
	 * 获得计费二次弹窗提示。
	 * @return 计费二次弹窗提示。
	 */
	public String getPayPopup() {
		return payPopup;
	}
	
	/**
	 * 获得扩展参数数组。
	 * @return 扩展参数数组。
	 */
	public String[] getExtensiveParams() {
		// Returns the array itself, so changes by a caller change this object.
		return extensiveParams;
	}
	
	/**
	 * 获得支付回调返回字段。
	 * @return 支付回调返回字段。
	 */
	public String getCallbackParam() {
		return callbackParam;
	}
}
