/*
 * Parses a patrol task response: task id, name, start and end time, an integer state and the
 * ordered list of checkpoints it contains. Each entry in "patrolPointInfoList" becomes a
 * PatrolPoint. This class has no toJson override, so it adds none of these task fields when
 * serialized.
 */
package app.patrol;

import java.util.ArrayList;
import java.util.List;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONObject;

public class PatrolTask extends BaseResponse {

    /**
     * 唯一标识
     */
    private String id;

    /**
     * 名称
     */
    private String name;


    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;
    /**
     * 巡更点位列表
     */
    private List<PatrolPoint> patrolPointInfoList = new ArrayList<>();

    /**
     * 任务状态
     */
    private int state;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json==null) {
            return;
        }
        setId(json.optString("id"));
        setName(json.optString("name"));
        setStartTime(json.optString("startTime"));
        setEndTime(json.optString("endTime"));
        // optInt gives 0 when "state" is absent, so a missing state reads as 0.
        setState(json.optInt("state"));
        // An absent key gives an empty string, and the existing list is kept, which is empty by
        // default. Any present value leads to parseList, even "[]".
        String patrolPointInfoList = json.optString("patrolPointInfoList");
        if (!StringUtils.isEmpty(patrolPointInfoList)) {
            setPatrolPointInfoList(ApiModel.parseList(PatrolPoint.class, json.optJSONArray("patrolPointInfoList")));
        }
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<PatrolPoint> getPatrolPointInfoList() {
        return patrolPointInfoList;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPatrolPointInfoList(List<PatrolPoint> patrolPointInfoList) {
        this.patrolPointInfoList = patrolPointInfoList;
    }
}
