package com.cmcm.cmgame.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cmgame.uri.queue.PendingUriQueue;

/**
 * Uri 路由处理器：先交给已注册的监听器处理，未被处理时再按 host 分发给路由表中的处理器。
 *
 */
public class UriRouter {

    /**
     * Uri 路由，支持的协议包含如下:
     * -- cfaction://
     * -- cfgame://
     *
     * @param context 当前页面的 Context 对象
     * @param uri 需要访问到的 Uri 对象
     * @return 状态码，其规定如下:
     * 200 -> 成功，已交给对应的处理器处理;
     * 404 -> 没有 host 或没有对应的处理器;
     * 700 -> 已被注册的监听器处理;
     * 800 -> 当前 Uri 地址不是 cfaction 或 cfgame 协议;
     * 801 -> 存在对应的处理器，但它不接受当前 Uri;
     */
    public static int routeUri(Context context, Uri uri) {
        // Listeners are consulted before the scheme check, so a listener keyed on any scheme and
        // host can claim the uri. In that case nothing is dispatched or recorded.
        if (UriListenerRegistry.handleUri(uri)) {
            return 700;
        }
        return dispatchUri(context, uri);
    }

    /**
     * 路由 Uri 字符串，为空时返回 800
     *
     * @param context 当前页面的 Context 对象
     * @param uri 需要访问的 Uri 字符串
     * @return 返回 Uri 处理结果
     */
    public static int routeUriString(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return 800;
        }
        return routeUri(context, Uri.parse(uri));
    }

    /**
     * 判断当前的 Uri 对象是否有可用的处理器
     *
     * @param uri 需要访问到的 Uri 对象
     * @return 有合适的处理返回 true; 否则，返回 false
     */
    public static boolean hasHandler(Uri uri) {
        // Mirrors the checks in dispatchUri without handling or recording the uri.
        if (uri == null
                || isNotAppScheme(uri.getScheme())) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        UriHandler handler = UriHandlerTable.getHandler(host);
        return handler != null && handler.accepts(uri);
    }

    /**
     * 判断给定的 Uri 字符串是否有可用的处理器
     *
     * @param uri 需要访问到的 Uri 内容
     * @return 有合适的处理返回 true; 否则，返回 false
     */
    public static boolean canHandleString(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return hasHandler(Uri.parse(uri));
    }

    public static int dispatchUri(Context context, Uri uri) {
        if (isNotAppScheme(uri.getScheme())) {
            return 800;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return 404;
        }

        UriHandler handler = UriHandlerTable.getHandler(host);
        if (handler == null) {
            return 404;
        }

        if (!handler.accepts(uri)) {
            return 801;
        }

        // Only accepted uris are recorded, and they are recorded before the handler runs.
        reportUri(uri);
        handler.handle(context, uri);

        return 200;
    }

    public static void reportUri(Uri uri) {
        // 交由 PendingUriQueue 记录
        PendingUriQueue.getInstance().addUri(uri);
    }

    /**
     * A null scheme counts as not an app scheme. The comparison is case-sensitive, so "CFGAME" is
     * rejected.
     */
    public static boolean isNotAppScheme(String scheme) {
        return !"cfgame".equals(scheme)
                && !"cfaction".equals(scheme);
    }
}
