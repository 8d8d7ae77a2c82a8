/*
 * Handler bound to the background looper that LogReporter creates. Every message LogReporter posts
 * is processed here in order on that one thread, so caching, scheduled flushes and immediate
 * uploads run one after another.
 */
package com.tencent.klevin.b.logupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.klevin.protocol.logreport.MsgItem;

public final class LogHandler extends Handler {
    public LogHandler(Looper looper) {
        super(looper);
    }

    // 1: cache the log, 2: scheduled batch upload, 4: upload the log at once
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 1:
                    LogReporter.cacheLog((MsgItem)msg.obj);
                    break;
                case 2:
                    // Clearing the flag before flushing lets the next addToCache or requestFlush
                    // queue a new delayed flush; if it stayed true, scheduleFlush would return
                    // early forever and no later batch would be sent.
                    LogReporter.setScheduled(false);
                    LogReporter.flush();
                    break;
                case 4:
                    LogReporter.uploadItem((MsgItem)msg.obj);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
