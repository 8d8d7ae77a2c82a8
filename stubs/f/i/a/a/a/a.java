// Stand-in for an unidentified library class (obfuscated name) called once after analytics init: plain no-op.
package f.i.a.a.a;

import android.content.Context;

public final class a {
    private a() {
    }

    public static void b(Context context) {
    }
}
