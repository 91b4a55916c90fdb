/*
 * Keeps one string per key in the shared preference store, under the key with a fixed prefix. load
 * reads it back and returns null when nothing is stored, and save writes the held content under
 * the same prefixed key.
 */
package com.belvilor.smartpark.cache;

import com.belvilor.smartpark.manager.prefs.PreferenceStore;

/**
 * 按键保存的账号数据
 */
public class AccountStore {

    private static final String KEY_PREFIX = "account_store_";

    private final String key;

    private final String content;

    public AccountStore(String key, String content) {
        this.key = key;
        this.content = content;
    }

    /**
     * 读取已保存的数据，没有时返回null
     */
    public static AccountStore load(String key) {
        String content = PreferenceStore.getInstance().getString(KEY_PREFIX + key, null);
        return null == content ? null : new AccountStore(key, content);
    }

    public String getContent() {
        return content;
    }

    public void save() {
        PreferenceStore.getInstance().putString(KEY_PREFIX + key, content);
    }
}
