// Stand-in for the OMG video player library (not served by Maven Central): an inline player on android.widget.VideoView with a preview image and a controller layout over it.
package com.tanjinc.omgvideoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class BaseVideoPlayer extends FrameLayout {

    /** Render view kind. */
    public enum if_ { TextureView }

    /** Screen mode. */
    public enum byte_ { FULL_SCREEN }

    /** Player engine. */
    public enum int_ { MEDIA_PLAYER }

    /** Player options. */
    public static class do__2 {
        int controllerLayout;
        if_ renderType = if_.TextureView;
        byte_ screenMode = byte_.FULL_SCREEN;
        int_ engine = int_.MEDIA_PLAYER;

        /** Layout laid over the video. */
        public do__2 do__4(int layoutRes) {
            controllerLayout = layoutRes;
            return this;
        }

        public do__2 do__6(if_ renderType) {
            this.renderType = renderType;
            return this;
        }

        public do__2 do__5(byte_ screenMode) {
            this.screenMode = screenMode;
            return this;
        }

        public do__2 do__7(int_ engine) {
            this.engine = engine;
            return this;
        }
    }

    /** The last player started; without multi-play, starting another pauses it. */
    private static WeakReference<BaseVideoPlayer> current = new WeakReference<>(null);

    private final VideoView videoView;
    private final ImageView previewView;
    private boolean mute;
    private boolean multiPlay;
    private boolean replay;
    private boolean screenOnWhilePlaying = true;
    private String videoUrl;

    public BaseVideoPlayer(Context context, do__2 options) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (options.controllerLayout != 0) {
            LayoutInflater.from(context).inflate(options.controllerLayout, this, true);
        }
        videoView.setOnPreparedListener(this::onPrepared);
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(replay);
        float volume = mute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
        previewView.setVisibility(GONE);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void enableMultiPlay(boolean multiPlay) {
        this.multiPlay = multiPlay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    /** This stand-in keeps no cache: the video streams from its url. */
    public void useVideoCache(boolean useCache) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setPreviewImage(Drawable drawable) {
        previewView.setImageDrawable(drawable);
    }

    /** Places the player in the container, in place of what it held. */
    public void setRootView(ViewGroup root) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        root.removeAllViews();
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        if (videoUrl == null) {
            return;
        }
        BaseVideoPlayer playing = current.get();
        if (!multiPlay && playing != null && playing != this) {
            playing.pause();
        }
        current = new WeakReference<>(this);
        setKeepScreenOn(screenOnWhilePlaying);
        videoView.start();
    }

    public void pause() {
        videoView.pause();
        setKeepScreenOn(false);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }
}
