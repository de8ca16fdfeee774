/*
 * Keeps one shared executor: submit records a transaction in pending and queues it on a pool of
 * three daemon threads. Each worker runs the callback's doTransactionInThread unless the
 * transaction was cancelled, then posts the result to the main looper. There the transaction
 * leaves pending and, if still not cancelled, onTransactionFinished gets the result. cancelByTag
 * marks, unqueues and removes matching transactions under the pending lock, then calls
 * onTransactionCancelled for each outside the lock. A transaction therefore gets either a finished
 * call or a cancelled call, not both.
 */
package com.lanrorix.guessfruit.async;

import android.os.Handler;
import android.os.Looper;

import com.lanrorix.guessfruit.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs transactions (downloads, decoding) on a few worker threads and hands each result to its
 * callback on the main thread. Transactions carry a tag, so a screen can cancel its own. The lock
 * is only a flag: the galleries hold it while touched, and callers skip refreshes meanwhile.
 */
public class TransactionExecutor {

	/**
	 * A single object serves all three steps of a transaction. Only the finish step is posted to
	 * the main thread.
	 */
	public interface TransactionCallback {
		// 工作线程中执行
		public Object doTransactionInThread(TransactionObject transaction);

		// 主线程中回调, extra 为 submit 的最后一个参数
		public void onTransactionFinished(Object tag, Object transactionURL, Object result, Object extra);

		public void onTransactionCancelled(Object tag, Object transactionURL);
	}

	/**
	 * The per-submit record. Its fields are final except cancelled and future, which change after
	 * construction.
	 */
	public static class TransactionObject {
		private final Object tag;
		private final String transactionTag;
		private final Object transactionURL;
		private final TransactionCallback callback;
		private final Object extra;
		/**
		 * Volatile because cancelByTag sets it on the caller's thread while the worker and the
		 * main thread read it.
		 */
		private volatile boolean cancelled = false;
		/**
		 * Set inside the pending lock right after the transaction is added, so cancelByTag sees
		 * either the future or no transaction at all.
		 */
		private Future<?> future;

		TransactionObject(Object tag, String transactionTag, Object transactionURL,
				TransactionCallback callback, Object extra) {
			this.tag = tag;
			this.transactionTag = transactionTag;
			this.transactionURL = transactionURL;
			this.callback = callback;
			this.extra = extra;
		}

		public Object getTransactionURL() {
			return transactionURL;
		}
	}

	/**
	 * The pool never grows past this, so a fourth submit waits in the queue until a worker frees
	 * up.
	 */
	private static final int THREAD_COUNT = 3;
	private static TransactionExecutor instance = null;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by synchronizing on the list itself. It is touched by submit, by the main-thread
	 * step of execute, and by cancelByTag.
	 */
	private final List<TransactionObject> pending = new ArrayList<TransactionObject>();
	private final ExecutorService pool;
	/**
	 * Only stored and returned here. The executor itself never checks it before running work.
	 */
	private volatile boolean locked = false;

	private TransactionExecutor() {
		// Numbers the threads 'Transaction #1', '#2' and '#3' as the pool creates them.
		final AtomicInteger count = new AtomicInteger(1);
		pool = Executors.newFixedThreadPool(THREAD_COUNT, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "Transaction #" + count.getAndIncrement());
				// waiting workers must not keep the process alive
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/**
	 * Lazily creates the single executor. Being synchronized keeps two first callers from each
	 * building a pool.
	 */
	public static synchronized TransactionExecutor getInstance() {
		if (instance == null) {
			instance = new TransactionExecutor();
		}
		return instance;
	}

	/**
	 * Returns whether the transaction was accepted.
	 */
	public boolean submit(Object tag, String transactionTag, Object transactionURL,
			TransactionCallback callback, Object extra) {
		// Without a callback there is nothing to run or report, so nothing is queued and false is
		// returned.
		if (callback == null) {
			return false;
		}
		final TransactionObject transaction = new TransactionObject(tag, transactionTag, transactionURL, callback, extra);
		// Adding and queuing under one lock keeps cancelByTag from seeing the transaction before
		// its future exists.
		synchronized (pending) {
			pending.add(transaction);
			try {
				transaction.future = pool.submit(new Runnable() {
					@Override
					public void run() {
						execute(transaction);
					}
				});
			} catch (RejectedExecutionException e) {
				// A pool that refuses work leaves nothing to cancel later, so the record is
				// dropped and false returned.
				pending.remove(transaction);
				return false;
			}
		}
		return true;
	}

	private void execute(final TransactionObject transaction) {
		Object result = null;
		// A transaction cancelled before its worker starts skips the work and keeps a null result.
		if (!transaction.cancelled) {
			try {
				result = transaction.callback.doTransactionInThread(transaction);
			} catch (RuntimeException e) {
				LogUtil.e("transaction failed: " + e);
			}
		}
		final Object finalResult = result;
		// Posting puts the removal and the callback on the main thread, whichever worker ran the
		// work.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (pending) {
					pending.remove(transaction);
				}
				// a cancelled transaction was already reported by cancelByTag
				if (!transaction.cancelled) {
					transaction.callback.onTransactionFinished(transaction.tag, transaction.transactionURL, finalResult, transaction.extra);
				}
			}
		});
	}

	/**
	 * Cancels the unfinished transactions with this tag and tells their callbacks at once.
	 */
	public void cancelByTag(String transactionTag) {
		// Matches are collected so the callbacks can run after the lock is released.
		List<TransactionObject> cancelled = new ArrayList<TransactionObject>();
		synchronized (pending) {
			Iterator<TransactionObject> it = pending.iterator();
			while (it.hasNext()) {
				TransactionObject transaction = it.next();
				// A null tag matches only transactions submitted with a null tag.
				if (transactionTag == null ? transaction.transactionTag == null : transactionTag.equals(transaction.transactionTag)) {
					transaction.cancelled = true;
					if (transaction.future != null) {
						// cancel(false) does not interrupt work already running. Such work
						// finishes, but its result is dropped by the cancelled check in execute.
						transaction.future.cancel(false);
					}
					it.remove();
					cancelled.add(transaction);
				}
			}
		}
		// Runs on the thread that called cancelByTag, which need not be the main thread.
		for (TransactionObject transaction : cancelled) {
			transaction.callback.onTransactionCancelled(transaction.tag, transaction.transactionURL);
		}
	}

	/**
	 * Sets only the flag. Submitted and running transactions are unaffected.
	 */
	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	public boolean isLocked() {
		return locked;
	}
}
