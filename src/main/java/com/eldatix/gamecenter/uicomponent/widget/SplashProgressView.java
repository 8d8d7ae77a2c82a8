/*
 * Draws a rounded track and, over it, a rounded bar that is progress pixels wide. startAnim
 * animates progress linearly from 0 to the view width over DURATION milliseconds. Each animation
 * frame stores the value, tells the listener and redraws. startAnim cancels any running animator
 * first, and detaching from the window cancels it too.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * Horizontal bar filled from left to right while the splash ad counts down. The listener gets the
 * filled width in pixels.
 */
public class SplashProgressView extends View {

    /**
     * Milliseconds for one full sweep from empty to full.
     */
    public static final long DURATION = 5000;

    /**
     * In pixels, from 0 up to the view width, not a fraction.
     */
    public float progress;
    public ValueAnimator animator;
    public OnProgressChangeListener onProgressChangeListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SplashProgressView(Context context) {
        this(context, null);
    }

    public SplashProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFFFF8F00);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }

    public void startAnim() {
        stopAnim();
        // Deferred with post so that getWidth is read later, after layout has had a chance to run;
        // a width of 0 would give a bar that never grows.
        post(() -> {
            animator = ValueAnimator.ofFloat(0, getWidth());
            animator.setDuration(DURATION);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
            animator.start();
        });
    }

    public void stopAnim() {
        if (animator != null) {
            // Cancelling stops further updates, so progress keeps its last value and the bar stays
            // at that width.
            animator.cancel();
            animator = null;
        }
    }

    private void setProgress(float progress) {
        this.progress = progress;
        if (onProgressChangeListener != null) onProgressChangeListener.onProgressChange(progress);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // A width of 600 halfway through gives progress 300, filling the left half; both bars use
        // half the height as their corner radius.
        rect.set(0, 0, progress, getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }

    public interface OnProgressChangeListener {
        void onProgressChange(float progress);
    }
}
