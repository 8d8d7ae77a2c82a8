package ad.listener.defaults;

import com.eldatix.gamecenter.ad.listener.FeedAdVideoListener;

/**
 * {@link FeedAdVideoListener} 的默认方法提供者，使其接口中的默认方法成为真正的默认。
 */
public final class FeedAdVideoListenerDefaults {

    /**
     * 视频加载回调
     */
    public static void $default$onVideoLoad(FeedAdVideoListener feedAdVideoListener) {

    }

    /**
     * 视频暂停回调
     */
    public static void $default$onVideoPaused(FeedAdVideoListener feedAdVideoListener) {

    }

    /**
     * 视频继续播放
     */
    public static void $default$onVideoAdContinuePlay(FeedAdVideoListener feedAdVideoListener) {

    }

    /**
     * 视频开始播放
     */
    public static void $default$onVideoAdStartPlay(FeedAdVideoListener feedAdVideoListener) {

    }

    /**
     * 广告视频播放完毕
     */
    public static void $default$onVideoAdComplete(FeedAdVideoListener feedAdVideoListener) {

    }

    /**
     * 视频播放中进度回调
     *
     * @param position 当前播放位置
     * @param duration 总时长
     */
    public static void $default$onProgressUpdate(FeedAdVideoListener feedAdVideoListener, long position, long duration) {

    }

    /**
     * 视频播放出错回调
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public static void $default$onVideoError(FeedAdVideoListener feedAdVideoListener, int errorCode, String errorMsg) {

    }
}
