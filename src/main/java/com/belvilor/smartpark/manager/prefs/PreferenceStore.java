/*
 * Wraps one private SharedPreferences file for the app. init must run before any read or write,
 * and put behaves exactly like putString.
 */
package com.belvilor.smartpark.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存储，基于SharedPreferences
 */
public class PreferenceStore {

    private static final String PREFS_NAME = "smartpark_prefs";

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private SharedPreferences preferences;

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Uses the application context, so the stored preferences do not keep an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so a read right
        // afterwards sees the new value, but a process crash can lose it.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
