package com.cmcm.cmgame.activity;

/**
 * The landscape game screen used for games with in-game payment.
 */
public class H5PayGameLandscapeActivity extends H5GameLandscapeActivity {
}
