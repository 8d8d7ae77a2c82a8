/*
 * Produces a random rating value for display in a rating bar.
 */
package com.eldatix.gamecenter.common.utils;

import java.util.Random;

public final class RatingBarNumber {
    /**
     * A single shared Random serves every call.
     */
    public static Random random = new Random();

    /**
     * 0.7 的概率返回 3.8，
     * 其余情况返回 3.5 - 5.0 之间的数字
     */
    public static float randomRatingNumber() {
        float randomValue = random.nextFloat();
        if (randomValue < 0.7) {
            return 3.8f;
        }
        // A draw of 0.9 returns 0.9 * 5 = 4.5.
        return randomValue * 5;
    }
}
