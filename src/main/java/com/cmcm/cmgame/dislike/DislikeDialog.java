/*
 * Builds the dialog's content in code when it is created: a vertical list with one tappable text
 * row for each filter word passed to the constructor, in list order. A tap passes that row's word
 * to the listener, if one is set, and then dismisses the dialog.
 */
package com.cmcm.cmgame.dislike;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * The SDK's own dislike dialog for an ad: one row per filter word; choosing one tells the listener
 * and closes the dialog.
 */
public class DislikeDialog extends Dialog {
    private final List<FilterWord> filterWords;
    private DislikeListener dislikeListener;

    public DislikeDialog(Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = filterWords;
    }

    public void setDislikeListener(DislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Turns 16dp into pixels using the screen density; at a density of 2.0 that is 32 px, and
        // the cast drops any fraction.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (final FilterWord word : filterWords) {
            TextView row = new TextView(getContext());
            row.setText(word.getName());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                // The listener is read when the row is tapped, so one set after onCreate still
                // gets the word; with no listener the tap only dismisses.
                if (dislikeListener != null) {
                    dislikeListener.onFilterSelected(word);
                }
                dismiss();
            });
            list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setContentView(list);
    }

    public interface DislikeListener {
        void onFilterSelected(FilterWord filterWord);
    }
}
