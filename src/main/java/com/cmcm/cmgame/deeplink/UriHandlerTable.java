package com.cmcm.cmgame.deeplink;

import com.cmcm.cmgame.uri.handler.CubeUriHandler;
import com.cmcm.cmgame.uri.handler.GameUriHandler;
import com.cmcm.cmgame.uri.handler.H5UriHandler;
import com.cmcm.cmgame.uri.handler.LoginUriHandler;
import com.cmcm.cmgame.uri.handler.LuckyDrawUriHandler;
import com.cmcm.cmgame.uri.handler.SearchUriHandler;
import com.cmcm.cmgame.uri.handler.ViewUriHandler;
import com.cmcm.cmgame.uri.handler.VipUriHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Uri Handler 路由表，该路由表的处理会放在 {@link UriRouter} 的分发中进行处理.
 *
 */
public class UriHandlerTable {

    /**
     * Keyed by uri host. The static block fills it when the class loads, so getHandler sees every
     * entry below.
     */
    public static final Map<String, UriHandler> handlers = new HashMap<>();

    static {
        // 注册游戏业务
        registerHandler("game", new GameUriHandler());

        // 注册构造页面
        registerHandler("cube", new CubeUriHandler());

        // 注册 H5 点击事件
        registerHandler("h5", new H5UriHandler());

        // 注册登录相关的点击事件
        registerHandler("login", new LoginUriHandler());

        // 注册抽奖点击事件
        registerHandler("lucky_draw", new LuckyDrawUriHandler());

        // 注册会员点击事件
        registerHandler("vip", new VipUriHandler());

        // 注册搜索点击事件
        registerHandler("search", new SearchUriHandler());

        // 注册刷新卡片事件
        registerHandler("refresh_card", new ViewUriHandler());
    }

    /**
     * 根据给定的 route 内容获取到其对应的 UriHandler 处理对象.
     *
     * @param route uri 路由内容
     * @return 返回 uri 对应的 route 处理对象
     */
    public static UriHandler getHandler(String route) {
        // Returns null for an unregistered host, which dispatchUri reports as 404.
        return handlers.get(route);
    }

    /**
     * 注册指定路由的处理对象.
     *
     * @param path 当前 Uri 协议所在的路由
     * @param handler 处理该路由的路由处理对象
     */
    public static void registerHandler(String path, UriHandler handler) {
        // A second registration for the same path replaces the first.
        handlers.put(path, handler);
    }
}
