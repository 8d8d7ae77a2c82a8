package com.eldatix.gamecenter.common.event;

/**
 * EventBus: switch the main screen to the home tab.
 */
public class SwitchHomeFragmentEvent {
}
