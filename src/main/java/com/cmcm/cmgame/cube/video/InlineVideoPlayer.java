/*
 * Auto-playing inline video player for video cards, which plays while at least half of the view is
 * visible and pauses otherwise. Attaching to a window posts an AutoPlayRunnable on the player's
 * handler. The runnable checks visibility through canAutoPlay, applies the result with
 * updatePlayState, then reposts itself every delayMillis. Detaching clears the handler queue,
 * which ends the loop. The game, tab and template ids set on the player go with the show event
 * that setPlayState reports.
 */
package com.cmcm.cmgame.cube.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.report.GameReporter;
import com.cmcm.cmgame.utils.ViewUtils;
import com.tanjinc.omgvideoplayer.BaseVideoPlayer;

public class InlineVideoPlayer extends BaseVideoPlayer {
    /**
     * Bound to the looper of the thread that builds the player. The polling task and the detach
     * cleanup both go through this handler.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public Runnable autoPlayTask = new AutoPlayRunnable(this);
    /**
     * Interval in milliseconds for the first visibility check after attach and for each repost.
     */
    public int delayMillis = 500;
    /**
     * Set after the show event is sent. It is cleared on each pause, so the next visible period
     * reports again.
     */
    public boolean reported;
    public String gameId = "";
    public String tabId;
    public String templateId;
    public String videoUrl;

    public InlineVideoPlayer(Context context) {
        // Configures the base player with the card controller layout and the TextureView,
        // FULL_SCREEN and MEDIA_PLAYER options. The player then starts muted, loops, uses the
        // video cache and does not keep the screen on.
        super(context, new BaseVideoPlayer.do__2()
                .do__4(R.layout.cmgame_sdk_item_video_player_controller)
                .do__6(BaseVideoPlayer.if_.TextureView)
                .do__5(BaseVideoPlayer.byte_.FULL_SCREEN)
                .do__7(BaseVideoPlayer.int_.MEDIA_PLAYER)
        );
        setMute(true);
        enableMultiPlay(true);
        setReplay(true);
        useVideoCache(true);
        setScreenOnWhilePlaying(false);
    }

    public static void updatePlayState(InlineVideoPlayer player, boolean playState) {
        player.setPlayState(playState);
    }

    public static boolean canAutoPlay(InlineVideoPlayer player) {
        return player.isVisibleEnough();
    }

    public static Handler getHandler(InlineVideoPlayer player) {
        return player.handler;
    }

    public static Runnable getAutoPlayTask(InlineVideoPlayer player) {
        return player.autoPlayTask;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the visibility polling loop that AutoPlayRunnable keeps alive by reposting
        // itself.
        handler.postDelayed(autoPlayTask, delayMillis);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending callback and message, including the reposted
        // auto-play task. This stops the polling loop for a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        String msg = "onWindowFocusChanged: " + hasWindowFocus;
        // Focus changes drive playback directly, without waiting for the next polling tick.
        setPlayState(hasWindowFocus);
    }

    // Starts or pauses playback; the show event is reported once per visible period.
    private void setPlayState(boolean playState) {
        if (playState) {
            if (!isPlaying()) {
                start();
            }
            if (!reported) {
                new GameReporter()
                        .setEventId(16)
                        .setGameId(gameId)
                        .setTabId(tabId)
                        .setTemplateId(templateId)
                        .report();
                reported = true;
            }
        } else {
            if (isPlaying()) {
                pause();
            }
            reported = false;
        }
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    private boolean isVisibleEnough() {
        // The view counts as visible enough when ViewUtils reports at least a 0.5 fraction of it
        // visible.
        return ViewUtils.isViewVisible(this, 0.5f);
    }

    @Override
    public void setVideoUrl(String url) {
        super.setVideoUrl(url);
        this.videoUrl = url;
    }
}
