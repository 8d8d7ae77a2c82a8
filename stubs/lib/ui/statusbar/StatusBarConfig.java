// Stand-in for an in-house status bar helper (not on any registry): thin delegate to ImmersionBar.
package lib.ui.statusbar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

public final class StatusBarConfig {
    private final ImmersionBar bar;

    private StatusBarConfig(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static StatusBarConfig with(Activity activity) {
        return new StatusBarConfig(activity);
    }

    public StatusBarConfig statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public void init() {
        bar.init();
    }
}
