package app.platform.client.data.stats;

import sdk.cloud.common.log.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Counts how often each page is refreshed by the user, while the app runs. */
public class StatsManager {

    private static final StatsManager INSTANCE = new StatsManager();

    private final Map<String, Integer> refreshCounts = new ConcurrentHashMap<>();

    public static StatsManager getInstance() {
        return INSTANCE;
    }

    /** Records one refresh of the named page. */
    public void recordRefresh(String pageName) {
        int count = refreshCounts.merge(String.valueOf(pageName), 1, Integer::sum);
        Logger.debug("refresh ", pageName, " #" + count);
    }
}
