/*
 * Request body for submitting a patrol report. It adds the task id and the nested point report to
 * the authenticated fields that AuthenticatedRequest.toJson writes.
 */
package app.patrol.report;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡查反馈上报请求实体
 */
public class PatrolReport extends AuthenticatedRequest {

    private String id;//任务id
    private PatrolPointInfo patrolPointInfo;

    public PatrolReport(String clientNonce) {
        super(clientNonce);
        // Created up front so a caller can fill the point report through getPatrolPointInfo
        // without building one, and so toJson has an object to serialize.
        patrolPointInfo = new PatrolPointInfo();
    }

    public void setPatrolPointInfo(PatrolPointInfo patrolPointInfo) {
        this.patrolPointInfo = patrolPointInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            jsonObject.putOpt("id",getId());
            jsonObject.putOpt("patrolPointInfo",getPatrolPointInfo().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public PatrolPointInfo getPatrolPointInfo() {
        return patrolPointInfo;
    }

}
