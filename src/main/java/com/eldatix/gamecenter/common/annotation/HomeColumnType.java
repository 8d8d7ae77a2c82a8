/*
 * String constants for home page column types, each spelled like its name. The StringDef lets lint
 * flag any other string wherever this annotation marks a String, and class retention keeps it out
 * of runtime reflection.
 */
package com.eldatix.gamecenter.common.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主页栏目类型
 */
@StringDef(value = {HomeColumnType.SMALL_GAME,
        HomeColumnType.VIDEO_SMALL_GAME,
        HomeColumnType.NEW_SMALL_GAME,
        HomeColumnType.TODAY_RECOMMEND,
        HomeColumnType.STRIPES,
        HomeColumnType.ICON,
        HomeColumnType.SMALL_BANNER,
        HomeColumnType.PROPAGANDA})
@Retention(RetentionPolicy.CLASS)
public @interface HomeColumnType {
    String SMALL_GAME = "SMALL_GAME";

    String VIDEO_SMALL_GAME = "VIDEO_SMALL_GAME";

    String NEW_SMALL_GAME = "NEW_SMALL_GAME";

    String TODAY_RECOMMEND = "TODAY_RECOMMEND";

    String STRIPES = "STRIPES";

    String ICON = "ICON";

    String SMALL_BANNER = "SMALL_BANNER";

    String PROPAGANDA = "PROPAGANDA";
}
