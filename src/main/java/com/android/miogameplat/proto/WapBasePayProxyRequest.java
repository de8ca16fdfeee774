/*
 * Pay proxy request for one WAP billing point: sequence number, base type, channel, product, a cid
 * and extension parameters, stored as given after the header.
 */
package com.android.miogameplat.proto;

public class WapBasePayProxyRequest extends BaseRequest {

	private String sequenceNo = null;
	// 支付基地类型。
	private String baseType = null;
	// 渠道编号。
	private String channelID = null;
	// 商品编号。
	private String productID = null;
	private String cid = null;
	// 扩展参数数组
	private String[] extensiveParams = null;

	public WapBasePayProxyRequest(HeaderRequest header, String sequenceNo, String baseType, String channelID, String productID, String cid,
			String[] extensiveParams) {
		super(header);
		this.sequenceNo = sequenceNo;
		this.baseType = baseType;
		this.channelID = channelID;
		this.productID = productID;
		this.cid = cid;
		// The extension parameter array is stored by reference, so the caller's later changes show
		// through.
		this.extensiveParams = extensiveParams;
	}
}
