/*
 * Stand-in for the MM (China Mobile) purchase SDK entry point, written from its callers (MmPaySdk, PurchaseHandler).
 * It contacts nothing and answers every order UNPAID on the main thread's next loop; only a test may set paid,
 * and then the order is reported in the success form (code 102 with an "OrderId").
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	/** Tests only: true reports orders as paid. */
	public static boolean paid = false;

	private static final Purchase INSTANCE = new Purchase();

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public static String getReason(int code) {
		return code == 102 ? "订购成功" : "未支付";
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		order(context, payCode, 1, listener);
	}

	public void order(Context context, String payCode, int quantity, final OnPurchaseListener listener) {
		final boolean ok = paid;
		final HashMap<String, String> result = new HashMap<String, String>();
		if (ok) {
			result.put("OrderId", "standin-" + payCode + "-" + quantity);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(ok ? 102 : -1, result);
			}
		});
	}
}
