/*
 * Collects SDK log entries and uploads them to a server, either at once or in batches. reportLog
 * and reportCgiRealTime build a MsgItem and post it to a low-priority HandlerThread through
 * LogHandler. Items are either uploaded alone or appended to pendingLogs, and appending schedules
 * a delayed flush that sends up to uploadBatchSize items. The reply, handled by LogUploadListener,
 * can change the level, batch size and interval and request the next flush. scheduleFlush skips
 * queueing while uploadScheduled is set, and LogHandler clears it when the flush runs.
 */
package com.tencent.klevin.b.logupload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.klevin.KleinManager;
import com.tencent.klevin.core.config.EnvConfig;
import com.tencent.klevin.protocol.logreport.MsgItem;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiReq;
import com.tencent.klevin.protocol.sspservice.App;
import com.tencent.klevin.protocol.sspservice.Device;
import com.tencent.klevin.protocol.sspservice.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LogReporter {
	/**
	 * Logs waiting for a batch upload, oldest first; addToCache appends and uploadBatch removes
	 * from the head, both synchronized on the class.
	 */
	public static List<MsgItem> pendingLogs = new LinkedList<>();

	/**
	 * Highest level that is kept: shouldReport drops any item whose level is greater, so with 4 a
	 * level-5 item is discarded before it is built.
	 */
	public static int reportLevel = 4;

	/**
	 * Created lazily by initHandler; volatile so a thread that sees it non-null also sees the
	 * fully built LogHandler.
	 */
	public static volatile Handler handler = null;

	/**
	 * Maximum items per flush; with 45 pending and a size of 30, one flush sends 30 and leaves 15.
	 */
	public static int uploadBatchSize = 30;

	/**
	 * When false, scheduleFlush returns at once, so cached logs are sent only when flush is called
	 * directly.
	 */
	public static boolean autoUpload = true;

	public static volatile boolean uploadScheduled = false;

	/**
	 * Delay before a scheduled flush runs; the server sends it in seconds and LogUploadListener
	 * multiplies it by 1000.
	 */
	public static int uploadIntervalMillis = 10000;

	/**
	 * Always posts through enqueue, so the item is cached for batching whatever its level, unlike
	 * reportCgiRealTime.
	 */
	public static void reportLog(String cmd, String msg, int logLevel) {
		try {
			if (!shouldReport(logLevel)) {
				return;
			}
			MsgItem log = buildMsgItem(
					"Log", // module
					"", // requestID
					cmd,
					"0",// resultCode
					"", // resultMsg
					"",
					logLevel,
					msg,
					"", // reportState
					null,
					0);

			enqueue(log);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts through sendMessage, so a level-0 item skips the cache and is uploaded on its own; any
	 * exception is printed, not thrown to the caller.
	 */
	@SuppressLint("DefaultLocale")
	public static void reportCgiRealTime(String module, String requestID, String cmd,
							   int resultCode, String resultMsg, String param,
							   int logLevel, String msg, String reportState,
							   Position position, int costTime) {
		try {
			if (!shouldReport(logLevel)) {
				return;
			}

			MsgItem log = buildMsgItem(
					module, // module
					requestID, // requestID
					cmd,
					String.valueOf(resultCode),// resultCode
					resultMsg, // resultMsg
					param,
					logLevel,
					msg,
                    reportState, // reportState
                    position,
                    costTime);
			String logString = "reportCgiRealTime: module:%s requestID:%s cmd:%s" +
					" resultCode:%d resultMsg:%s param:%s msg:%s reportState:%s costTime:%d";
			logString = String.format(logString,
					module,requestID,cmd,resultCode,resultMsg,param,msg,reportState,costTime);
			sendMessage(log);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendMessage(MsgItem log) {
		if (handler == null) {
			initHandler();
		}
		Message msg = handler.obtainMessage();
		// Level 0 maps to message 4 (upload now) and any other level to 1 (cache); for example,
		// log_level 0 is sent alone while 3 waits for the next batch.
		msg.what = log.log_level == 0 ? 4 : 1;
		msg.obj = log;
		handler.sendMessage(msg);
	}

	public static void uploadSingle(MsgItem log) {
		List<MsgItem> logs = Collections.singletonList(log);
		uploadLogs(logs);
	}

	public static void uploadLogs(List<MsgItem> logs) {
		uploadLogs(logs,false);
	}

	public static void uploadLogs(List<MsgItem> logs, boolean batchUpload) {
		if (logs == null || logs.size() == 0) {
			return;
		}
		App app = KleinManager.getInstance().getApp();
		Device device = KleinManager.getInstance().getDevice();
		SDKReportLogCgiReq cgiReq;
		cgiReq = new SDKReportLogCgiReq(String.valueOf(1),
				EnvConfig.env.equals("1")?"dev":"prod", logs, app, device);
		// Each upload gets a new LogUploadListener, so the server's reply is fed back into these
		// static settings.
		LogUploader.upload(cgiReq, new LogUploadListener());
	}

	public static void enqueue(MsgItem log) {
		if (handler == null) {
			initHandler();
		}
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = log;
		handler.sendMessage(msg);
	}

	/**
	 * Callers test handler without a lock, and this recheck under the class lock stops two racing
	 * threads from each starting a HandlerThread.
	 */
	public static synchronized void initHandler() {
		if (handler != null) {
			return;
		}
		HandlerThread thread = new HandlerThread("LOG_REPORT");
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		handler = new LogHandler(thread.getLooper());
	}

	public static void requestFlush() {
		scheduleFlush();
	}

	/**
	 * Sets the flag before posting message 2 with the current uploadIntervalMillis; a later change
	 * to the interval affects only flushes scheduled after it.
	 */
	public static void scheduleFlush() {
		if (uploadScheduled || !autoUpload) {
			return;
		}
		uploadScheduled = true;
		if (handler == null) {
			initHandler();
		}
		handler.sendEmptyMessageDelayed(2, uploadIntervalMillis);
	}

	public static void flush() {
		uploadBatch();
	}

	/**
	 * Takes at most uploadBatchSize items from the head, oldest first, removes them and uploads
	 * them. For example, 45 pending with size 30 sends items 0 to 29 and keeps 15, while 12
	 * pending sends all 12 and empties the list.
	 */
	public static synchronized void uploadBatch() {
		List<MsgItem> uploadList = new ArrayList<>();
		if (pendingLogs.size() > uploadBatchSize) {
			// Copies the subList view before clearing it; clearing the view removes those same
			// items from pendingLogs.
			uploadList.addAll(pendingLogs.subList(0, uploadBatchSize));
			pendingLogs.subList(0, uploadBatchSize).clear();
		} else {
			uploadList.addAll(pendingLogs);
			pendingLogs.clear();
		}
		String logString = "===uploadWithCgiBatch=== length:"+uploadList.size();
		uploadLogs(uploadList, true);
	}

	public static void cacheLog(MsgItem log) {
		addToCache(log);
	}

	public static synchronized void addToCache(MsgItem log) {
		// Drops the oldest item once the list holds more than 1000, so heavy logging cannot grow
		// it without bound.
		if (pendingLogs.size() > 1000) {
			pendingLogs.remove(0);
		}
		pendingLogs.add(log);
		// Every add tries to schedule a flush, but only the first one since the last flush queues
		// a message.
		scheduleFlush();
	}

	public static void uploadItem(MsgItem msg) {
		uploadSingle(msg);
	}

	public static List getPendingLogs() {
		return pendingLogs;
	}

	public static MsgItem buildMsgItem(String module, String requestID, String cmd,
										String resultCode, String resultMsg, String param,
										int logLevel, String msg, String reportState,
										Position position, int costTime) {
		// The timestamp is taken here, at report time, not when the item is uploaded.
		MsgItem log = new MsgItem.Builder()
				.module(module)
				.request_id(requestID)
				.cmd(cmd)
				.result_code(resultCode)
				.err_msg(resultMsg)
				.param(param)
				.log_level(logLevel)
				.message(msg)
				.msg_timestamp(System.currentTimeMillis())
				.report_state(reportState)
				.positions(position)
				.cost_time(costTime)
				.build();
		return log;
	}

	public static boolean shouldReport(int logLevel) {
		return logLevel <= reportLevel;
	}

	public static int setReportLevel(int reportLevel) {
		LogReporter.reportLevel = reportLevel;
		return reportLevel;
	}

	public static int getReportLevel() { return reportLevel; }

	public static boolean setScheduled(boolean scheduled) {
		uploadScheduled = scheduled;
		return scheduled;
	}

	public static int setUploadBatchSize(int uploadBatchSize) {
		LogReporter.uploadBatchSize = uploadBatchSize;
		return uploadBatchSize;
	}

	public static int getBatchSize() { return uploadBatchSize; }

	public static int setUploadIntervalMillis(int interval) {
		LogReporter.uploadIntervalMillis = interval;
		return interval;
	}

	public static int getUploadIntervalMillis() {
		return uploadIntervalMillis;
	}
}
