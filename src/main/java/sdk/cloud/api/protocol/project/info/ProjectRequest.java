package sdk.cloud.api.protocol.project.info;

import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for one project's details. */
public class ProjectRequest extends BaseRequest {

    private String projectId;

    public ProjectRequest(String url) {
        super(url);
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("projectId", projectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
