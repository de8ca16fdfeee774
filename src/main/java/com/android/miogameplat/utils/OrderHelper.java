/*
 * Builds an order number as id-millis-NNNN, where id is the current account's user ID from
 * MioGameContext or, if there is none, six characters of a random UUID.
 */
package com.android.miogameplat.utils;

import android.content.Context;

import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.storage.AccountStorage;

import java.util.UUID;

public class OrderHelper {
	
	// 自动生成唯一平台订单号
	public static String generateOrderNo(Context ctx) {

		String deviceID = null;
		AccountStorage.Account account = MioGameContext.getInstance().getCurAccount();
		if (account != null) {
			deviceID = account.getUserID();
		}

		// 随机生成一个deviceID（6位）
		if (deviceID == null) {
			deviceID = UUID.randomUUID().toString().substring(0, 6);
		}

		StringBuilder builder = new StringBuilder();

		builder.append(deviceID).append("-").append(System.currentTimeMillis());

		// Math.random is in [0, 1), so this gives 0 to 9999; e.g. 0.0042 becomes 42 and is
		// formatted as -0042.
		int nrand = (int) (Math.random() * 10000);
		nrand = nrand < 0 ? 0 : nrand;

		nrand = nrand % 10000; // 只取4位 0~9999
		builder.append(String.format("-%04d", nrand));

		return builder.toString();
	}

}
