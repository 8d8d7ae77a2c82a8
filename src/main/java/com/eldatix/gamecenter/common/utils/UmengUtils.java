/*
 * Forwards page start and end events for a named page to MobclickAgent, so the page's duration is
 * measured between the two calls.
 */
package com.eldatix.gamecenter.common.utils;

import com.umeng.analytics.MobclickAgent;

public class UmengUtils {

    public static void endStatistics(String name) {
        MobclickAgent.onPageEnd(name);
        String infoText = name + "---" + "结束统计";

    }

    public static void startStatistics(String name) {
        MobclickAgent.onPageStart(name);
        String infoText = name + "---" + "开始统计";
    }

}
