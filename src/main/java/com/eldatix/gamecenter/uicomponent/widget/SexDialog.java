/*
 * Dialog shown at the bottom with man, woman and cancel rows. Tapping a sex row dismisses the
 * dialog, then passes the label from string resources and the code "1" or "2" to the listener.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.Context;

import com.eldatix.gamecenter.R;

/**
 * Bottom sheet to pick the sex; hands back the label and its code ("1" man, "2" woman).
 */
public class SexDialog extends Dialog {

    public SexDialog(Context context, DtatListener listener) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_sex);
        findViewById(R.id.tv_man).setOnClickListener(v -> select(listener, context.getString(R.string.man), "1"));
        findViewById(R.id.tv_woman).setOnClickListener(v -> select(listener, context.getString(R.string.woman), "2"));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        CameraDialog.placeAtBottom(getWindow());
    }

    private void select(DtatListener listener, String sexName, String sexCode) {
        // Dismisses first; with a null listener the tap only closes the dialog.
        dismiss();
        if (listener != null) {
            listener.data(sexName, sexCode);
        }
    }

    public interface DtatListener {
        void data(String sexName, String sexCode);
    }
}
