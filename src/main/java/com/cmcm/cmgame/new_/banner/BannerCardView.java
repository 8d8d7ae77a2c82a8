/*
 * View contract the banner presenter drives: it receives the card's width and height ratio and the
 * banner entries to display.
 */
package com.cmcm.cmgame.new_.banner;

import com.cmcm.cmgame.cube.CubeHost;
import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;

import java.util.List;

public interface BannerCardView extends CubeHost {

    void setRatio(int width, int height);

    void showBanners(List<BannerDescInfo.Data> data);
}
