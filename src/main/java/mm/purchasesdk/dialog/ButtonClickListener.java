/*
 * Dispatches clicks on the pay dialog's buttons by view id: id 3 runs the payment steps, id 4
 * cancels, and id 5 dismisses and posts the dialog's result to its handler.
 */
package mm.purchasesdk.dialog;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final PayDialog dialog;

	ButtonClickListener(PayDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case 3:
			// An invalid dialog skips preparation, notification and payment start.
			if (!this.dialog.isValid())
				return;
			this.dialog.prepare();
			PayDialog.notifyPayClick(this.dialog, view);
			this.dialog.startPayment();
			return;
		case 4:
			if (!this.dialog.isCancelable())
				return;
			this.dialog.cancel();
			return;
		case 5:
			PaymentState.x = 0;
			this.dialog.dismiss();
			// The dialog's shared result object is overwritten, so the handler gets code 222 with
			// null data.
			this.dialog.result.setCode(222);
			this.dialog.result.setData(null);
			Message message = this.dialog.handler.obtainMessage();
			message.what = 5;
			message.obj = this.dialog.result;
			message.sendToTarget();
			return;
		default:
			return;
		}
	}
}
