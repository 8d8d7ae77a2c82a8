// Stand-in for the GDT (Tencent Youlianghui) ad SDK template ad size (the placeholder ad fills what its container gives it, so the size is not kept).
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
