/*
 * Stand-in for the MM purchase SDK's listener interface, written from its one implementor
 * (com.android.mmpay.MmPaySdk.PurchaseCallback). Codes as that caller reads them: 100 = init ok, 102 = order ok.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onInitFinish(int code);
}
