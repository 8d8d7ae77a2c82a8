/*
 * Draws a ring of ten dots that fade and grow toward one end, and spins the ring step by step to
 * show that work is in progress. The constructors read size, color and duration from XML
 * attributes, then build the paint and the radius and alpha tables for each dot. The radii are
 * computed once, at construction, from that size. onDraw turns the whole ring by the current step,
 * and start() drives that step from 0 to 9 on an endless animator. Measuring and drawing both
 * depend on mSize.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.eldatix.gamecenter.R;

public class CustomLoadingView extends View {
    public Paint mPaint;
    /**
     * Radius of each dot, in drawing order; filled once by initValue.
     */
    public float[] mAllRadius = new float[10];
    /**
     * Alpha values (0–255) for each dot, not full colors; onDraw applies each one to the shared
     * paint before drawing that dot.
     */
    public int[] mAllColors = new int[10];
    /**
     * Current spin step, 0 to 9, written by the animator listener and read by onDraw.
     */
    public int mAnimateValue = 0;
    public ValueAnimator mAnimator = null;
    public float mMaxRadius;
    public static final int mCount = 10;
    /**
     * Degrees between neighbouring dots: 360 / 10.
     */
    public static final int mRotateValue = 36;
    public int mSize;
    public int mColor;
    public long mDuration;

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
        initValue();
    }

    public CustomLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initPaint();
        initValue();

    }

    public CustomLoadingView(Context context) {
        this(context, null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomLoadingView);
        // attribute indices: 0 = color, 1 = duration, 2 = size
        mSize = (int) typedArray.getDimension(2, mSize);
        mColor = typedArray.getColor(0, mColor);
        mDuration = typedArray.getInt(1, 1000);
        typedArray.recycle();
        String.valueOf(mSize);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
    }

    /**
     * 初始化相关数值
     */
    private void initValue() {
        // Integer division happens before the float conversion and drops the remainder: a 100 px
        // view gives radius 5, a 30 px view gives 1.
        float defaultRadius = mSize / 20;
        String.valueOf(defaultRadius);
        for (int i = 0; i < mCount; i++) {
            // Dots 0 to 5 share the base radius and alpha 127; dots 6 to 9 grow to 1.25, 1.5, 1.75
            // and 2 times the base and brighten to 178, 204, 229 and 255, which gives the tail
            // effect.
            switch (i) {
                case 6:
                    mAllRadius[i] = defaultRadius * 1.25f;
                    mAllColors[i] = 178;
                    break;
                case 7:
                    mAllRadius[i] = defaultRadius * 1.5f;
                    mAllColors[i] = 204;
                    break;
                case 8:
                case 10:
                    mAllRadius[i] = defaultRadius * 1.75f;
                    mAllColors[i] = 229;
                    break;
                case 9:
                    mAllRadius[i] = defaultRadius * 2f;
                    mAllColors[i] = 255;
                    break;
                default:
                    mAllRadius[i] = defaultRadius;
                    mAllColors[i] = 127;
                    break;
            }
        }
        // The largest radius is also used as the y of every dot's center, so the biggest dot just
        // touches the top edge.
        mMaxRadius = defaultRadius * 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn when the size is 0 or less, for example when no size attribute was set.
        if (mSize <= 0) return;
        // Spins the whole ring by 36 degrees per step around the view center; at step 3 it turns
        // 108 degrees before the first dot is drawn.
        canvas.rotate(mAnimateValue * mRotateValue, mSize / 2, mSize / 2);
        for (int i = 0; i < mCount; i++) {
            mPaint.setAlpha(mAllColors[i]);
            // Each dot is drawn at top center; the rotation after it moves the next dot 36 degrees
            // on, and ten rotations close the full circle.
            canvas.drawCircle(mSize / 2, mMaxRadius, mAllRadius[i], mPaint);
            canvas.rotate(36, mSize / 2, mSize / 2);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always asks for an mSize-by-mSize square.
        setMeasuredDimension(mSize, mSize);
    }

    public void start() {
        // The animator is built lazily on the first start, and again after stop() discards it.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, 9);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // postInvalidate lets this redraw request work from any thread.
                    mAnimateValue = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            mAnimator.setDuration(mDuration);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);

        } else if (mAnimator.isStarted()) {
            return;
        }
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            // Listeners are removed before cancel, and the animator is dropped so the next start()
            // builds a new one with the current duration.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

}
