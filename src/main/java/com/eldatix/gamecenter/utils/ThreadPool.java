/*
 * Runs background work on separate thread pools, one per kind of task, and posts runnables to the
 * main thread under a token so they can be cancelled. Each pool sits in a static field, is built
 * on the first call that needs it and is reused by later calls. The scan pool can be shut down and
 * rebuilt, and the queue pool is rebuilt if it is found shut down or terminated. The
 * scheduled-delay pool is exposed so callers can inspect or stop it.
 */
package com.eldatix.gamecenter.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

	private static final int HTTP_POOL_SIZE = 8;
	private static ExecutorService queueTask;//队列装载线程池
	/**
	 * Read once when the class loads and used to size the pools; with 4 cores the normal pool gets
	 * 9 threads, the HTTP pool 32, and the download and scan pools up to 64.
	 */
	private static final int NUMBER_OF_CPU_CORES = Runtime.getRuntime().availableProcessors();
	private static final int NORMAL_POOL_SIZE = 16;
	private static ExecutorService normalTask;//常规线程池
	private static ExecutorService downloadTask;//下载线程池
	private static ExecutorService scanTask;//扫描线程池
	private static ExecutorService httpTask;
	private static ExecutorService installTask;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread.
	 */
	private static Handler sHandler = new Handler(Looper.getMainLooper());
	private static ScheduledExecutorService scheduledTask;
	private static ScheduledExecutorService scheduledDelayTask;

	public static void enqueueToMainThread(Object token,Runnable r) {
		enqueueToMainThread(token,r,0);
	}
	public static void enqueueToMainThread(Object token,Runnable r,long delay) {
		// Posting with the token lets removeFromMainThreadByTag cancel it later; the time is
		// uptime plus delay, so a delay of 0 runs it as soon as the main loop is free.
		sHandler.postAtTime(r,token, SystemClock.uptimeMillis()+delay);
	}
	public static void removeFromMainThreadByTag(Object token) {
		// A null token removes every pending callback and message on this handler.
		sHandler.removeCallbacksAndMessages(token);
	}

	public static synchronized void executeNormalTask(Runnable r) {
		if(normalTask == null) {
			// The pool has a fixed size because core and max are equal, and its queue is
			// unbounded, so extra tasks wait instead of being rejected; the method is synchronized
			// so that concurrent first calls build only one pool.
			normalTask = new ThreadPoolExecutor(NUMBER_OF_CPU_CORES*2+1, NUMBER_OF_CPU_CORES*2+1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		}
		normalTask.execute(r);
	}

	public static void executeHttpTask(Runnable r) {
		if(httpTask == null) {
			httpTask = Executors.newFixedThreadPool(NUMBER_OF_CPU_CORES*HTTP_POOL_SIZE);
		}
		httpTask.execute(r);
	}
	
	/**
	 * 静默安装任务，单线程顺序执行
	 */
	public static void executeSilentInstallTask(Runnable r) {
		if(installTask == null) {
			// One worker thread, so silent installs run one at a time in submission order.
			installTask = Executors.newSingleThreadExecutor();
		}
		installTask.execute(r);
	}
	
	
	
	
	/**
	 * 
	 * 创建一个可根据需要创建新线程的线程池，但是在以前构造的线程可用时将
重用它们。
	 * 下载任务
	 */
	public static void executeDownloadTask(Runnable r) {
		if(downloadTask == null) {
			// With no core threads and a SynchronousQueue, each task goes to an idle thread or to
			// a new one, up to cores*16 threads; beyond that, execute throws
			// RejectedExecutionException. Idle threads end after 10 seconds.
			downloadTask = new ThreadPoolExecutor(0, NUMBER_OF_CPU_CORES*NORMAL_POOL_SIZE, 10, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}
		downloadTask.execute(r);
	}
	
	
	/**
	 * 队列任务，单线程依次执行
	 */
	public static void executeQueueTask(Runnable r){
		if(queueTask == null || queueTask.isShutdown() || queueTask.isTerminated()
				){
			// One worker thread with an unbounded queue runs tasks one after another;
			// DiscardPolicy drops a rejected task silently instead of throwing.
			queueTask = new ThreadPoolExecutor(1, 1, 10,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
					Executors.defaultThreadFactory(),
					new ThreadPoolExecutor.DiscardPolicy());
		}
		queueTask.execute(r);
	}
	
	
	public static void executeScheduledTask(Runnable r, int time) {
		if(scheduledTask == null) {
			scheduledTask = Executors.newScheduledThreadPool(NORMAL_POOL_SIZE);
		}
		scheduledTask.schedule(r, time, TimeUnit.MILLISECONDS);
	}

	
	
	public static void executeScheduleDelayTask(Runnable r,int time,int period) {
		if(scheduledDelayTask == null) {
			scheduledDelayTask = Executors.newScheduledThreadPool(NORMAL_POOL_SIZE);
		}
		// The first run comes after time ms, and each later run starts period ms after the
		// previous one finishes.
		scheduledDelayTask.scheduleWithFixedDelay(r, time, period,TimeUnit.MILLISECONDS);
		
	}
	
	
	/**
	 * Returns null until executeScheduleDelayTask has been called.
	 */
	public static ScheduledExecutorService scheduledDelayTaskStatus(){
		return scheduledDelayTask;
	}
	
	
	/**
	 * 扫描任务
	 */
	public static void executeScanTask(Runnable r){
		if(scanTask == null) {
			// Keeps cores*2 threads alive and holds no queue, so a task beyond cores*16 running
			// threads is rejected.
			scanTask = new ThreadPoolExecutor(NUMBER_OF_CPU_CORES*2, NUMBER_OF_CPU_CORES*NORMAL_POOL_SIZE, 10, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}
		scanTask.execute(r);
		
	}
	public static void shutDownScanTask(){
		if(scanTask != null){
			// This interrupts running scans; clearing the field makes the next executeScanTask
			// build a new pool.
			scanTask.shutdownNow();
			scanTask = null;
		}
	}

}
