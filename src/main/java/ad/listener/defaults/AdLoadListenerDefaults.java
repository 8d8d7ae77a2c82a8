package ad.listener.defaults;

import com.eldatix.gamecenter.ad.impl.AbstractAdLoader;
import com.eldatix.gamecenter.ad.listener.AdLoadListener;

/**
 * {@link AdLoadListener} 的默认方法提供者，使其接口中的默认方法成为真正的默认。
 */
public final class AdLoadListenerDefaults {

    /**
     * 回传 AdLoader 的回调。
     *
     * @param adLoader 广告加载器实例。
     */
    public static void $default$returnAdLoader(AdLoadListener adLoadListener, AbstractAdLoader adLoader) {
    }

    /**
     * 广告关闭回调。
     */
    public static void $default$onADClose(AdLoadListener adLoadListener) {
    }

    /**
     * 广告点击回调。
     */
    public static void $default$onAdClick(AdLoadListener adLoadListener) {
    }

    /**
     * 广告展示回调。
     */
    public static void $default$onAdShow(AdLoadListener adLoadListener) {
    }

    /**
     * 广告消失回调。
     */
    public static void $default$onAdDismiss(AdLoadListener adLoadListener) {
    }

    /**
     * 广告“跳过”回调。
     */
    public static void $default$onAdSkip(AdLoadListener adLoadListener) {
    }

}
