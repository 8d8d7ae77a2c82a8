package com.cmcm.cmgame.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * The game screen for games made for landscape.
 */
public class H5GameLandscapeActivity extends H5GameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
