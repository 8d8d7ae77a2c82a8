// Stand-in for WheelSurfView (JitPack-only, not served by Maven Central): a prize wheel drawn on a Canvas with a GO button in the middle.
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

public class WheelSurfView extends FrameLayout {
    private static final int TURNS = 5;
    private static final long DURATION = 4000;

    private final WheelView wheel;
    private final ImageView goButton;
    private RotateListener rotateListener;
    private Builder config;
    private boolean rotating;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new WheelView(context);
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goButton = new ImageView(context);
        GradientDrawable go = new GradientDrawable();
        go.setShape(GradientDrawable.OVAL);
        go.setColor(Color.parseColor("#E53935"));
        go.setStroke((int) (3 * getResources().getDisplayMetrics().density), Color.WHITE);
        goButton.setImageDrawable(go);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        addView(goButton, new LayoutParams(size, size, Gravity.CENTER));
        goButton.setOnClickListener(v -> {
            if (!rotating && rotateListener != null) {
                rotateListener.rotateBefore(goButton);
            }
        });
    }

    public void setRotateListener(RotateListener listener) {
        this.rotateListener = listener;
    }

    public void setConfig(Builder config) {
        this.config = config;
        wheel.invalidate();
    }

    /**
     * Each icon is turned by its slice's angle, so it faces outwards once drawn on the wheel.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> result = new ArrayList<>();
        int count = bitmaps.size();
        for (int i = 0; i < count; i++) {
            Matrix matrix = new Matrix();
            matrix.postRotate(360f * i / count);
            Bitmap bitmap = bitmaps.get(i);
            result.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return result;
    }

    /**
     * Spins and stops with the given position under the pointer at the top. Position 1 is the
     * first slice; the others count the other way round the wheel.
     */
    public void startRotate(final int position) {
        int count = sliceCount();
        if (count == 0 || rotating) {
            return;
        }
        final int slice = ((count - (position - 1)) % count + count) % count;
        float current = wheel.getRotation() % 360f;
        float target = 360f * TURNS + (360f - 360f * slice / count) % 360f;
        ValueAnimator animator = ValueAnimator.ofFloat(current, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(va -> {
            wheel.setRotation((Float) va.getAnimatedValue());
            if (rotateListener != null) {
                rotateListener.rotating(va);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                if (rotateListener != null) {
                    String des = config != null && config.mDeses != null && slice < config.mDeses.length
                            ? config.mDeses[slice] : "";
                    rotateListener.rotateEnd(position, des);
                }
            }
        });
        rotating = true;
        animator.start();
    }

    private int sliceCount() {
        if (config == null) {
            return 0;
        }
        if (config.mTypeNum > 0) {
            return config.mTypeNum;
        }
        return config.mDeses != null ? config.mDeses.length : 0;
    }

    /**
     * The wheel's look: slice colours, texts and icons.
     */
    public static class Builder {
        Integer[] mColors;
        String[] mDeses;
        List<Bitmap> mIcons;
        int mType;
        int mTextColor = Color.BLACK;
        float mTextSize = 40f;
        int mTypeNum;

        public Builder setmColors(Integer[] colors) {
            this.mColors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            this.mDeses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            this.mIcons = icons;
            return this;
        }

        /**
         * 1 draws the icons as well as the texts.
         */
        public Builder setmType(int type) {
            this.mType = type;
            return this;
        }

        public Builder setmTextColor(int color) {
            this.mTextColor = color;
            return this;
        }

        public Builder setmTextSize(float size) {
            this.mTextSize = size;
            return this;
        }

        public Builder setmTypeNum(int num) {
            this.mTypeNum = num;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private class WheelView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        WheelView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = sliceCount();
            if (count == 0) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = Math.min(cx, cy);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float sweep = 360f / count;
            for (int i = 0; i < count; i++) {
                // Slice i is centred at i * sweep, measured clockwise from the top.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(config.mColors != null && i < config.mColors.length && config.mColors[i] != null
                        ? config.mColors[i] : (i % 2 == 0 ? Color.LTGRAY : Color.WHITE));
                canvas.drawArc(oval, -90f + i * sweep - sweep / 2f, sweep, true, paint);

                canvas.save();
                canvas.rotate(i * sweep, cx, cy);
                if (config.mDeses != null && i < config.mDeses.length && config.mDeses[i] != null) {
                    paint.setColor(config.mTextColor);
                    paint.setTextSize(config.mTextSize);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(config.mDeses[i], cx, cy - radius * 0.78f, paint);
                }
                canvas.restore();

                if (config.mType == 1 && config.mIcons != null && i < config.mIcons.size()) {
                    Bitmap icon = config.mIcons.get(i);
                    double angle = Math.toRadians(i * sweep - 90f);
                    float ix = cx + (float) (Math.cos(angle) * radius * 0.55f);
                    float iy = cy + (float) (Math.sin(angle) * radius * 0.55f);
                    float side = radius * 0.3f;
                    float scale = side / Math.max(icon.getWidth(), icon.getHeight());
                    float w = icon.getWidth() * scale;
                    float h = icon.getHeight() * scale;
                    canvas.drawBitmap(icon, null, new RectF(ix - w / 2, iy - h / 2, ix + w / 2, iy + h / 2), null);
                }
            }
        }
    }
}
