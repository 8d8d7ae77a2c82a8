package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.eldatix.gamecenter.R;

/**
 * Bottom sheet to pick the avatar source: take a photo or choose one from the album.
 */
public class CameraDialog extends Dialog {

    public CameraDialog(Context context, DtatListener listener) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_camera);
        findViewById(R.id.tv_photograph).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.pai();
            }
        });
        findViewById(R.id.tv_album).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.tu();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        placeAtBottom(getWindow());
    }

    static void placeAtBottom(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public interface DtatListener {
        /**
         * Take a photo with the camera.
         */
        void pai();

        /**
         * Choose a picture from the album.
         */
        void tu();
    }
}
