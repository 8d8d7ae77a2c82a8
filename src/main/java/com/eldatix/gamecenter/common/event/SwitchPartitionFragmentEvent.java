package com.eldatix.gamecenter.common.event;

/**
 * EventBus: switch the main screen to the partition tab.
 */
public class SwitchPartitionFragmentEvent {
}
