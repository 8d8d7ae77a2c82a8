/*
 * Reports timing and download-rate figures for successive game-loading steps through one shared
 * SceneReporter. initStartTime sets the load start and clears the set of reported steps.
 * initGameInfo tags the reporter with a trace id built from that start time. report then sends
 * each named step at most once per load. Each report carries the time since load start, the
 * previous step and a received-data rate measured from the last "start" or "init_webview" step.
 */
package com.cmcm.cmgame.activity;

import android.net.TrafficStats;

import androidx.collection.ArraySet;

import com.cmcm.cmgame.report.SceneReporter;
import com.cmcm.cmgame.utils.AppUtils2;

public class LoadCostReporter {
    public static final String SCENE_START ="start";
    public static final String SCENE_LOAD_URL = "load_url";
    public static final String SCENE_WEBVIEW = "init_webview";
    public static final String SCENE_PAGE_FINISH = "page_finish";
    public static final String SCENE_LOAD_START = "game_load_start";
    public static final String SCENE_LOADER_JS = "game_loaderjs";
    public static final String SCENE_CMPLAY_JS = "game_cmplayjs";
    public static final String SCENE_LOAD_FINISH = "game_load_finished";
    public static final String SCENE_GAME_TOKEN_EMPTY = "game_token_empty";
    public static final String SCENE_REFRESH = "refresh_click";
    public static final String SCENE_MAIN_START = "game_main_start";
    public static final String SCENE_EXIT_CLICK = "exit_click";
    public static final String SCENE_EXIT_GAME = "exit_game";
    public static final String SCENE_CLICK_HOME = "exit_home";

    /**
     * Created lazily by getInstance with double-checked locking; volatile lets other threads see a
     * fully built object.
     */
    public static volatile LoadCostReporter instance;

    /**
     * Baseline taken from getTotalRxBytes at the last start or init_webview step, in kilobytes.
     */
    public long startRxBytes;
    public long startTime;

    public long loadStartTime = 0;
    public String lastScene;
    /**
     * Steps already sent since the last initStartTime; repeated report calls for them are dropped.
     */
    public ArraySet<String> reportedScenes = new ArraySet<>();
    public SceneReporter reporter = new SceneReporter();

    /**
     * Kilobytes received since the baseline, scaled to a per-second rate: 600 more KB over a
     * costTime of 2000 ms gives 600 * 1000 / 2000 = 300. report ensures costTime is at least 1.
     */
    private int calcRxRate(int costTime) {
        long totalRxBytes = getTotalRxBytes();
        return (int) (totalRxBytes - startRxBytes) * 1000 / costTime;
    }

    public static LoadCostReporter getInstance() {
        if (instance == null) {
            synchronized (LoadCostReporter.class) {
                if (instance == null) {
                    instance = new LoadCostReporter();
                }
            }
        }
        return instance;
    }
    public long getTotalRxBytes() {
        // Returns 0 without an application. The per-uid counter only tests whether traffic stats
        // are supported; the value returned is the device-wide total divided by 1024.
        if (AppUtils2.getApplication() == null) {
            return 0;
        } else {
            return (TrafficStats.getUidRxBytes(AppUtils2.getApplication().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED
                    ? 0 : (TrafficStats.getTotalRxBytes() / 1024));
        }
    }

    public void initGameInfo(String gameId, String gameName, String gameType, boolean isX5) {
        // The suffix is loadStartTime, so initStartTime must run first; otherwise the id ends in
        // "_0".
        String _traceId = AppUtils2.getTraceIdPrefix() + "_" + loadStartTime;
        AppUtils2.setTraceId(_traceId);
        reporter.setTraceId(_traceId);
        reporter.setGameType(gameType);
        reporter.setGameName(gameName);
        reporter.setGameId(gameId);
        reporter.network();
        setX5(isX5);
    }

    public void initStartTime(long startTime) {
        loadStartTime = startTime;
        reportedScenes.clear();
    }

    /**
     * 加载步骤分析上报
     *
     */
    public void report(String step) {
        // Each step is sent once per load; initStartTime or a refresh clears this set.
        if (reportedScenes.contains(step)) {
            return;
        }
        reportedScenes.add(step);
        reporter.setScene(step);
        // The start step has no predecessor and a cost of 0. Every other step reports the
        // milliseconds since loadStartTime and the previous step's name.
        if(SCENE_START.equals(step)) {
            reporter.setLastScene("");
            reporter.setCostTime(0);
        } else {
            reporter.setLastScene(lastScene);
            reporter.setCostTime((int) (System.currentTimeMillis() - loadStartTime));
        }
        // start and init_webview reset the rate baseline and report a rate of 0; later steps
        // measure from that baseline.
        if (SCENE_WEBVIEW.equals(step) || SCENE_START.equals(step)) {
            startRxBytes = getTotalRxBytes();
            startTime = System.currentTimeMillis();
            reporter.setRxRate(0);
        } else {
            int costTime = (int)(System.currentTimeMillis() - startTime);
            // Two steps in the same millisecond would divide by zero, so the minimum cost is 1 ms.
            if(0 == costTime) {
                costTime = 1;
            }
            reporter.setRxRate(calcRxRate(costTime));
        }
        // Saved after this report is built, so the next step names this one as its predecessor.
        lastScene = step;
        // Blanks extra info and remark on the shared reporter before sending.
        reporter.setExtraInfo("").setRemark("").report();
    }

    public void setIsFirst(boolean isFirst) {
        // Load type 1 marks a first load and 2 a repeat load; setRefresh uses 3.
        reporter.setLoadType(isFirst ? 1 : 2);
    }

    public void setRefresh(boolean isRefresh) {
        // A refresh also restarts timing and clears the reported steps, so the whole sequence can
        // be sent again; false changes nothing.
        if(isRefresh) {
            reporter.setLoadType(3);
            initStartTime(System.currentTimeMillis());
        }
    }

    /**
     * Unlike initStartTime, this keeps the set of reported steps.
     */
    public void setStartTime(long mStartTime) {
        this.loadStartTime = mStartTime;
    }

    public void setX5(boolean isX5) {
        // WebView type 2 marks X5 and 1 any other WebView.
        int realReport = isX5 ? 2:1;
        reporter.setWebViewType((short)realReport);
    }
}
