package com.eldatix.gamecenter.bean;

/**
 * Reply of mobileInstallChannel/getChannelAndTime: the channel this install belongs to.
 */
public class ChannelInfo {

    public String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
