// Stand-in for AndroidAutoSize (not served by Maven Central): scales density so the screen width equals the design width.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class DefaultAutoAdaptStrategy implements AutoAdaptStrategy {
    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";

    /**
     * Uses the "design_width_in_dp" meta-data of the application; without it the activity keeps
     * the system density. Cancelled activities are left alone.
     */
    @Override
    public void applyAdapt(Object target, Activity activity) {
        if (AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(target.getClass())) {
            return;
        }
        int designWidth = designWidthDp(activity);
        if (designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = (float) metrics.widthPixels / designWidth;
        float scaledDensity = density * (metrics.scaledDensity / metrics.density);
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    private static int designWidthDp(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getInt(KEY_DESIGN_WIDTH, 0) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
