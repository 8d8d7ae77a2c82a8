package com.cmcm.cmgame.cube.video;

import com.cmcm.cmgame.cube.CubeHost;

import java.util.List;

/**
 * View side of a video card, filled by VideoCardPresenter.
 */
public interface VideoCardView extends CubeHost {

    void setTitle(String title);

    void setItems(List<VideoCardData.VideoItem> items);

    /** Takes the width and height parts of the card's scale string. */
    void setScale(int w, int h);
}
