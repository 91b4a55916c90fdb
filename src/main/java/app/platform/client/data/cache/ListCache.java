package app.platform.client.data.cache;

import com.belvilor.smartpark.manager.prefs.PreferenceStore;

import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

import java.util.List;

/**
 * A list page's items kept between visits, as JSON in the app's preferences under a key (one per
 * list and user), and the time after which the page counts as stale.
 */
public class ListCache {

    private static final String KEY_PREFIX = "list_cache_";

    private long expireTime;

    /** Saves the items under the key; an empty key (no user) saves nothing. */
    public void save(String key, List<? extends ApiModel> items) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        PreferenceStore.getInstance().putString(KEY_PREFIX + key, ApiModel.toJsonString(items));
    }

    /** The items saved under the key, or null when nothing was saved. */
    public <T extends ApiModel> List<T> load(String key, Class<T> type) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        String text = PreferenceStore.getInstance().getString(KEY_PREFIX + key, null);
        return text == null ? null : ApiModel.parseList(type, text);
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
