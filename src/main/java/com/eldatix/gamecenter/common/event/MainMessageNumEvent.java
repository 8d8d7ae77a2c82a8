/*
 * Event holding a single flag that says whether unread messages exist.
 */
package com.eldatix.gamecenter.common.event;

/**
 * EventBus: whether there are unread messages.
 */
public class MainMessageNumEvent {

    private final boolean hasMessage;

    public MainMessageNumEvent(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }
}
