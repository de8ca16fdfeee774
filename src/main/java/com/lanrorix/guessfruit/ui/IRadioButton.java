/*
 * A radio button that resets its button drawable on every draw: the "current" gallery drawable
 * while checked and the "other" one while unchecked, so the indicator follows the checked state
 * without a selector resource.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanrorix.guessfruit.R;

public class IRadioButton extends RadioButton {

	public IRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IRadioButton(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return super.isChecked();
	}

	@Override
	public void setButtonDrawable(int resid) {
		super.setButtonDrawable(resid);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.isChecked()) {
			this.setButtonDrawable(R.drawable.special_gallery_radio_current);
		}
		else {
			this.setButtonDrawable(R.drawable.special_gallery_radio_other);
		}
		super.onDraw(canvas);
	}
}
