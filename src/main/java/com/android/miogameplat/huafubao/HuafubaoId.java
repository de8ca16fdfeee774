/*
 * Message codes; RQF_INSTALL_CHECK drives the helper's install-dialog handler.
 */
package com.android.miogameplat.huafubao;

final class HuafubaoId {
	public static final int BASE_ID = 0;
	public static final int RQF_PAY = 1;								
	public static final int RQF_INSTALL_CHECK = 2;								// 检测安装安全支付服务apk
}
