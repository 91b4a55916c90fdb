package sdk.cloud.api.protocol.project.wash;

import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Lists a project's wash records. */
public class WashRecordRequest extends BaseRequest {

    private WashRecordFilter filter;

    public WashRecordRequest(String url) {
        super(url);
    }

    public void setFilter(WashRecordFilter filter) {
        this.filter = filter;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (filter == null) {
            return json;
        }
        try {
            json.put("loadSize", filter.getLoadSize());
            json.putOpt("lastId", filter.getLastId());
            json.putOpt("projectId", filter.getProjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
