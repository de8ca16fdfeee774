/*
 * Stand-in for the MM purchase SDK's payment dialog: only the members that
 * src/main/java/mm/purchasesdk/dialog/ButtonClickListener.java uses, so that file compiles.
 * It shows nothing and starts no payment (isValid() is false, so a pay click never goes on).
 */
package mm.purchasesdk.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class PayDialog {
	public static class Result {
		int code;
		Object data;

		public void setCode(int code) {
			this.code = code;
		}

		public void setData(Object data) {
			this.data = data;
		}
	}

	public final Result result = new Result();
	public final Handler handler = new Handler(Looper.getMainLooper());

	public static void notifyPayClick(PayDialog dialog, View view) {
	}

	public boolean isValid() {
		return false;
	}

	public void prepare() {
	}

	public void startPayment() {
	}

	public boolean isCancelable() {
		return true;
	}

	public void cancel() {
	}

	public void dismiss() {
	}
}
