/*
 * Keeps a static map from a scheme+host key to an ordered list of UriListener objects, which
 * UriRouter.routeUri consults before its handler table and answers with 700 when a listener takes
 * the Uri. registerListener creates the list on first use and skips a listener already in it.
 * unregisterListener removes a listener from the first list holding it. handleUri offers the Uri
 * to the listeners for its key until one reports it consumed it. All three methods are static
 * synchronized, so they serialize on the class object.
 */
package com.cmcm.cmgame.deeplink;

import android.net.Uri;

import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Uri 监听器注册表，以 scheme + host 为键
 *
 */
public class UriListenerRegistry {

  public static Map<String, List<UriListener>> listeners = new HashMap<>();

  public static synchronized void unregisterListener(UriListener listener) {
    Iterator<Map.Entry<String, List<UriListener>>>
        iterator =
        listeners.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, List<UriListener>> entry = iterator.next();
      List<UriListener> list = entry.getValue();
      // Only the first list that contains the listener is changed, because the loop breaks there;
      // a list left empty stays in the map under its key.
      if (list != null && list.contains(listener)) {
        list.remove(listener);
        break;
      }
    }
  }

  public static synchronized void registerListener(String scheme, String host,
                                                   UriListener listener) {
    // The key joins the two strings with no separator, so scheme "cfgame" and host "game" give
    // "cfgamegame"; handleUri must build its key the same way to find this list.
    String key = scheme + host;

    List<UriListener> list = listeners.get(key);
    if (list == null) {
      list = new ArrayList<>();
      listeners.put(key, list);
    }

    if (!list.contains(listener)) {
      list.add(listener);
    }
  }

  public static synchronized boolean handleUri(Uri uri) {
    String scheme = uri.getScheme();
    String host = uri.getHost();

    String key = scheme + host;

    List<UriListener> list = listeners.get(key);
    // Listeners run in registration order, and the first one whose onUri returns true ends the
    // walk; the ones after it never see the Uri.
    if (CollectionUtils.isNotEmpty(list)) {
      for (UriListener listener : list) {
        if (listener.onUri(uri)) {
          return true;
        }
      }
    }

    return false;
  }

}
