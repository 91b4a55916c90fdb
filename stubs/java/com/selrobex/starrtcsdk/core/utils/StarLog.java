// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): its log.
package com.selrobex.starrtcsdk.core.utils;

import android.util.Log;

public class StarLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
