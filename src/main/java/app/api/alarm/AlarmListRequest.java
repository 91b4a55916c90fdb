/*
 * Alarm list request whose body is the base request JSON plus the four values of an optional
 * AlarmFilter.
 */
package app.api.alarm;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmListRequest extends BaseRequest {
    private AlarmFilter filter;

    public AlarmListRequest(String url) {
        super(url);
    }

    public void setFilter(AlarmFilter filter) {
        this.filter = filter;
    }

    @Override
    public JSONObject toJson() {
        // With no filter only the base fields are sent; JSONObject.put removes a key whose value
        // is null, so a null lastId or projectId is left out, while loadSize and isRead are always
        // written, as 0 when unset.
        JSONObject jo = super.toJson();
        try {
            AlarmFilter filter = getFilter();
            if (null != filter) {
                jo.put("loadSize", getFilter().getLoadSize());
                jo.put("lastId", getFilter().getLastId());
                jo.put("isRead", getFilter().getIsRead());
                jo.put("projectId", getFilter().getProjectId());
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jo;
    }

    public AlarmFilter getFilter() {
        return filter;
    }
}
