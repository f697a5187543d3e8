/*
 * Holds the decode pixel cap, 800 squared, which is 640,000.
 */
package com.beltetix.math.utils.photo;

public class PhotoLimits {
    public static final int maxPixels = (int) Math.pow(800,2);
}
