/*
 * Authenticated request carrying a task id and an integer state; toJson adds both to the parent's
 * fields.
 */
package app.patrol.state;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务信息
 */
public class PatrolTaskInfo extends AuthenticatedRequest {

    private String taskId;/** 任务ID */
    private int state;//状态

    public PatrolTaskInfo(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // The task id goes out under the key "id", not "taskId", and is skipped while null.
            jsonObject.putOpt("id",getId());
            // state is boxed to a non-null Integer, so it is always written, as 0 when never set.
            jsonObject.putOpt("state",getState());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
