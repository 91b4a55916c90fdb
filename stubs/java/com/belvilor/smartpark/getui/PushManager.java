/*
 * Stand-in for the push service SDK's client (not served by any registry): a plain stand-in
 * that lets the app's code run. It hands out a client id that stays the same on this install
 * and remembers whether push is on; it receives no pushes.
 */
package com.belvilor.smartpark.getui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "push_stand_in";

    private static final PushManager INSTANCE = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers this install: gives it its client id (made once, then kept). */
    public void init(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        clientId = id;
    }

    /** The client id after init, else null. */
    public String getClientId() {
        return clientId;
    }

    public boolean isPushOn(Context context) {
        return prefs(context).getBoolean("push_on", true);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
