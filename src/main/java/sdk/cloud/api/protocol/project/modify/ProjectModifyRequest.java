package sdk.cloud.api.protocol.project.modify;

import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes a project. */
public class ProjectModifyRequest extends BaseRequest {

    private ProjectEditInfo projectInfo;

    public ProjectModifyRequest(String url) {
        super(url);
    }

    public void setProjectInfo(ProjectEditInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (projectInfo == null) {
            return json;
        }
        try {
            json.putOpt("projectId", projectInfo.getProjectId());
            json.putOpt("projectName", projectInfo.getProjectName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
