/*
 * Drives the stat reporter end to end against a local ReportServer. Reports sent at once, batched,
 * or enqueued straight on ReportManager all arrive, and their values keep their types. With the
 * active network cleared, reports stay in cache folders under the files dir; once connectivity is
 * broadcast again they are sent, together with activity rows in tables 86 and 83. await idles the
 * main looper between polls so that work posted there runs while the test waits.
 */
package app.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.report.ReportManager;
import app.upload.DeviceInfo;
import app.upload.ReportRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsumerThreadTest {

    /**
     * The score does not fit in an int, so reading it back as the same long shows that 64-bit
     * values survive the trip.
     */
    private static ContentValues play(String name, boolean won) {
        ContentValues values = new ContentValues();
        values.put("game_id", 7);
        values.put("name", name);
        values.put("score", 123456789012L);
        values.put("won", won);
        return values;
    }

    /**
     * Polls up to 300 times, 100 ms apart (about 30 seconds), idling the main looper on each pass,
     * and fails if the condition still does not hold after that.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void reportsNowBatchedEncryptedAndAfterNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReportServer server = new ReportServer(getClass().getResourceAsStream("/kfmt.dat"), "public");
        // The server's url goes in through setAppKey. The encrypt port and the data stream come
        // from the same server and the same resource, so both ends share one setup.
        ConsumerThread.setAppKey(server.url());
        ConsumerThread.encryptPort = server.tcpPort();
        ConsumerThread.setDatFileInputStream(getClass().getResourceAsStream("/kfmt.dat"));
        ConsumerThread.init(app, "public", new ContentValues(), 3, new DeviceInfo(app));
        // a second init (as after a configuration change) tracks activities once, not twice
        ConsumerThread.init(app, "public", new ContentValues(), 3, new DeviceInfo(app));

        ConsumerThread.report("game_play", play("now", true), true);
        ContentValues unset = play("unset", false);
        // The null won is still sent. The server reads it back as false, as asserted below.
        unset.putNull("won");
        ConsumerThread.report("game_play", unset, true);
        ConsumerThread.report("game_play", play("batched", false), false);
        ReportRequest secret = new ReportRequest();
        // This type 5 request skips ConsumerThread.report and goes through ReportManager's queue
        // directly.
        secret.type = 5;
        secret.tableName = "game_play";
        secret.values = play("secret", true);
        ReportManager.getInstance().enqueue(secret);
        // The wait holds only once the batched row is stored and the server has counted exactly
        // one encrypted envelope.
        await(() -> server.find("game_play", "name", "batched") != null && server.encryptedEnvelopes == 1);
        ReportServer.Record now = server.find("game_play", "name", "now");
        assertEquals(123456789012L, now.values.get("score"));
        assertEquals(true, now.values.get("won"));
        assertEquals(false, server.find("game_play", "name", "batched").values.get("won"));
        ReportServer.Record unsetRecord = server.find("game_play", "name", "unset");
        assertEquals(123456789012L, unsetRecord.values.get("score"));
        assertEquals(false, unsetRecord.values.get("won"));

        // offline: kept in the cache, sent when the network comes back
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the offline row must not reach the server. The pause that
        // follows is expected to leave two files in urgent and one in batch.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConsumerThread.report("game_play", play("offline", false), true);
        Robolectric.buildActivity(Activity.class).setup().pause();
        File cache = new File(app.getFilesDir(), "infoc_sdk_s");
        await(() -> count(new File(cache, "urgent")) == 2 && count(new File(cache, "batch")) == 1);
        assertNull(server.find("game_play", "name", "offline"));

        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Moves the main looper's clock 21 seconds ahead so that delayed work queued on it falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        await(() -> server.find("game_play", "name", "offline") != null && server.find("86", null, null) != null);
        assertEquals("android.app.Activity", server.find("86", null, null).values.get("activity_name"));
        // Table 86 holds exactly one row after two init calls. This is the check behind the
        // comment at the second init.
        assertEquals(1, server.records.stream().filter(r -> r.table.equals("86")).count());
        assertNotNull(server.find("83", null, null));
        server.stop();
    }

    private static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }
}
