package com.eldatix.gamecenter.common.event;

/**
 * EventBus: the download state of the game at url changed.
 */
public class DownloadEevent {

    private final String url;

    public DownloadEevent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
