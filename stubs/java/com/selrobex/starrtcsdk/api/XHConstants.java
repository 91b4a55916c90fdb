// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the constants the
// first commit's SDK pieces name.
package com.selrobex.starrtcsdk.api;

public class XHConstants {

    public enum XHRtcMediaTypeEnum {
        STAR_RTC_MEDIA_TYPE_VIDEO_AND_AUDIO,
        STAR_RTC_MEDIA_TYPE_VIDEO_ONLY
    }

    /** How a pushed camera picture is cropped; the callers name no value. */
    public enum XHCropTypeEnum {
    }
}
