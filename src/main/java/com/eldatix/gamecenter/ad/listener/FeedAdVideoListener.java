package com.eldatix.gamecenter.ad.listener;

/**
 * feed 模板广告播放视频的监听
 */
public interface FeedAdVideoListener {

    /**
     * 视频广告播放完成
     */
    void onVideoAdComplete();

    /**
     * 播放视频广告错误， 例如视频文件有错误
     * @param code
     * @param extra
     */
    void onVideoError(int code, String extra);

    /**
     * 视频广告再次播放/继续播放
     */
    void onVideoAdContinuePlay();

    /**
     * 视频准备就绪，该回调后才能调用视频播放
     */
    void onVideoLoad();

    /**
     * 视频广告开始播放
     */
    void onVideoAdStartPlay();

    /**
     * 视频暂停了
     */
    void onVideoPaused();

    /**
     * 播放时间变化
     * @param current
     * @param duration
     */
    void onProgressUpdate(long current, long duration);
}
