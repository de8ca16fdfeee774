/*
 * Limits concurrent HTTP work to MAX_CONNECTIONS threads. push queues a task and starts it if a
 * slot is free, and didComplete frees a slot and starts the next queued task.
 */
package com.lanrorix.guessfruit.http;

import java.util.ArrayList;

public class HttpConnectionManager {

	private static HttpConnectionManager instance;
	
	public static final int MAX_CONNECTIONS = 5;
	
	private ArrayList<Runnable> activeList = new ArrayList<Runnable>();
	private ArrayList<Runnable> queueList = new ArrayList<Runnable>();
	
	public static HttpConnectionManager getInstance() {
		if (instance == null)
			instance = new HttpConnectionManager();
		return instance;
	}
	
	// 开始队列的下一个线程
	private void startNext() {
		if (!queueList.isEmpty()) {
			Runnable task = queueList.get(0);
			queueList.remove(0);
			activeList.add(task);
			(new Thread(task)).start();
		}
	}
	
	// 清空队列缓存
	public void cleanQueue() {
		queueList.clear();
		activeList.clear();
	}
	
	// http完成，调入队列的下一个线程
	public void didComplete(Runnable task) {
		activeList.remove(task);
		startNext();
	}
	
	// 新http线程请求队列
	public void push(Runnable task) {
		queueList.add(task);
		// A slot is freed only by didComplete, so a task that never reports back keeps its slot.
		if (activeList.size() < MAX_CONNECTIONS)
			startNext();
	}
	
}
