// Stand-in for the launcher shortcut-support checker used by the game SDK (not on any registry): asks the system whether the launcher pins shortcuts.
package launcher.shortcut.support.check;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

public final class ShortcutSupportChecker {
    public static final int UNSUPPORTED = -1;
    public static final int SUPPORTED = 1;

    private ShortcutSupportChecker() {
    }

    public static int getSupportState(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context) ? SUPPORTED : UNSUPPORTED;
    }
}
