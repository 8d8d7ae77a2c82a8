package com.eldatix.gamecenter.common.utils;

import java.util.Random;

public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * A random number of players, 10000 to 99999, as text.
     */
    public static String getGuid() {
        return String.valueOf(10000 + RANDOM.nextInt(90000));
    }
}
