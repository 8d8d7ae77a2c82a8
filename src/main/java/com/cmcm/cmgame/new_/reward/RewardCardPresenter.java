/*
 * Loads a reward card's entries from cached card data, strips invalid ones, and hands the rest to
 * the view. It hides the card when there is no data at all. An entry survives only if it has a
 * non-empty name, a non-empty icon and a target the URI router accepts. Filtering edits the cached
 * list in place before it is shown.
 */
package com.cmcm.cmgame.new_.reward;

import android.text.TextUtils;

import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class RewardCardPresenter extends CubeItemPresenter<RewardCardView> {

    public RewardCardPresenter(RewardCardView item) {
        super(item);
    }

    private void filterInvalid(List<RewardCardDescInfo.Data> dataList) {
        Iterator<RewardCardDescInfo.Data> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            RewardCardDescInfo.Data data = iterator.next();
            if (!isValid(data)) {
                iterator.remove();
            }
        }
    }

    private boolean isValid(RewardCardDescInfo.Data data) {
        if (TextUtils.isEmpty(data.getName())) {
            return false;
        }
        if (TextUtils.isEmpty(data.getIcon())) {
            return false;
        }
        String target = data.getTarget();
        return UriRouter.canHandleString(target);
    }

    @Override
    public void bindItem(CubeLayoutInfo item, int position) {
        String id = item.getId();
        RewardCardDescInfo descInfo = (RewardCardDescInfo) GameDataManager.getInstance()
                .getCardDescInfo(getHostName(), id);
        // A missing description or an empty list hides the card before any filtering runs. A list
        // that becomes empty after filtering is still passed on, and the view then hides itself.
        if (descInfo == null || CollectionUtils.isEmpty(descInfo.getData())) {
            getItem().hide();
            return;
        }
        List<RewardCardDescInfo.Data> dataList = descInfo.getData();
        filterInvalid(dataList);
        getItem().showRewards(dataList);
    }
}
