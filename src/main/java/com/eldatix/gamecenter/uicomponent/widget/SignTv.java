package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * Day cell of the sign calendar: text over an optional filled circle and an optional badge image.
 */
public class SignTv extends AppCompatTextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor;
    private Drawable badge;

    public SignTv(Context context) {
        super(context);
    }

    public SignTv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colour of the circle drawn behind the text; 0 draws none.
     */
    public void setCoclrs(int color) {
        circleColor = color;
        invalidate();
    }

    /**
     * Image drawn over the circle, centred; 0 draws none.
     */
    public void setBitmap(int drawableId) {
        badge = drawableId == 0 ? null : ContextCompat.getDrawable(getContext(), drawableId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (circleColor != 0) {
            circlePaint.setColor(circleColor);
            canvas.drawCircle(cx, cy, size / 2f, circlePaint);
        }
        if (badge != null) {
            int half = size / 2;
            badge.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            badge.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
