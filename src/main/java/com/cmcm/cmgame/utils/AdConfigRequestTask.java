package com.cmcm.cmgame.utils;

/**
 * Loads the ad config off the main thread and hands it to the callback on the main thread.
 */
final class AdConfigRequestTask implements TaskExecutor.Task {
    private final GameAdUtils.AdConfigCallback callback;

    AdConfigRequestTask(GameAdUtils.AdConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public String getName() {
        return "AdConfigRequestTask";
    }

    @Override
    public void run() {
        final com.cmcm.cmgame.gamedata.bean.CmGameAdConfig config = GameAdUtils.getAdConfig();
        AdTaskRunner.post(() -> callback.onConfigLoaded(config));
    }
}
