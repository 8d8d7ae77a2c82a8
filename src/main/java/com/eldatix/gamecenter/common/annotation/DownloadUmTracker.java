/*
 * Source-page names for download statistics; the StringDef lets lint flag annotated Strings
 * outside these four, and class retention keeps it out of runtime reflection.
 */
package com.eldatix.gamecenter.common.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 下载统计的来源页面
 */
@StringDef(value = {
        DownloadUmTracker.HOME_PAGE,
        DownloadUmTracker.MY_GAME_PAGE,
        DownloadUmTracker.MANAGER_PAGE,
        DownloadUmTracker.UPDATE_PAGE
})
@Retention(RetentionPolicy.CLASS)
public @interface DownloadUmTracker {
    String HOME_PAGE = "HOME_PAGE";
    String MY_GAME_PAGE = "MY_GAME_PAGE";
    String MANAGER_PAGE = "MANAGER_PAGE";
    String UPDATE_PAGE = "UPDATE_PAGE";
}
