/*
 * Shows download state as a centered horizontal row that wraps a LoadingView and two labels from
 * the download_layout resource. The option label and the percent label take turns: setOptionText
 * shows the first and hides the second, and showPercent does the opposite. The color and size
 * setters either forward to the LoadingView or style a single label. showProgressPercent updates
 * the LoadingView's progress and writes a formatted percent into the option label.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.eldatix.gamecenter.R;

public class DownloadView extends LinearLayout {
    public LoadingView loadingView;
    public TextView optionText;
    public TextView percentText;

    public DownloadView(Context context) {
        this(context, null);
    }

    public DownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this row as root attaches the layout's children to the row, so the
        // returned view is this and the lookups find the children here.
        View view = inflate(context, R.layout.download_layout, this);
        loadingView=view.findViewById(R.id.loading_view);
        optionText=view.findViewById(R.id.option_text);
        percentText=view.findViewById(R.id.percent_text);
    }
    private void setPercentText(String percent) {
        percentText.setText(percent);
    }
    public void setDefaultBackgroundAndBoundColor(int defaultBackgroundColor, int defaultProgressColor) {
        // Forwards both colors to the LoadingView's two-argument setDefaultBackgroundColor
        // overload.
        loadingView.setDefaultBackgroundColor(defaultBackgroundColor,defaultProgressColor);
    }

    public void setDefaultBackgroundAndProgressColor(int defaultBackgroundColor, int defaultProgressColor) {
        loadingView.setDefaultBackgroundAndProgressColor(defaultBackgroundColor,defaultProgressColor);
    }

    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        loadingView.setDefaultBackgroundColor(defaultBackgroundColor);
    }

    public void setOptionText(String optionText) {
        this.optionText.setVisibility(VISIBLE);
        this.percentText.setVisibility(GONE);
        this.optionText.setText(optionText);
    }

    public void setOptionTextColor(int optionTextColor) {
        this.optionText.setTextColor(optionTextColor);
    }

    public void setOptionTextSize(int optionTextSize) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        this.optionText.setTextSize(optionTextSize);
    }

    public void setPercentTextColor(int percentTextColor) {
        this.percentText.setTextColor(percentTextColor);
        // Also clears all four compound drawables of the percent label.
        this.percentText.setCompoundDrawables(null,null,null,null);
    }

    public void setPercentTextSize(int percentTextSize) {
        this.percentText.setTextSize(percentTextSize);
    }

    public void setRoundSize(int roundSize) {
        loadingView.setRoundSize(roundSize);
    }

    public void showPercent(String percent){
        optionText.setVisibility(GONE);
        percentText.setVisibility(VISIBLE);
        // Switches the row to percent mode before writing the text.
        setPercentText(percent);
    }

    public void showProgressPercent(int percent){
        // Writes the formatted percent into the option label, not the percent label, and leaves
        // visibility unchanged, so the text shows only while the option label is visible.
        loadingView.refreshProgress(percent);
        optionText.setText(StringUtils.getString(R.string.percent_value, percent));
    }
}
