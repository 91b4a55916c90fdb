/*
 * Display and timing values; the retry count and timeout are not final.
 */
package com.belvilor.smartpark;

public final class DisplayConstants {
    /**
     * Width over height; 16/9 is about 1.78.
     */
    public static final float ASPECT_RATIO = 16f / 9f;

    public static int MAX_RETRY_COUNT = 10;

    /**
     *  超时,单位毫秒
     * */
    public static int TIMEOUT_MILLIS = 5000;


}
