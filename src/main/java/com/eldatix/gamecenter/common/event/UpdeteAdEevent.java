package com.eldatix.gamecenter.common.event;

/**
 * EventBus: the ads must reload.
 */
public class UpdeteAdEevent {
}
