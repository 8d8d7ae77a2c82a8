package com.cmcm.cmgame.cube;

/**
 * The view side of a card presenter (CubeItemPresenter): what the presenter shows its data on.
 */
public interface CubeHost {
}
