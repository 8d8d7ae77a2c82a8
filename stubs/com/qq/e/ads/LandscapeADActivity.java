// Stand-in for the GDT (Tencent Youlianghui) ad SDK landscape ad screen (only its class is referenced).
package com.qq.e.ads;

import android.app.Activity;

public class LandscapeADActivity extends Activity {
}
