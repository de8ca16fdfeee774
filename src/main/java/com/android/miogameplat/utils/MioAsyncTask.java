package com.android.miogameplat.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An AsyncTask look-alike. onPreExecute runs on the thread that calls execute, doInBackground on a
 * new thread of its own (tasks never queue behind each other), and onProgressUpdate, onPostExecute
 * and onCancelled on the main thread. A task runs once.
 */
public abstract class MioAsyncTask<Params, Progress, Result> {

	private static final AtomicInteger threadCount = new AtomicInteger(1);

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean started = false;
	private volatile boolean cancelled = false;
	private volatile boolean finished = false;
	private volatile Thread worker = null;

	public MioAsyncTask() {
	}

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	/**
	 * Called on the main thread instead of onPostExecute when the task was cancelled.
	 */
	protected void onCancelled() {
	}

	public final MioAsyncTask<Params, Progress, Result> execute(final Params... params) {
		synchronized (this) {
			if (started) {
				throw new IllegalStateException("Cannot execute task: the task has already been executed");
			}
			started = true;
		}

		onPreExecute();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Result result = null;
				try {
					if (!cancelled) {
						result = doInBackground(params);
					}
				} catch (RuntimeException e) {
					cancelled = true;
					throw e;
				} catch (Error e) {
					cancelled = true;
					throw e;
				} finally {
					worker = null;
					postResult(result);
				}
			}
		}, "MioAsyncTask #" + threadCount.getAndIncrement());
		// a task left sleeping must not keep the process alive
		thread.setDaemon(true);
		worker = thread;
		thread.start();
		return this;
	}

	/**
	 * Runs onProgressUpdate on the main thread, unless the task was cancelled.
	 */
	protected final void publishProgress(final Progress... values) {
		if (cancelled) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					onProgressUpdate(values);
				}
			}
		});
	}

	/**
	 * Returns false when the task has already finished or was cancelled before.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		synchronized (this) {
			if (finished || cancelled) {
				return false;
			}
			cancelled = true;
		}
		Thread thread = worker;
		if (mayInterruptIfRunning && thread != null) {
			thread.interrupt();
		}
		return true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	private void postResult(final Result result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (MioAsyncTask.this) {
					finished = true;
				}
				if (cancelled) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
			}
		});
	}
}
