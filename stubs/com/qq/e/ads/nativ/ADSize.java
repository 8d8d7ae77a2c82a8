// Stand-in for the GDT (Tencent Youlianghui) ad SDK template ad size (the stand-in serves no ads, so the size is not kept).
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
