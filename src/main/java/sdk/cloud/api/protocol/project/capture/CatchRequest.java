package sdk.cloud.api.protocol.project.capture;

import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Lists a project's captures. */
public class CatchRequest extends BaseRequest {

    private CatchQuery filter;

    public CatchRequest(String url) {
        super(url);
    }

    public void setQuery(CatchQuery filter) {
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
