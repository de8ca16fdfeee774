/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib.Cocos2dxActivity): nothing is drawn.
 * runOnGLThread runs work on one GL thread of its own ("GLThread", started in onCreate and quit in
 * onDestroy), and while the activity is resumed that thread calls onDrawFrame about every 16 ms,
 * where, as the native scene does each frame, the game's static GetNewMessage() is called by name
 * to pump its message queue. getContext() is the activity last created, as the engine's is; finish()
 * called on the GL thread (the native scene leaving the game) is done on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import java.lang.reflect.Method;

public class Cocos2dxActivity extends Activity {

	private static final long FRAME_MS = 16;

	private static Cocos2dxActivity context;

	private HandlerThread glThread;
	private Handler glHandler;
	private volatile boolean resumed = false;
	// each resume starts a new frame loop; an older one stops at its next frame
	private volatile int frameLoop = 0;
	// the game's GetNewMessage(), which the native scene calls each frame; null if it has none
	private Method messagePump;

	private class FrameLoop implements Runnable {
		private final int loop;

		FrameLoop(int loop) {
			this.loop = loop;
		}

		// Work queued meanwhile runs before the next frame, as queued events do on a GL thread.
		// The wait is real time (not a delayed message), so frames go on where the main clock is
		// fake.
		@Override
		public void run() {
			if (!resumed || loop != frameLoop) {
				return;
			}
			onDrawFrame();
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				return;
			}
			glHandler.post(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		glThread = new HandlerThread("GLThread");
		glThread.start();
		glHandler = new Handler(glThread.getLooper());
		try {
			messagePump = getClass().getDeclaredMethod("GetNewMessage");
			messagePump.setAccessible(true);
		} catch (NoSuchMethodException e) {
			messagePump = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		glHandler.post(new FrameLoop(++frameLoop));
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		resumed = false;
		glThread.quit();
		super.onDestroy();
	}

	public static Context getContext() {
		return context;
	}

	@Override
	public void finish() {
		runOnUiThread(super::finish);
	}

	/**
	 * Queues the work on the GL thread; after onDestroy it is dropped.
	 */
	public void runOnGLThread(Runnable runnable) {
		if (glHandler != null) {
			glHandler.post(runnable);
		}
	}

	/**
	 * One frame, on the GL thread: the scene pumps the game's message queue.
	 */
	protected void onDrawFrame() {
		if (messagePump == null) {
			return;
		}
		try {
			messagePump.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
