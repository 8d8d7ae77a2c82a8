/*
 * Keeps a static map from the ad source name in AdConfig to the factory that builds loaders for
 * it. The map is filled once by the static initializer: one factory is created directly and
 * another is looked up by class name at run time.
 */
package com.cmcm.cmgame.adnew.loaderfactory;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmcm.cmgame.adnew.data.AdConfig;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdLoadListener;
import com.cmcm.cmgame.adnew.loader.BaseAdLoader;
import com.cmcm.cmgame.adnew.loader.EmptyAdLoader;
import com.cmcm.cmgame.adnew.source.AdSource;
import com.cmcm.cmgame.adnew.tt.loader.TTLoaderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 广告加载器工厂
 *
 * 按广告源取对应的 BaseLoaderFactory 生成广告加载器，
 * 没有对应工厂或生成失败时返回 EmptyAdLoader
 */
public class AdLoaderFactory {

    /**
     * Keys must equal the string adConfig.getAdSource() returns, since lookup is an exact HashMap
     * match. The map is public and mutable, so other code can add or replace factories.
     */
    public static Map<String, BaseLoaderFactory> factories = new HashMap<>();

    static {
        registerFactories();
    }

    public static BaseAdLoader createLoader(@NonNull Activity activity, @NonNull AdConfig adConfig,
                                            @Nullable AdSource adSource,
                                            @Nullable IAdLoadListener adLoadListener,
                                            @Nullable AdParams adParams) {
        BaseAdLoader loader = null;
        // A source with no registered factory, including a null source name, gives null here and
        // falls through to the empty loader.
        BaseLoaderFactory factory = factories.get(adConfig.getAdSource());
        if (factory != null) {
            loader = factory.create(activity, adConfig, adSource, adLoadListener, adParams);
        }

        // This also covers a registered factory that returns null, so createLoader never returns
        // null.
        if (loader == null) {
            loader = new EmptyAdLoader(activity, adConfig, adSource, adLoadListener, adParams);
        }

        return loader;
    }

    /**
     * 注册所有的广告实现工厂类，用于创建具体广告的加载器
     */
    public static void registerFactories() {
        factories.put("穿山甲", new TTLoaderFactory());
        try {
            // Loading this factory by name lets the app run without that class. If the class is
            // missing, cannot be created, or is not a BaseLoaderFactory, the exception is ignored
            // and no "优量汇" entry exists, so that source gets an EmptyAdLoader.
            BaseLoaderFactory gamdLoaderFactory = (BaseLoaderFactory) Class.forName(
                    "com.cmgame.gdtfit.loader.GdtLoaderFactory"
            ).newInstance();
            factories.put("优量汇", gamdLoaderFactory);
        } catch (Exception ignored) {
        }
    }

}
