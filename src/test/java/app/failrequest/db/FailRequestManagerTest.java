/*
 * Checks the insert rules of the failed-request store through one shared instance. A second type
 * "2" request in the same hour is not stored, a type "1" request is stored anyway, a repeated id
 * updates its row, and a row updated to status 0 no longer comes back as pending.
 */
package app.failrequest.db;

import static org.junit.Assert.assertEquals;

import app.failrequest.FailRequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FailRequestManagerTest {

    /**
     * Builds a request at the given minute of one fixed hour, with seconds at 5, so minutes 10, 40
     * and 50 all fall in that same hour.
     */
    private static FailRequestInfo request(String id, String type, int minute, int status) {
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MAY, 1, 14, minute, 5);
        FailRequestInfo info = new FailRequestInfo();
        info.id = id;
        info.activeType = type;
        info.activeFrom = "launcher";
        info.requestTime = time.getTimeInMillis();
        info.requestStatus = status;
        return info;
    }

    @Test
    public void keepsOneRequestPerHourUnlessTypeOneAndUpdatesById() {
        FailRequestManager store = FailRequestManager.getInstance(RuntimeEnvironment.getApplication());

        store.insertOrUpdate(request("a", "2", 10, 1));
        store.insertOrUpdate(request("b", "2", 40, 1));   // same hour, dropped
        store.insertOrUpdate(request("c", "1", 50, 1));   // type 1 always kept
        // Status 0 here is what takes "a" out of the pending list, while countById still finds its
        // single row.
        store.insertOrUpdate(request("a", "2", 20, 0));   // same id: updated, no longer pending

        assertEquals(1, store.countById("a"));
        assertEquals(0, store.countById("b"));
        List<FailRequestInfo> pending = store.queryPendingRequests();
        assertEquals(1, pending.size());
        assertEquals("c", pending.get(0).id);
        // The period is the request time cut back to its hour: minute 50, second 5 become
        // 14:00:00.
        assertEquals("2024-05-01 14:00:00", pending.get(0).requestTimePeriod);
    }
}
