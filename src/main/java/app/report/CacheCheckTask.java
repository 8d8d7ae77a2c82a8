/*
 * Runnable that starts at most one cache report pass at a time. It does nothing while the manager
 * is marked service-active. Otherwise it sets that flag and calls reportCacheData with a
 * CacheDoneTask, which clears the flag again when the pass finishes.
 */
package app.report;

import app.util.SdkLog;

public final class CacheCheckTask implements Runnable {
    public final ReportManager owner;

    public CacheCheckTask(ReportManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!ReportManager.isServiceActive(this.owner)) {
            long startTime = System.currentTimeMillis();
            SdkLog.logDebug("自动线程缓存上报检查:" + String.valueOf(startTime));
            ReportManager.setServiceActive(this.owner, true);
            this.owner.reportCacheData(new CacheDoneTask(this));
            SdkLog.logDebug("自动线程缓存上报检查所用时间:" + (System.currentTimeMillis() - startTime));
        }
    }
}
