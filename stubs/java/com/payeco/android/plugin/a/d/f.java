/*
 * Stand-in for the payeco plugin's XML reader that PayFactory.PayecoBroadcastReceiver calls (own simple code, not
 * the vendor's): a(xml, h.class, mode) reads the elements respCode, orderId, amount and respDesc (any case) into an
 * a.c.h; a missing element or a null text reads as "".
 */
package com.payeco.android.plugin.a.d;

import com.payeco.android.plugin.a.c.h;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class f {
	public static Object a(String xml, Class<?> type, int mode) {
		return new h(text(xml, "respCode"), text(xml, "orderId"), text(xml, "amount"), text(xml, "respDesc"));
	}

	private static String text(String xml, String name) {
		if (xml == null) {
			return "";
		}
		Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + "\\s*>",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).trim() : "";
	}
}
