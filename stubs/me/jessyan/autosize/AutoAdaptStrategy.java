// Stand-in for AndroidAutoSize (not served by Maven Central): per-activity adapt hook.
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
