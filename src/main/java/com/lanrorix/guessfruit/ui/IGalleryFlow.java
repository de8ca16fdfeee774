/*
 * Draws a Gallery in a cover-flow style: each child gets a camera transformation that depends on
 * its distance from the gallery's horizontal centre, and the centre child is drawn on top.
 * mCoverflowCenter is set only in onSizeChanged, so transformations use 0 until the first size
 * change. Touching the gallery locks the shared TransactionExecutor until the finger lifts or the
 * gesture is cancelled, and restoreExecutorLock releases it from outside. Fling scrolling is
 * switched off.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.lanrorix.guessfruit.async.TransactionExecutor;

public class IGalleryFlow extends Gallery {
	private Camera mCamera = new Camera();
	private int mCoverflowCenter;
	/**
	 * Scales the offset ratio into an angle, but that angle only drives the Y and Z translations
	 * in transformImageBitmap; the camera applies no rotation.
	 */
	private int mMaxRotationAngle = 50;
	private TransactionExecutor executor = TransactionExecutor.getInstance();
	

	public IGalleryFlow(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public IGalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, getChildStaticTransformation() is never called. Every constructor
		// enables it.
		this.setStaticTransformationsEnabled(true);
		
	}

	public IGalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	private int getCenterOfCoverflow() {
		// The centre of the area inside the padding. Example: width 800 with 20 px of padding on
		// each side gives 760 / 2 + 20 = 400.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * The first half of the children is drawn in order and the rest in reverse, so the middle
	 * child comes last. Example: 5 children give the order 0, 1, 4, 3, 2, and 4 children give 0,
	 * 1, 3, 2.
	 */
	protected int getChildDrawingOrder(int childCount, int i) {
		int order;
		if (i < childCount / 2) {
			order = i;
		} else {
			order = childCount - i - 1 + childCount / 2;
		}
		return order;
	}

	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// A child sitting exactly on the centre gets zero offsets and so only the fixed base
		// translation.
		if (childCenter == mCoverflowCenter) {
			transformImageBitmap(child, t, 0, 0);
		} else {
			// The pixel offset from the centre, and that offset in whole child widths.
			transformImageBitmap(child, t, mCoverflowCenter - childCenter, (int)Math.floor((mCoverflowCenter - childCenter) / (childWidth == 0 ? 1 : childWidth)));
		}

		// Returning true tells the view system to apply the matrix that was just written into t.
		return true;
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The centre is recomputed before the superclass handles the new size; every later
		// transformation reads this value.
		mCoverflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void transformImageBitmap(View child, Transformation t, int centerOffset, int offsetInChildWidths) {
		// save and restore keep the camera at its base state between children, so translations do
		// not build up from one child to the next.
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getHeight();
		final int imageWidth = child.getWidth();
		int absCenterOffset = Math.abs(centerOffset);

		int childCenter = getCenterOfView(child);
		int offset = mCoverflowCenter - childCenter;
		// offset equals the centerOffset argument. Example: a child 200 px wide whose centre is
		// 100 px left of the gallery centre gives a ratio of 0.5, an angle of 25, translateY of
		// -7.5 and translateZ of 40.
		float offsetRatio = offset / (float)imageWidth;
		int angle = (int)(offsetRatio * mMaxRotationAngle);
		int absAngle = Math.abs(angle);
		float translateY = (float)(-absAngle * 0.3);
		float translateZ = absAngle * 2 - 10;

		if (centerOffset < 0) {
			// X moves by 70% of the pixel offset and keeps its sign; with an offset of 100 that is
			// 70. Integer division truncates toward zero.
			mCamera.translate( -7 * absCenterOffset / 10, translateY + 5, translateZ);
		} else {
			mCamera.translate(7 * absCenterOffset / 10, translateY + 5, translateZ);
		}

		mCamera.getMatrix(imageMatrix);
		// The pre- and post-translation by half the child's size make the camera transform act
		// about the child's centre instead of its top-left corner.
		imageMatrix.preTranslate( -(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
		// Returning false without calling the superclass means a fling does not scroll the
		// gallery; only drags move it.
		return false; 
	}
	//---------------------------------------------------------------------------------------------
	//
	// restoreExecutorLock()
	//
	//---------------------------------------------------------------------------------------------
	public void restoreExecutorLock() {
		// Releases the executor lock outside the touch path, for a touch sequence that ended
		// without reaching onTouchEvent.
		executor.unlock();
	}
	//---------------------------------------------------------------------------------------------
	//
	// onTouchEvent()
	//
	//---------------------------------------------------------------------------------------------
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN locks the shared executor, and the adapter checks that lock before
				// it refreshes. ACTION_MOVE reaches no case and leaves the lock as it is.
				executor.lock();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
				executor.unlock();
				break;
		} 
		// The superclass still gets every event, so drag scrolling and item selection keep
		// working.
		return super.onTouchEvent(event);
	}
}
