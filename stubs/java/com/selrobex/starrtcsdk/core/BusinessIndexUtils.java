// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): gives each
// business name or peer id its own stream index, the same one every time.
package com.selrobex.starrtcsdk.core;

import java.util.HashMap;
import java.util.Map;

public class BusinessIndexUtils {

    private static final Map<String, Integer> INDEXES = new HashMap<>();

    public static synchronized int getIndex(String key) {
        Integer index = INDEXES.get(key);
        if (index == null) {
            index = INDEXES.size();
            INDEXES.put(key, index);
        }
        return index;
    }
}
