package com.eldatix.gamecenter.common.event;

/**
 * EventBus: the user info changed.
 */
public class UpdateUserInfoEvent {
}
