/*
 * Reports to MobclickAgent when a page's statistics start and end, and logs each call with the
 * class's full name.
 */
package com.eldatix.gamecenter.utils;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UmengUtils {
    
    
    
    
    /**
     * 开始统计
     */
    public static void startStatistics(@SuppressWarnings("rawtypes") Class cls){
        // The simple name is the page key, so start and end calls must pass the same class to
        // match.
        MobclickAgent.onPageStart(cls.getSimpleName());
        Log.e("umeng", cls.getName()+"开始统计");
    }
    
    /**
     * 结束统计
     */
    public static void endStatistics(@SuppressWarnings("rawtypes") Class cls){
        MobclickAgent.onPageEnd(cls.getSimpleName());
        Log.d("umeng", cls.getName()+"结束统计");
    }
    
    

}
