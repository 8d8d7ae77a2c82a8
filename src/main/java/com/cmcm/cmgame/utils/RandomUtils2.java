/*
 * Random ints from one shared Random, returning a fixed value instead of throwing on empty ranges.
 */
package com.cmcm.cmgame.utils;

import java.util.Random;

public final class RandomUtils2 {
    private static final Random RANDOM = new Random();

    private RandomUtils2() {
    }

    /**
     * 0 (inclusive) to bound (exclusive).
     */
    public static int nextInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }

    /**
     * min (inclusive) to max (exclusive).
     */
    public static int nextInt(int min, int max) {
        // With min 5 and max 8 the results are 5, 6 or 7; a max at or below min gives min.
        return max > min ? min + RANDOM.nextInt(max - min) : min;
    }

    public static int nextIntInRange(int min, int max) {
        return nextInt(min, max);
    }

    public static int randomInt(int bound) {
        return nextInt(bound);
    }

    public static int randomInt(int min, int max) {
        return nextInt(min, max);
    }
}
