/*
 * Records when activities pause and resume so that page display time can be reported and sessions
 * can roll over. Both callbacks read and write the times held on the shared ReportManager
 * singleton. On pause, when upload is enabled, it queues a type 7 request for table "86" that
 * carries the last resume time, this pause time and the activity's local class name, and then asks
 * the manager to report cached data. On resume it stamps resumeTime and starts a new session id
 * when the app was away long enough. The other callbacks are empty.
 */
package app.report;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.os.Bundle;

import app.stat.ConsumerThread;
import app.upload.ReportRequest;
import app.util.SdkLog;
import app.util.SessionUtils;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {


    /**
     * Wall-clock milliseconds of the most recent pause seen by this tracker instance, kept apart
     * from the manager's own pauseTime.
     */
    public long lastPauseTime;
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        SdkLog.logDebug(" onActivityPaused name:" + activity.getLocalClassName());
        this.lastPauseTime = System.currentTimeMillis();

        // 处理页面打开持续时长
        ReportManager manager = ReportManager.getInstance();
        String pageName = activity.getLocalClassName();
        SdkLog.logDebug("======== onPause name:" + String.valueOf(pageName));

        // Stored on the manager rather than here, so the next onActivityResumed, whichever
        // activity it belongs to, measures the gap from this moment.
        manager.pauseTime = System.currentTimeMillis();
        if (ConsumerThread.isUploadEnabled()) {
            ContentValues values = new ContentValues();
            // resume_time is the stamp left by the preceding onActivityResumed. These three keys
            // are the ones PacketBuilder.encodeEvent reads for event 86.
            values.put("resume_time", manager.resumeTime);
            values.put("pause_time", manager.pauseTime);
            values.put("activity_name", pageName);

            ReportRequest item = new ReportRequest();
            item.type = 7;
            item.values = values;
            item.tableName = "86";
            ReportManager.getInstance().enqueue(item);
        }

        SdkLog.logDebug("onPause 事件尝试检查缓存数据:" + String.valueOf(pageName));
        // IdleTask.execute is empty, so nothing runs after this cache pass completes.
        manager.reportCacheData(new IdleTask(manager));

    }

    @Override
    public final void onActivityResumed(Activity activity) {

        SdkLog.logDebug(" onActivityResumed name:" + activity.getLocalClassName());

        // 处理页面打开持续时长
        ReportManager manager = ReportManager.getInstance();
        SdkLog.logDebug("======== onResume name:" + activity.getLocalClassName());
        manager.resumeTime = System.currentTimeMillis();
        // 生成新会话
        if (manager.resumeTime - manager.pauseTime > (30 * 1000L)) {
            // 30s 超时获取新sessionId
            String sessionId = SessionUtils.generateSessionId();
            manager.sessionId = sessionId;
            SdkLog.logDebug("setSessionid:" + String.valueOf(sessionId));
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity , Bundle bundle) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

}
