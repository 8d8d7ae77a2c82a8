// Stand-in for the GDT (Tencent Youlianghui) ad SDK landscape rewarded video screen (only its class is referenced).
package com.qq.e.ads;

import android.app.Activity;

public class RewardvideoLandscapeADActivity extends Activity {
}
