package mm.purchasesdk.dialog;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final PayDialog dialog;

	ButtonClickListener(PayDialog paramPayDialog)
	{
		this.dialog = paramPayDialog;
	}

	@Override
	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
		case 3:
			if (!this.dialog.isValid())
				return;
			// Runs only after validation passes, and before the click is reported and payment
			// starts.
			this.dialog.prepare();
			PayDialog.notifyPayClick(this.dialog, paramView);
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
			// The handler receives result code 222 with null data as message 5, after the dialog
			// is already dismissed.
			this.dialog.result.setCode(222);
			this.dialog.result.setData(null);
			Message localMessage = this.dialog.handler.obtainMessage();
			localMessage.what = 5;
			localMessage.obj = this.dialog.result;
			localMessage.sendToTarget();
			return;
		default:
			return;
		}
	}
}
