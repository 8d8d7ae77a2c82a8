/*
 * Plays an array of drawable ids as frames on an ImageView by re-posting one Runnable to a
 * main-thread Handler every frameDuration milliseconds. setFrames stores the list and shows its
 * first frame, and start posts the Runnable. Each run shows frames[index] and advances index; past
 * the end it either wraps to 0 or, when one-shot, calls stop. stop removes pending posts and fires
 * onAnimStop only on a real change from running to stopped, and detaching from the window stops
 * playback. index survives stop, so start resumes where playback left off, while restart resets
 * it.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that plays a list of drawable frames, looping unless set to one shot.
 */
public class FrameAnimView extends AppCompatImageView {

    public static final int DEFAULT_FRAME_DURATION = 80;

    /**
     * Drawable resource ids; an entry of -1 leaves the previous image on screen for that tick.
     */
    public int[] frames;
    public int frameDuration = DEFAULT_FRAME_DURATION;
    public boolean oneShot;
    public boolean running;
    /**
     * Index of the next frame to show, not of the one on screen.
     */
    public int index;
    public OnFrameAnimViewListener onFrameAnimViewListener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Returning without re-posting ends the chain once stopped or once the frames were
            // cleared.
            if (!running || frames == null || frames.length == 0) return;
            if (index >= frames.length) {
                // With oneShot and three frames, showing index 2 moves index to 3; the next tick
                // stops instead of wrapping, so the last frame stays on screen.
                if (oneShot) {
                    stop();
                    return;
                }
                index = 0;
            }
            // An entry of -1 has no drawable and is skipped.
            if (frames[index] != -1) setImageResource(frames[index]);
            index++;
            handler.postDelayed(this, frameDuration);
        }
    };

    public FrameAnimView(Context context) {
        super(context);
    }

    public FrameAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFrames(int[] frames) {
        setFrames(frames, DEFAULT_FRAME_DURATION);
    }

    /**
     * @param frames        drawable ids, one per frame
     * @param frameDuration time each frame stays on screen, in milliseconds
     */
    public void setFrames(int[] frames, int frameDuration) {
        this.frames = frames;
        // A duration of 0 or less becomes 1 ms.
        this.frameDuration = Math.max(1, frameDuration);
        if (frames != null && frames.length > 0 && frames[0] != -1) setImageResource(frames[0]);
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public boolean isPlaying() {
        return running;
    }

    /**
     * Starts from the current frame; does nothing while already running.
     */
    public void start() {
        if (running || frames == null || frames.length == 0) return;
        running = true;
        // A finished one-shot run leaves index at frames.length; resetting it here lets start
        // replay from the first frame.
        if (index >= frames.length) index = 0;
        if (onFrameAnimViewListener != null) onFrameAnimViewListener.onAnimStart();
        handler.post(nextFrame);
    }

    /**
     * Plays again from the first frame.
     */
    public void restart() {
        stop();
        index = 0;
        start();
    }

    public void stop() {
        // Removed before the running check, so a pending post is cleared even when already
        // stopped.
        handler.removeCallbacks(nextFrame);
        if (!running) return;
        running = false;
        if (onFrameAnimViewListener != null) onFrameAnimViewListener.onAnimStop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setOnFrameAnimViewListener(OnFrameAnimViewListener listener) {
        this.onFrameAnimViewListener = listener;
    }

    public interface OnFrameAnimViewListener {
        void onAnimStart();

        void onAnimStop();
    }
}
