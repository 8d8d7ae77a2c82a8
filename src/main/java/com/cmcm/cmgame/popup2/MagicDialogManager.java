/*
 * Fetches popup configuration from the server and shows at most one popup per scene request.
 * fetchPopConfig sends the request, and PopConfigCallback turns the reply into a popup-id map and
 * a scene-to-popup-ids map and swaps both in under the shared lock. showDialogAsync runs
 * showMagicDialog on TaskExecutor. That call copies the scene's popups under the same lock, asks
 * DialogInterceptors about each in order, and posts the first one not intercepted through
 * AdTaskRunner, recording its show count and time in preferences.
 */
package com.cmcm.cmgame.popup2;

import android.app.Activity;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.magicdialog.bean.PopConfig;
import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.magicdialog.bean.PopSceneBean;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;
import com.cmcm.cmgame.popup.pref.DialogInterceptors;
import com.cmcm.cmgame.popup.pref.PopupPrefKeys;
import com.cmcm.cmgame.utils.AdTaskRunner;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.HttpHelper;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.Singleton;
import com.cmcm.cmgame.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagicDialogManager {

    /**
     * 配置拉取回调
     *
     * @param <T> 要取回的config类型
     */
    public interface Callback2<T> {
        void onSuccess(T t);

        void onFailure(String msg);
    }

    public static MagicDialogManager getInstance() {
        return INSTANCE_FACTORY.get();
    }

    /**
     * Built once, when the class loads, from the base URL.
     */
    private static final String POPUPS_URL = AppUtils2.getBaseUrl() + "/operate/yunying/popups/list";

    private static final Singleton<MagicDialogManager> INSTANCE_FACTORY =
            new MagicDialogManagerFactory();

    /**
     * Both maps are replaced as whole objects and never edited in place here. The volatile fields
     * plus the lock let readers see a matching pair.
     */
    private volatile Map<String/*popId*/, PopItemBean> popItemMap = new HashMap<>();

    private volatile Map<String/*sceneId*/, List<String>> sceneToPopIds = new HashMap<>();

    /**
     * Zero-length array used only as a monitor, which PopConfigCallback shares through getLock.
     */
    private final Byte[] lock = new Byte[0];

    public MagicDialogManager() {
    }

    public void showDialogAsync(Activity activity, String sceneId) {
        TaskExecutor.execute(new ShowDialogTask(this, activity, sceneId));
    }

    public void fetchPopConfig(Callback2<PopConfig> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", AppUtils2.getAppId());
        // The request carries the app id and a fixed version of 1.
        params.put("version", 1);
        HttpHelper.request(POPUPS_URL, params, new PopConfigCallback(this, callback));
    }

    public void markPopDismissed(String popId) {
        // Sets the popup's clicked flag in preferences to true.
        PreferencesUtils.putBoolean(PopupPrefKeys.clickedKey(popId), true);
    }

    public void showMagicDialog(Activity target, String sceneId) {
        Logger2.logInfo("MagicDialogManager", "showMagicDialog popId: " + sceneId);
        List<PopItemBean> popItemList = getPopItemsForScene(sceneId);
        // Order follows the scene's popup id list. For ids [a, b, c] with a intercepted, b is
        // shown and c is never checked.
        for (PopItemBean bean : popItemList) {
            PopItemHolder popItemHolder = PopItemHolder.obtain().withPopItem(bean);
            boolean intercept = DialogInterceptors.shouldIntercept(popItemHolder);
            // The holder is recycled right after the interceptor check and before any popup is
            // shown.
            popItemHolder.recycle();
            if (!intercept) {
                showPopItem(target, bean);
                break;
            }
        }
    }

    Byte[] getLock() {
        return lock;
    }

    void setPopItemMap(Map<String, PopItemBean> popItemMap) {
        this.popItemMap = popItemMap;
    }

    void setSceneMap(Map<String, List<String>> sceneToPopIds) {
        this.sceneToPopIds = sceneToPopIds;
    }

    private List<PopItemBean> getPopItemsForScene(String sceneId) {
        List<PopItemBean> popItemList = new ArrayList<>();
        // Copying under the lock means a config swap in the middle of the loop cannot mix items
        // from two configs.
        synchronized (lock) {
            if (popItemMap == null || sceneToPopIds == null) {
                return popItemList;
            }
            List<String> popIds = sceneToPopIds.get(sceneId);
            if (popIds != null) {
                for (String popId : popIds) {
                    popItemList.add(popItemMap.get(popId));
                }
            }
        }
        return popItemList;
    }

    Map<String, PopItemBean> buildPopItemMap(PopConfig popConfig) {
        List<PopItemBean> popItemBeans = popConfig.getList();
        Map<String, PopItemBean> popItemMap = new HashMap<>();
        if (popItemBeans != null) {
            for (PopItemBean bean : popItemBeans) {
                // Keyed by popups_id, so a repeated id keeps the last bean.
                popItemMap.put(bean.getPopups_id(), bean);
            }
        }
        return popItemMap;
    }

    Map<String, List<String>> buildSceneMap(PopConfig popConfig) {
        List<PopSceneBean> scenes = popConfig.getScenes();
        Map<String, List<String>> sceneMap = new HashMap<>();
        if (scenes != null) {
            for (PopSceneBean bean : scenes) {
                // A repeated scene id keeps the last list.
                sceneMap.put(bean.getScene_id(), bean.getPopups_ids());
            }
        }
        return sceneMap;
    }

    private void showPopItem(Activity target, PopItemBean bean) {
        // Skips activities that are null, finishing or destroyed.
        if (!isActivityAlive(target)) {
            return;
        }
        AdTaskRunner.post(new ShowPopItemTask(this, target, bean));
        // The show is counted when the task is posted, before the posted task has displayed the
        // dialog.
        recordPopShown(bean.getPopups_id());
    }

    private void recordPopShown(String popId) {
        String showCountKey = PopupPrefKeys.showCountKey(popId);
        int showCount = PreferencesUtils.getInt(showCountKey, 0);
        // Read, increment, then write. A stored 2 becomes 3, and a missing key starts from 0 so
        // the first show stores 1.
        PreferencesUtils.putInt(showCountKey, showCount + 1);

        String lastShowKey = PopupPrefKeys.lastShowKey(popId);
        PreferencesUtils.putLong(lastShowKey, System.currentTimeMillis());
    }

    private boolean isActivityAlive(Activity target) {
        return target != null && !target.isDestroyed() && !target.isFinishing();
    }

}
