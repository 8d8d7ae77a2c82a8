package com.cmcm.cmgame.new_.flowad;

import com.cmcm.cmgame.cube.CubeHost;

/**
 * The flow-ad card's view side: loads the ad of the card it shows.
 */
public interface FlowAdHost extends CubeHost {
    void loadAd(String adId);
}
