/*
 * Int view types 0 to 6 for items of the home page RecyclerView; the IntDef lets lint flag other
 * ints where it is applied.
 */
package com.eldatix.gamecenter.common.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 主页Recyclerview Item类型
 */
@IntDef(value = {HomeItemType.dividerLine,
        HomeItemType.title,
        HomeItemType.littleGame,
        HomeItemType.gameVideo,
        HomeItemType.onlineStripes,
        HomeItemType.ad,
        HomeItemType.today_recommend})
@Retention(RetentionPolicy.CLASS)
public @interface HomeItemType {
    int dividerLine = 0x0;
    int title = 0x1;
    int littleGame = 0x2;
    int gameVideo = 0x3;
    int onlineStripes = 0x4;
    int ad = 0x5;
    int today_recommend = 0x6;
}
