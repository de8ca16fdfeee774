/*
 * Stand-in for the MM purchase SDK's payment state holder: only the field that
 * src/main/java/mm/purchasesdk/dialog/ButtonClickListener.java writes, so that file compiles.
 */
package mm.purchasesdk.dialog;

public class PaymentState {
	public static int x;
}
