/*
 * Captcha view that keeps a random code together with the style used to draw it. generate picks
 * CODE_LENGTH characters from CHARS, a colour and a vertical jitter for each, and endpoints for
 * LINE_COUNT noise lines as fractions of the view size. onDraw scales these to the current size,
 * so the same code redraws the same way after a resize. The constructor creates the first code and
 * sets a click listener that calls refresh.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Picture captcha: draws four random letters and digits over noise lines. A tap draws a new code;
 * the typed code is checked with {@link #isEqualsIgnoreCase(String)}.
 */
public class ValidationCode extends View {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String code;
    /**
     * Also reused for the noise lines, which take colour i % CODE_LENGTH.
     */
    private int[] colors = new int[CODE_LENGTH];
    /**
     * Each value is in -0.5..0.5; onDraw multiplies it by 0.2 times the height, so a height of 50
     * moves a character by up to 5 px either way.
     */
    private float[] offsets = new float[CODE_LENGTH];
    /**
     * Four fractions per line, startX, startY, endX and endY, each in 0..1.
     */
    private float[][] lines = new float[LINE_COUNT][4];

    public ValidationCode(Context context) {
        this(context, null);
    }

    public ValidationCode(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidationCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> refresh());
        generate();
    }

    /**
     * Draws a new code.
     */
    public void refresh() {
        generate();
        invalidate();
    }

    public String getCode() {
        return code;
    }

    /**
     * True when the input matches the shown code, ignoring case.
     */
    public boolean isEqualsIgnoreCase(String input) {
        // Null never matches, and the input is trimmed, so " ab3K " matches the code "AB3k".
        return input != null && code.equalsIgnoreCase(input.trim());
    }

    private void generate() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
            colors[i] = randomColor();
            offsets[i] = random.nextFloat() - 0.5f;
        }
        code = sb.toString();
        for (int i = 0; i < LINE_COUNT; i++) {
            for (int j = 0; j < 4; j++) {
                lines[i][j] = random.nextFloat();
            }
        }
    }

    private int randomColor() {
        // Each channel is in 0..159, which keeps every colour darker than the light grey
        // background drawn in onDraw.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#EEEEEE"));
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(colors[i % CODE_LENGTH]);
            canvas.drawLine(lines[i][0] * width, lines[i][1] * height, lines[i][2] * width, lines[i][3] * height, paint);
        }
        // A width of 200 gives 50 px cells, with characters centred at 25, 75, 125 and 175.
        float cell = width / (float) CODE_LENGTH;
        paint.setTextSize(height * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        // Centres the glyphs vertically, since ascent is negative: ascent -24 and descent 6 on a
        // height of 50 give a baseline of 25 + 9 = 34.
        float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(colors[i]);
            canvas.drawText(String.valueOf(code.charAt(i)), cell * i + cell / 2f,
                    baseline + offsets[i] * height * 0.2f, paint);
        }
    }
}
