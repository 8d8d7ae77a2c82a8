package com.eldatix.gamecenter.common.event;

/**
 * EventBus: a queued download started, the download manager list must refresh.
 */
public class UpdateDownloadManagerEvent {
}
