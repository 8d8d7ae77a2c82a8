/*
 * Loads the video card data for a layout entry and pushes it into the view. The data is looked up
 * in GameDataManager by the host's template id and the entry id, and the scale string is turned
 * into a width and height. When no card data is found, the view is left unchanged.
 */
package com.cmcm.cmgame.cube.video;

import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;

public class VideoCardPresenter extends CubeItemPresenter<VideoCardView> {

    public VideoCardPresenter(VideoCardView item) {
        super(item);
    }

    @Override
    public void bindItem(CubeLayoutInfo bean, int position) {
        String templateId = getHost().getTemplateId();
        // The cast assumes that entries handled here store a VideoCardData.
        VideoCardData cardData = (VideoCardData) GameDataManager.getInstance()
                .getCardData(templateId, bean.getId());
        if (cardData != null) {
            // The scale is applied before the items, so the adapter already has its ratio when
            // setItems triggers a refresh.
            applyScale(cardData);
            getItem().setItems(cardData.getData());
            getItem().setTitle(cardData.getName());
        }
    }

    // Scale is given as "width:height"; a missing height counts as 0.
    private void applyScale(VideoCardData cardData) {
        if (cardData == null) {
            return;
        }
        // "16:9" gives setScale(16, 9), and "16" gives (16, 0), which the adapter ignores. A null
        // scale or text that is not a number throws, and the catch only logs the error, so no
        // scale is set.
        try {
            String[] split = cardData.getScale().split(":");
            String w = split[0];
            String h = "0";
            if (split.length >= 2) {
                h = split[1];
            }
            int wVal = Integer.parseInt(w);
            int hVal = Integer.parseInt(h);
            getItem().setScale(wVal, hVal);
        } catch (Exception e) {
            Logger2.e("VideoGroupPresenter", "BannerCardItemPresenter#refreshScale", e);
        }
    }
}
