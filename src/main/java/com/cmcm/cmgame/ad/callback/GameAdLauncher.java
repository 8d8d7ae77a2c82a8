/*
 * Starts an H5 game and can close ad SDK activities. launch reads the request_permission_switch ad
 * config, defaulting to false. When that switch is on or ConstUtils reports a restricted state,
 * the game opens at once only if permissions are already granted; otherwise
 * PermissionRequestActivity is asked, with a PermissionGrantedCallback that opens the same game
 * after the grant. finishActivitiesByName reads the process's activity records by reflection and
 * finishes the first activity whose class name is in the given list, such as the reward or
 * full-screen names kept here.
 */
package com.cmcm.cmgame.ad.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.PermissionRequestActivity;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.PlayReport;
import com.cmcm.cmgame.utils.ConstUtils;
import com.cmcm.cmgame.utils.GameAdUtils;
import com.cmcm.cmgame.utils.PermissionUtils;

import java.lang.reflect.Field;
import java.util.Map;

public class GameAdLauncher {

    /**
     * Full class names are needed because getLocalClassName returns the full name for classes
     * outside the app's own package.
     */
    public static final String[] rewardActivityNames = new String[]{
        "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"
};

    public static final String[] fullScreenActivityNames = new String[]{
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"
};
    public static void launch(Context context, GameInfo gameInfo, final PlayReport.PlayReportEntry reportCallback) {
        final Boolean enabled = GameAdUtils.getTypedAdConfigValue(
                "", "request_permission_switch",
                false, boolean.class);
        // With the switch off and no restriction, permissions are not checked at all.
        if (enabled || ConstUtils.isRestricted()) {
            if (PermissionUtils.isGranted()) {
                H5GameActivity.showGameWithGameInfo(context, gameInfo, reportCallback);
            } else {
                // The callback keeps the same context, game and report entry, so the granted path
                // opens exactly what a direct launch would; 1 is the request code passed on.
                PermissionRequestActivity.requestPermission(context, new PermissionGrantedCallback(context, gameInfo, reportCallback), 1);
            }
        } else {
            H5GameActivity.showGameWithGameInfo(context, gameInfo, reportCallback);
        }
    }


    /**
     * Only the reward list has a getter; the full-screen list is reachable through its public
     * field.
     */
    public static String[] getRewardActivityNames() {
        return rewardActivityNames;
    }

    /**
     * Finishes the first running activity whose local class name is one of the given names.
     *
     * @param activityNames       Allow to finish activities name
     * @return true if an activity was finished
     */
    public static boolean finishActivitiesByName(@NonNull Application application,String[] activityNames) {

        // Each step reads a private field: Application.mLoadedApk, then its mActivityThread, then
        // that thread's mActivities map of activity records. Any missing field or access failure
        // throws, and the catch turns it into false.
        try {
            Field loadApk = Application.class.getDeclaredField("mLoadedApk");
            loadApk.setAccessible(true);
            Object apk = loadApk.get(application);
            Field mActivityThread = apk.getClass().getDeclaredField("mActivityThread");
            mActivityThread.setAccessible(true);
            Object ActivityThread = mActivityThread.get(apk);
            Field mActivities = ActivityThread.getClass().getDeclaredField("mActivities");
            mActivities.setAccessible(true);
            Object activities = mActivities.get(ActivityThread);
            // If the value is not a Map, nothing is scanned and the method returns false.
            if (activities instanceof Map) {
                Map arrayMap = (Map) activities;
                for (Object o : arrayMap.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    Object activityRecord = entry.getValue();
                    Class activityRecordClass = activityRecord.getClass();
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // Each record's activity field holds the live Activity, and every one is
                    // logged before matching.
                    Activity activity = (Activity) activityField.get(activityRecord);
                    Logger2.d("gamesdk_TTReward",
                        "activity name = "
                            + activity.getPackageName()
                            + ","
                            + activity.getLocalClassName());

                    // Only one activity is finished per call, in map iteration order; if both
                    // reward activities are open, a second call is needed for the other.
                    for (String activitieName : activityNames) {
                        if (TextUtils.equals(activitieName, activity.getLocalClassName())) {
                            activity.finish();
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
