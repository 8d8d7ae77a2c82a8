// Stand-in for WheelSurfView (JitPack-only, not served by Maven Central): wheel events.
package com.cretin.www.wheelsruflibrary.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {
    void rotateEnd(int position, String des);

    void rotating(ValueAnimator valueAnimator);

    /**
     * The GO button was tapped; the host starts the spin with startRotate.
     */
    void rotateBefore(ImageView goImg);
}
