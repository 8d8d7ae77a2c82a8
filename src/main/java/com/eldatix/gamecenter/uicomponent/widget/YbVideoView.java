/*
 * Muted ExoPlayer video view that renders into a TextureView and can overlay a frame-animated
 * click icon and clip itself to rounded corners. Playback needs both a URL and a surface:
 * setVideoUrl stores the URL and calls play, and the surface callback hands a new Surface to the
 * player and also calls play. play either resumes after pause, tracked by isPause, or loads the
 * URL as a fresh media item. VideoCacheManager may swap videoUrl for a cached address. destroyed
 * stops the animation and releases the player.
 */
package com.eldatix.gamecenter.uicomponent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.common.VideoCacheManager;

/**
 * 视频播放组件
 */
public class YbVideoView extends FrameLayout {

    /**
     * Created in the constructor and set to null only by destroyed.
     */
    public SimpleExoPlayer mSimpleExoPlayer;

    /**
     * Set only by pause when the player was really playing; play then resumes instead of
     * reloading, and setVideoUrl clears it when the URL changes.
     */
    public boolean isPause;

    public String videoUrl;

    public FrameAnimView mFrameAnimView;

    public LinearLayout mClickIconLayout;

    public boolean showClickFrameAnim;

    public boolean showRound;

    public View maskView;

    private Surface mSurface;

    public YbVideoView(Context context) {
        this(context, null);
    }

    public YbVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttr must run before initView, which reads showClickFrameAnim and showRound.
     */
    public YbVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
        initPlayer();
    }


    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.YbVideoView);
        showClickFrameAnim = typedArray.getBoolean(R.styleable.YbVideoView_showClickAnim, true);
        showRound = typedArray.getBoolean(R.styleable.YbVideoView_showRound, true);
        typedArray.recycle();
    }

    private void initPlayer() {
        Context context = getContext();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        mSimpleExoPlayer = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setBandwidthMeter(bandwidthMeter).build();
    }


    private void initView(Context context) {
        inflate(context, R.layout.layout_youbao_video_view, this);
        TextureView textureView = findViewById(R.id.mTextureView);
        mClickIconLayout = findViewById(R.id.clickIconLayout);
        mFrameAnimView = findViewById(R.id.frameAnimView);
        maskView = findViewById(R.id.maskView);
        if (showClickFrameAnim)
            setupFrames(mFrameAnimView);
        else {
            mFrameAnimView.setVisibility(GONE);
            maskView.setVisibility(GONE);
            mClickIconLayout.setVisibility(GONE);
        }
        // Rounded clipping is set up once here, so changing showRound afterwards has no effect.
        if (showRound)
            clipRoundView();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The surface is always handed to the player; play() does nothing without a URL.
                if (mSimpleExoPlayer != null) {
                    // A new Surface wraps the texture each time it becomes available and is
                    // released in onSurfaceTextureDestroyed.
                    mSurface = new Surface(surface);
                    mSimpleExoPlayer.setVideoSurface(mSurface);
                    play();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Pausing first sets isPause when video was playing, so when the surface returns
                // play() resumes the same item instead of reloading it.
                pause();
                // The player's surface is cleared before the Surface is released, so the player
                // stops drawing into it first.
                if (mSimpleExoPlayer != null)
                    mSimpleExoPlayer.clearVideoSurface();
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void setupFrames(FrameAnimView anim) {
        if (anim == null)
            return;
        TypedArray array = getResources().obtainTypedArray(R.array.video_playClick_res);
        int size = array.length();
        int[] frames = new int[size];
        for (int i = 0; i < size; i++) {
            frames[i] = array.getResourceId(i, -1);
        }
        array.recycle();
        anim.setFrames(frames, 40);
    }

    private void clipRoundView() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline uses the view's size at the time it is computed and a 6 dp radius
                // converted to pixels; clipping to it rounds the video too.
                Rect rect = new Rect(0, 0, getWidth(), getHeight());
                outline.setRoundRect(rect, SizeUtils.dp2px(6));
            }
        });
        setClipToOutline(true);
    }

    private void startIconAnim() {
        if (!showClickFrameAnim)
            return;
        if (mFrameAnimView == null)
            return;
        if (mClickIconLayout.getVisibility() == GONE)
            mClickIconLayout.setVisibility(VISIBLE);
        // Checked so that repeated play() calls don't restart a running animation.
        if (!mFrameAnimView.isPlaying())
            mFrameAnimView.start();
    }


    private void stopIconAnim() {
        if (!showClickFrameAnim)
            return;
        if (mFrameAnimView != null) {
            mFrameAnimView.stop();
        }
    }

    /**
     * The release is posted to the main handler, so the player stays non-null until that runnable
     * runs. Nulling mFrameAnimView makes later startIconAnim and stopIconAnim calls return early.
     */
    public void destroyed() {
        if (mFrameAnimView != null) {
            mFrameAnimView.stop();
            mFrameAnimView = null;
        }
        if (mSimpleExoPlayer != null)
            ThreadUtils.getMainHandler().post(() -> {
                mSimpleExoPlayer.release();
                mSimpleExoPlayer = null;
            });
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void stop() {
        stopIconAnim();
        // stop(true) also resets the player, and since isPause stays false the next play() loads
        // the item again.
        if (mSimpleExoPlayer != null && mSimpleExoPlayer.isPlaying())
            mSimpleExoPlayer.stop(true);
    }

    public void pause() {
        stopIconAnim();
        // Only a player that is actually playing marks isPause; a call while buffering leaves it
        // false, so the next play() rebuilds the media item.
        if (mSimpleExoPlayer != null && mSimpleExoPlayer.isPlaying()) {
            isPause = true;
            mSimpleExoPlayer.setPlayWhenReady(false);
        }
    }

    public void play() {
        if (mSimpleExoPlayer == null)
            return;
        if (TextUtils.isEmpty(videoUrl))
            return;
        startIconAnim();
        if (isPause)
            isPause = false;
        else {
            // A URL starting with http plays once (REPEAT_MODE_OFF), while any other address, such
            // as a local file path, repeats forever (REPEAT_MODE_ALL).
            boolean remoteUrl = videoUrl.startsWith("http") || videoUrl.startsWith("https");
            mSimpleExoPlayer.clearMediaItems();
            LogUtils.e(" videoUrl == " + videoUrl);
            MediaItem mediaItem = new MediaItem.Builder().setUri(videoUrl).build();
            mSimpleExoPlayer.setVolume((float) 0.0);
            mSimpleExoPlayer.setRepeatMode(remoteUrl ? Player.REPEAT_MODE_OFF : Player.REPEAT_MODE_ALL);
            mSimpleExoPlayer.setMediaItem(mediaItem);
            mSimpleExoPlayer.prepare();
        }
        mSimpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * 保证传入给组件的地址一定能播放
     *
     * @param videoUrl 视频地址，支持远程地址和本地地址
     */
    public void setVideoUrl(String videoUrl) {
        // A new URL clears isPause so play() loads it instead of resuming the old item; the same
        // URL while paused just resumes. After a cache swap, passing the original remote URL again
        // counts as a change.
        if (!TextUtils.equals(this.videoUrl, videoUrl))
            isPause = false;
        this.videoUrl = videoUrl;
        checkLocal(videoUrl);
        play();
    }

    /**
     * 检查是否有本地的缓存
     *
     * @param url 远程地址或本地地址
     */
    private void checkLocal(String url) {
        // The callback overwrites videoUrl with the cached address. play() in setVideoUrl uses
        // whatever videoUrl holds when it runs, so a callback that arrives later only affects the
        // next load.
        VideoCacheManager.get().enqueue(url, cachedUrl -> this.videoUrl = cachedUrl);
    }
}
