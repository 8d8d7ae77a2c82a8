package com.eldatix.gamecenter.ad.listener;

/**
 * feed 模板广告播放视频的监听
 */
public interface FeedAdVideoListener {

    /**
     * 视频广告播放完成
     * 广告视频播放完毕
     */
    default void onVideoAdComplete() {

    }

    /**
     * 播放视频广告错误， 例如视频文件有错误
     * 视频播放出错回调
     *
     * @param code  错误码
     * @param extra 错误信息
     */
    default void onVideoError(int code, String extra) {

    }

    /**
     * 视频广告再次播放/继续播放
     * 视频继续播放
     */
    default void onVideoAdContinuePlay() {

    }

    /**
     * 视频准备就绪，该回调后才能调用视频播放
     * 视频加载回调
     */
    default void onVideoLoad() {

    }

    /**
     * 视频广告开始播放
     * 视频开始播放
     */
    default void onVideoAdStartPlay() {

    }

    /**
     * 视频暂停了
     * 视频暂停回调
     */
    default void onVideoPaused() {

    }

    /**
     * 播放时间变化
     * 视频播放中进度回调
     *
     * @param current  当前播放位置
     * @param duration 总时长
     */
    default void onProgressUpdate(long current, long duration) {

    }
}
