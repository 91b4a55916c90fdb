/*
 * Shared constants: six numbered state codes (1 to 6), the data directory name, the stream type
 * names sent as strings, and integer limits.
 */
package com.belvilor.smartpark;

public final class CommonConstants {
    public interface StateCodes {
        int STATE_ONE = 1;

        int STATE_TWO = 2;

        int STATE_THREE = 3;

        int STATE_FOUR = 4;

        int STATE_FIVE = 5;

        int STATE_SIX = 6;
    }

    public static final String DATA_DIR_NAME = "data";

    public interface StreamTypes {
        String REGISTER = "register";

        String LIVE = "live";

        String VOD = "vod";

        String DOWNLOAD = "download";

        String PTZCONTROL = "ptzcontrol";

        String TALKBACK = "talkback";

        String VOICEBROADCAST = "voicebroadcast";

        String CAPTURE = "capture";

        String OTHER = "other";
    }

    /**
     * A range from 0 to 99 with a step of 10, so ten steps span it.
     */
    public interface ValueLimits {
        int LOWER_BOUND = 0;

        int UPPER_BOUND = 99;

        int STEP = 10;
    }
}
