/*
 * Fills a banner card from cached card data. bindItem looks up the card's description by host name
 * and card id, then drops entries whose target the URI router cannot handle. It then pushes the
 * aspect ratio and the remaining entries to the view. The filtered description is kept in
 * bannerInfo, which both refreshScale and notifyBanners read, so loadBanner must store it before
 * calling them. A missing description returns early and leaves bannerInfo and the view as they
 * were.
 */
package com.cmcm.cmgame.new_.banner;

import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class BannerCardPresenter extends CubeItemPresenter<BannerCardView> {

    public BannerDescInfo bannerInfo;

    public BannerCardPresenter(BannerCardView item) {
        super(item);
    }

    /**
     * Removes unroutable entries from the description's own data list in place and returns that
     * same object. A null description gives null, and a null or empty list is returned unchanged.
     */
    private BannerDescInfo filterTargets(BannerDescInfo bannerDescInfo) {
        if (bannerDescInfo == null) {
            return null;
        }
        List<BannerDescInfo.Data> dataList = bannerDescInfo.getData();
        if (CollectionUtils.isNotEmpty(dataList)) {
            Iterator<BannerDescInfo.Data> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                BannerDescInfo.Data data = iterator.next();
                String target = data.getTarget();
                if (!UriRouter.canHandleString(target)) {
                    iterator.remove();
                }
            }
        }
        return bannerDescInfo;
    }

    private void loadBanner(CubeLayoutInfo item) {
        String id = item.getId();
        // The cast expects a BannerDescInfo to be stored under this host and id; any other type
        // throws ClassCastException here.
        BannerDescInfo descInfo = (BannerDescInfo) GameDataManager.getInstance().getCardDescInfo(getHostName(), id);
        if (descInfo == null) {
            return;
        }
        bannerInfo = filterTargets(descInfo);
        refreshScale();
        notifyBanners();
    }

    /**
     * When every entry was filtered out, showBanners is not called, so the view keeps whatever it
     * showed before.
     */
    private void notifyBanners() {
        if (bannerInfo == null) {
            return;
        }
        List<BannerDescInfo.Data> dataList = bannerInfo.getData();
        if (CollectionUtils.isNotEmpty(dataList)) {
            getItem().showBanners(dataList);
        }
    }

    private void refreshScale() {
        if (bannerInfo == null) {
            return;
        }
        try {
            // scale is given as "width:height"
            String scale = bannerInfo.getScale();
            // For example, "16:9" gives width 16 and height 9, while a string with no colon parses
            // its whole text as the width and uses "0" for the height.
            String[] split = scale.split(":");
            String widthStr = split[0];
            String heightStr = split.length >= 2 ? split[1] : "0";
            int width = Integer.parseInt(widthStr);
            int height = Integer.parseInt(heightStr);
            getItem().setRatio(width, height);

        } catch (Exception e) {
            // A null scale or a non-numeric part ends up here: the error is logged and setRatio is
            // skipped.
            Logger2.error("BannerCardItemPresenter",
                    "BannerCardItemPresenter#refreshScale", e);
        }
    }

    @Override
    public void bindItem(CubeLayoutInfo item, int position) {
        loadBanner(item);
    }
}
