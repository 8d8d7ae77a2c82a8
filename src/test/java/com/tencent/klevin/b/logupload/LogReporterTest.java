/*
 * Drives LogReporter through the Klevin SDK against a local LogCgiServer. Two logs are reported,
 * and the test checks that nothing is sent before the main looper is advanced by 10 seconds. It
 * then waits for the upload and for LogReporter to take the server's settings. Finally it checks
 * the sent items and app package, a MsgItem round trip through ADAPTER, and that no logs remain
 * pending.
 */
package com.tencent.klevin.b.logupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.klevin.KleinManager;
import com.tencent.klevin.base.callback.KleinResponseCallback;
import com.tencent.klevin.protocol.logreport.MsgItem;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import klevinlog.LogCgiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogReporterTest {

    @Test
    public void batchesLogsUploadsThemAndTakesTheServersSettings() throws Exception {
        // The three numbers come back in the final asserts as report level 2, batch size 5 and an
        // upload interval of 3000 ms.
        LogCgiServer server = new LogCgiServer(2, 5, 3);
        KleinManager.logServerUrl = server.url();
        KleinManager.getInstance().initKleinAdSDK(RuntimeEnvironment.getApplication(), "{}", new KleinResponseCallback() {
            @Override
            public void onEvent(int i) {
            }

            @Override
            public void onFail(int i) {
            }

            @Override
            public void onSuccess(int i) {
            }
        });

        LogReporter.reportLog("init", "first", 1);
        LogReporter.reportLog("load", "second", 3);
        // Polls up to 100 times at 50 ms each (5 s) for both logs to be pending, and goes on
        // either way once the limit is reached.
        for (int i = 0; i < 100 && LogReporter.getPendingLogs().size() < 2; i++) Thread.sleep(50);
        assertEquals(0, server.requests.size());

        // idleFor moves the main looper's clock ahead by 10 s, running the delayed tasks that fall
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Alternates idle() with a sleep for up to 100 rounds, until the server's interval has
        // been taken.
        for (int i = 0; i < 100 && LogReporter.getUploadIntervalMillis() != 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        SDKReportLogCgiReq sent = server.requests.get(0);
        assertEquals(2, sent.msg_items.size());
        // The items keep the order in which they were reported.
        assertEquals("second", sent.msg_items.get(1).message);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.app.app_pkg);
        assertEquals(2, LogReporter.getReportLevel());
        assertEquals(5, LogReporter.getBatchSize());
        assertEquals(3000, LogReporter.getUploadIntervalMillis());

        MsgItem item = sent.msg_items.get(0);
        assertEquals(item, MsgItem.ADAPTER.decode(MsgItem.ADAPTER.encode(item)));
        assertTrue(LogReporter.getPendingLogs().isEmpty());
        server.stop();
    }
}
