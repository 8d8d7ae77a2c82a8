package ad.impl.defaults;

import android.view.View;
import android.view.ViewGroup;

import com.eldatix.gamecenter.ad.impl.IAutoRenderInteraction;

import java.util.List;

/**
 * {@link IAutoRenderInteraction} 的默认方法提供者，使其接口中的默认方法成为真正的默认。
 */
public final class AutoRenderInteractionDefaults {

    /**
     * 注册交互View的默认空实现。
     */
    public static void $default$registerViewForInteraction(IAutoRenderInteraction interaction, ViewGroup viewGroup, View equalRatioView) {
    }

    /**
     * 注册交互View的默认空实现。
     *
     * @param clickViews         可点击的View子集
     * @param creativeViews      可点击的View子集
     */
    public static void $default$registerViewForInteraction(IAutoRenderInteraction interaction, ViewGroup viewGroupContainer, List clickViews, List creativeViews) {

    }
}
