/*
 * A rounded progress bar drawn in three layers: a stroked border, a filled background and, while
 * loading, a fill whose right edge sits at currentPercent of the width. refreshProgress drives it:
 * any value other than 100 shows the progress fill. At 100, loading stops and the background paint
 * takes the progress color, so the whole bar reads as complete. Colors and the corner radius come
 * from styleable attributes by index, with dp values converted to pixels.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.eldatix.gamecenter.R;

public class LoadingView extends View {

    /**
     * Border stroke width and corner radius in dp, converted with dp2px before use.
     */
    public static final int    DEFAULT_BOUND_SIZE      = 1;
    public static final int    DEFAULT_ROUND_SIZE      = 12;
    public              int    boundColor;
    public              int    defBackgroundColor;
    public              int    progressColor;
    public              int    currentPercent;
    public              int    roundSize;
    public              Paint  boundPaint;
    public              Paint  defBackgroundPaint;
    public              Paint  progressPaint;
    /**
     * -1 means unset, and init replaces it with the 1 dp default converted to pixels.
     */
    public              int    boundSize          = -1;
    /**
     * Starts false, so no progress fill is drawn until refreshProgress receives a value other than
     * 100.
     */
    public              boolean loading             = false;


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        boundColor = typedArray.getColor(0, 0xFFFFFF00);
        defBackgroundColor = typedArray.getColor(1, 0x00000000);
        progressColor = typedArray.getColor(2, 0xFFFFFF00);
        // The attribute is an int in dp, converted here. For example, 12 dp at density 3 gives
        // (int)(36 + 0.5) = 36 px.
        roundSize = typedArray.getInt(3, DEFAULT_ROUND_SIZE);
        roundSize = dp2px(roundSize);
        typedArray.recycle();

        if (boundSize == -1) {
            boundSize = dp2px(DEFAULT_BOUND_SIZE);
        }
        boundPaint = new Paint();
        boundPaint.setColor(boundColor);
        boundPaint.setAntiAlias(true);
        boundPaint.setDither(true);
        boundPaint.setStrokeWidth(boundSize);
        boundPaint.setStyle(Paint.Style.STROKE);

        defBackgroundPaint = new Paint();
        defBackgroundPaint.setColor(defBackgroundColor);
        defBackgroundPaint.setAntiAlias(true);
        defBackgroundPaint.setDither(true);
        defBackgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shapes span boundSize to measured size minus boundSize. For a 300x60 view with
        // boundSize 3, the rect is (3, 3, 297, 57). The border is drawn first so the background
        // fill covers the inner half of its stroke.
        int width = getMeasuredWidth() - boundSize;
        int height = getMeasuredHeight() - boundSize;
        drawBound(canvas, width, height);
        drawDefault(canvas, width, height);
        if (loading) {
            drawProgress(canvas, width, height);
        }
    }


    private void drawBound(Canvas canvas, int width, int height) {
        canvas.drawRoundRect(boundSize, boundSize, width, height, roundSize, roundSize, boundPaint);
    }

    private void drawDefault(Canvas canvas, int width, int height) {
        canvas.drawRoundRect(boundSize, boundSize, width, height, roundSize, roundSize, defBackgroundPaint);
    }

    private void drawProgress(Canvas canvas, int width, int height) {
        // Integer percentage of the inset width, giving the fill's right edge. For example, 297 *
        // 40 / 100 = 118.
        int progress = width * currentPercent / 100;
        canvas.drawRoundRect(boundSize, boundSize, progress, height, roundSize, roundSize, progressPaint);
    }

    /**
     * Converts dp to pixels using the system display density, rounded to the nearest pixel.
     */
    private int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * At 100, the background paint switches to progressColor and keeps it afterwards. A later
     * value below 100 draws the progress fill over that color unless a background setter is
     * called.
     */
    public void refreshProgress(int currentPercent) {
        this.currentPercent = currentPercent;
        this.loading = currentPercent != 100;
        if (!this.loading && defBackgroundPaint != null) {
            defBackgroundPaint.setColor(progressColor);
        }
        invalidate();
    }

    /**
     * Changes only the paint; defBackgroundColor is left as it was.
     */
    public void setDefaultBackgroundColor(int color) {
        if (defBackgroundPaint != null) {
            defBackgroundPaint.setColor(color);
            invalidate();
        }
    }

    /**
     * Updates both the stored colors and the paints, and does nothing if either paint is missing.
     */
    public void setDefaultBackgroundAndProgressColor(int defBackgroundColor, int progressColor) {
        if (defBackgroundPaint != null && progressPaint != null) {
            this.defBackgroundColor = defBackgroundColor;
            this.progressColor = progressColor;
            defBackgroundPaint.setColor(defBackgroundColor);
            progressPaint.setColor(progressColor);
            invalidate();
        }
    }

    /**
     * Sets the background fill and border stroke colors on the paints only, then redraws.
     */
    public void setDefaultBackgroundColor(int color, int boundColor) {
        if (defBackgroundPaint != null) {
            defBackgroundPaint.setColor(color);
        }
        if (boundPaint != null) {
            boundPaint.setColor(boundColor);
        }
        invalidate();
    }

    /**
     * Takes dp and stores pixels, like the attribute read in init.
     */
    public void setRoundSize(int roundSize) {
        this.roundSize = dp2px(roundSize);
        invalidate();
    }
}
