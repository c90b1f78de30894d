/*
 * Scales one shared Random's nextFloat, which lies in [0, 1), onto the span from min to max.
 */
package com.cynemex.base.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * Uniform in [min, max).
     */
    public static float random(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
