package com.eldatix.gamecenter.uicomponent.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.eldatix.gamecenter.R;

/**
 * Non-cancelable progress dialog with a message, shown while the cache is cleared.
 */
public class CacheDialog extends Dialog {

    public CacheDialog(Context context, String text) {
        super(context, R.style.PrivacyDialog);
        setContentView(R.layout.dialog_cache);
        TextView textView = findViewById(R.id.cache_dialog_text);
        textView.setText(text);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
