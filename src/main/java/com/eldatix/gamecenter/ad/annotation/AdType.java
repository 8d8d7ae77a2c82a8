/*
 * Integer codes for ad formats, held as constants inside an annotation kept in class files only.
 * AbstractAdLoader checks BANNER and TEMPLATE_FEED to decide whether a loaded view may be cached.
 */
package com.eldatix.gamecenter.ad.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface AdType {

  /**
   * 开屏广告
   */
  public static final int SPLASH = 1;


  /**
   * 自渲染广告
   */
  public static final int AUTO_RENDER_FEED = 3;


  /**
   * banner广告
   */
  public static final int BANNER = 4;


  /**
   * 激励广告
   */
  public static final int REWARD = 9;


  /**
   * 模板渲染广告
   */
  public static final int TEMPLATE_FEED = 10;


  /**
   * 插屏广告
   */
  public static final int FULL_SCREEN = 11;



}
