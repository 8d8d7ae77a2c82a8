package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eldatix.gamecenter.R;

/**
 * Description text folded to a few lines, with an expand / collapse link below it. The link shows
 * only when the text is longer than the folded height.
 */
public class CollapsibleTextView extends LinearLayout {

    public static final int COLLAPSED_LINES = 3;

    public TextView descText;
    public TextView descOpText;
    public boolean expanded;
    public boolean foldable;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        descText = new TextView(context);
        descText.setTextSize(14);
        descText.setLineSpacing(0, 1.2f);
        addView(descText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descOpText = new TextView(context);
        descOpText.setTextSize(14);
        descOpText.setGravity(Gravity.END);
        descOpText.setVisibility(GONE);
        addView(descOpText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descOpText.setOnClickListener(v -> {
            expanded = !expanded;
            applyState();
        });
    }

    /**
     * @param text      the description
     * @param type      buffer type of the text
     * @param expanded  whether it starts unfolded
     * @param textColor colour of the description, e.g. "#FFFFFF"
     */
    public void setDesc(CharSequence text, TextView.BufferType type, boolean expanded, String textColor) {
        this.expanded = expanded;
        if (!TextUtils.isEmpty(textColor)) {
            try {
                descText.setTextColor(Color.parseColor(textColor));
            } catch (IllegalArgumentException ignored) {
                // keeps the current colour
            }
        }
        descText.setMaxLines(Integer.MAX_VALUE);
        descText.setEllipsize(null);
        descText.setText(text, type);
        // the full line count is known after layout
        descText.post(() -> {
            foldable = descText.getLineCount() > COLLAPSED_LINES;
            applyState();
        });
    }

    public void setDescOpColor(int color) {
        descOpText.setTextColor(color);
    }

    private void applyState() {
        descOpText.setVisibility(foldable ? VISIBLE : GONE);
        if (expanded || !foldable) {
            descText.setMaxLines(Integer.MAX_VALUE);
            descText.setEllipsize(null);
        } else {
            descText.setMaxLines(COLLAPSED_LINES);
            descText.setEllipsize(TextUtils.TruncateAt.END);
        }
        descOpText.setText(expanded ? R.string.collapsible_collapse : R.string.collapsible_expand);
    }
}
