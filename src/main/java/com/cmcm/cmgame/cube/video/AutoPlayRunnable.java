package com.cmcm.cmgame.cube.video;

import android.os.Handler;

// Periodically plays or pauses the player depending on how much of it is visible.
public class AutoPlayRunnable implements Runnable {
    public final InlineVideoPlayer player;

    public AutoPlayRunnable(InlineVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        boolean canPlay = InlineVideoPlayer.canAutoPlay(player);
        InlineVideoPlayer.updatePlayState(player, canPlay);
        Handler handler = InlineVideoPlayer.getHandler(player);
        // Reschedules itself every delayMillis (500 ms by default). The loop runs until the
        // player's handler is cleared on detach.
        handler.postDelayed(InlineVideoPlayer.getAutoPlayTask(player), player.delayMillis);
    }
}
