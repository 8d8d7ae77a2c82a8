/*
 * Shows a single-choice dialog of the limits in LIMITS with the stored one preselected. A tap
 * saves that limit through StoreImpl, closes the dialog and reports the label.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.eldatix.gamecenter.R;
import com.eldatix.yblib.utils.store.StoreImpl;

/**
 * Picks how much mobile data a download may use and stores it as "network_data"
 * (-1 no limit, 0 Wi-Fi only, otherwise megabytes). The callback gets the text of the choice.
 */
public class NetworkDialog {

    public static final String KEY_NETWORK_DATA = "network_data";
    public static final int[] LIMITS = {-1, 0, 100, 200, 500};

    public final Context context;
    public final OnNetworkSelectListener listener;

    public NetworkDialog(Context context, OnNetworkSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        String[] items = new String[LIMITS.length];
        int checked = 0;
        // Defaults to -1 when nothing is stored, so "no limit" is checked the first time.
        int current = StoreImpl.getInstance().getInt(KEY_NETWORK_DATA, -1);
        for (int i = 0; i < LIMITS.length; i++) {
            items[i] = getText(LIMITS[i]);
            // A stored value that is not in LIMITS leaves the first entry, no limit, checked.
            if (LIMITS[i] == current) checked = i;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.network_dialog_title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    StoreImpl.getInstance().putInt(KEY_NETWORK_DATA, LIMITS[which]);
                    dialog.dismiss();
                    // The listener gets the shown label, such as "200M", not the stored number.
                    if (listener != null) listener.onSelect(items[which]);
                })
                .show();
    }

    private String getText(int limit) {
        if (limit == -1) return context.getString(R.string.no_limit);
        if (limit == 0) return context.getString(R.string.restrict_to_wifi);
        // For example, 200 becomes "200M".
        return limit + "M";
    }

    public interface OnNetworkSelectListener {
        void onSelect(String data);
    }
}
