/*
 * Reads three counters from a response body after the base class's parsing: created alarms,
 * handled alarms and patrol tasks, each as an int.
 */
package app.net.api.request.misc;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class AlarmCountInfo extends BaseResponse {


    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // A null body keeps all three counts at 0. A missing key also gives 0 through optInt, so
        // the two cases look the same to callers.
        if (obj == null) {
            return;
        }
        this.setCreateAlarmNum(obj.optInt("createAlarmNum"));
        this.setHandleAlarmNum(obj.optInt("handleAlarmNum"));
        this.setPatrolTaskNum(obj.optInt("patrolTaskNum"));

    }

    //新建的告警数
    private int createAlarmNum;
    private int handleAlarmNum;
    private int patrolTaskNum;

    public void setCreateAlarmNum(int createAlarmNum) {
        this.createAlarmNum = createAlarmNum;
    }

    public void setHandleAlarmNum(int handleAlarmNum) {
        this.handleAlarmNum = handleAlarmNum;
    }

    public void setPatrolTaskNum(int patrolTaskNum) {
        this.patrolTaskNum = patrolTaskNum;
    }

    public int getCreateAlarmNum() {
        return createAlarmNum;
    }

    public int getHandleAlarmNum() {
        return handleAlarmNum;
    }

    public int getPatrolTaskNum() {
        return patrolTaskNum;
    }
}
