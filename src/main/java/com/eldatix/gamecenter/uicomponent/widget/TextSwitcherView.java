/*
 * Cycles a text switcher through an array of strings on a fixed schedule. start() arms a
 * java.util.Timer whose task, on the timer's background thread, sends message 1 to a
 * LoopTextHandler. The handler runs on the Looper of the thread that built it and calls
 * updateText(), which advances index and sets the next string with the in and out animations.
 * stop() cancels the timer and drops the handler, and a later start() builds a new one. A subclass
 * may return true from canClick() to have the shown string passed to a listener on click.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;

import com.eldatix.gamecenter.R;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public static final int DEFAULT_TEXT_COLOR = Color.DKGRAY;
    public static final int DEFAULT_TEXT_SIZE = 20;
    public static final int DEFAULT_DELAY_TIME = 300;
    public static final int DEFAULT_INTERVAL_TIME = 3000;

    public Context mContext;
    /**
     * Position of the string now shown. -1 means nothing has been shown since the last start(),
     * and getShowContent and the click handler both treat that as no text.
     */
    public int index = -1;

    public int textColor;
    public int textSize;
    public int delayTime;
    public int intervalTime;

    /**
     * Created in the constructor and created again by start() after stop() set it to null. The
     * timer task checks it for null before sending.
     */
    public LoopTextHandler textHandler;
    public Timer timer;
    public String[] textArray;

    public OnTextSwitcherViewListener onTextSwitcherViewListener;

    public TextSwitcherView(Context context) {
        this(context, null);
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textHandler = new LoopTextHandler(this);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // Attributes are read by their position in the styleable array, and each falls back to its
        // DEFAULT_ constant when XML does not set it. The delay and interval are later given to
        // Timer as milliseconds.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TextSwitcherView);
        textColor = a.getColor(2, DEFAULT_TEXT_COLOR);
        textSize = a.getInteger(3, DEFAULT_TEXT_SIZE);
        delayTime = a.getInteger(0, DEFAULT_DELAY_TIME);
        intervalTime = a.getInteger(1, DEFAULT_INTERVAL_TIME);
        a.recycle();

        // The factory is set before any text so that the switcher can build its two TextViews
        // through makeView.
        setFactory(this);
        setInAnimation(mContext, R.anim.text_switcher_in);
        setOutAnimation(mContext, R.anim.text_switcher_out);

        // The listener is attached only when a subclass overrides canClick to return true. With
        // the default false, clicks are never reported.
        if (canClick()) {
            setOnClickListener(v -> {
                if (onTextSwitcherViewListener == null) {
                    return;
                }
                String text = null;
                if (textArray == null || textArray.length == 0 || index == -1) {
                    text = null;
                } else {
                    text = textArray[index];
                }
                onTextSwitcherViewListener.switcherText(text);
            });

        }
    }


    public boolean canClick() {
        return false;
    }

    public String getShowContent() {
        if (textArray == null || textArray.length == 0 || index == -1) {
            return null;
        }
        return textArray[index];
    }

    /**
     * Runs on the handler's thread. With three strings, index goes -1, 0, 1, 2, and then 3 wraps
     * to 3 % 3 = 0, so the list repeats from the start.
     */
    private void updateText() {
        index++;
        if (index > textArray.length - 1) {
            // wrap around
            index = index % textArray.length;
        }
        this.setText(textArray[index]);
    }

    /**
     * Called by the switcher for each child it needs. The size goes through setTextSize(float), so
     * it is in scaled pixels, and each child fills the switcher.
     */
    @Override
    public View makeView() {
        TextView showTextView = new TextView(mContext);
        showTextView.setTextColor(textColor);
        showTextView.setTextSize(textSize);
        showTextView.setGravity(Gravity.CENTER_VERTICAL);
        showTextView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return showTextView;
    }


    public void setOnTextSwitcherViewListener(OnTextSwitcherViewListener onTextSwitcherViewListener) {
        this.onTextSwitcherViewListener = onTextSwitcherViewListener;
    }

    /**
     * Cancelling the old timer and removing any queued message 1 first keeps a second call from
     * running two loops at once. Resetting index makes the first tick show element 0. With null or
     * empty input, no timer is started and the view stays idle.
     */
    public void start(String[] textArray) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (textHandler != null) {
            textHandler.removeMessages(1);
        }
        this.textArray = textArray;
        index = -1;
        if (textArray == null || textArray.length == 0) {
            return;
        }
        if (textHandler == null) {
            textHandler = new LoopTextHandler(this);
        }
        // The first switch comes after delayTime ms and then one follows every intervalTime ms,
        // which is 300 and 3000 by default.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (textHandler != null) {
                    textHandler.sendEmptyMessage(1);
                }
            }
        }, delayTime, intervalTime);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        textHandler = null;
    }

    public interface OnTextSwitcherViewListener {
        void switcherText(String text);
    }

    /**
     * The view is held only through a SoftReference, so a message that arrives after the view has
     * been collected does nothing.
     */
    public static class LoopTextHandler extends Handler {

        public SoftReference<TextSwitcherView> viewSoftReference;

        private LoopTextHandler(TextSwitcherView view) {
            viewSoftReference = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (viewSoftReference.get() != null) {
                        viewSoftReference.get().updateText();
                    }
                    break;
            }

        }
    }

}
