/*
 * Describes one checkpoint within a patrol task: its id, its place in the visiting order,
 * coordinates kept as strings, a report time and attached files. fromJson reads these from a JSON
 * object and parses the "fileList" array into AlarmFile objects. toJson writes the same keys back
 * and turns the file list into an array through ApiModel.toJsonArray. PatrolTask builds its
 * checkpoint list from these objects.
 */
package app.patrol;

import java.util.ArrayList;
import java.util.List;

import com.core.app.api.record.AlarmFile;
import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolPoint extends ApiModel {
    /**
     * 点位id
     */
    private String pointId;

    /**
     * 巡更次序
     */
    private int patrolOrder;

    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;

    /**
     * 上报时间
     */
    private String reportTime;
    /**
     * 文件列表
     */
    private List<AlarmFile> fileList = new ArrayList<>();

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json==null) {
            return;
        }
        setPointId(json.optString("pointId"));
        // optInt gives 0 when "patrolOrder" is absent, so a missing order cannot be told apart
        // from an explicit 0.
        setPatrolOrder(json.optInt("patrolOrder"));
        setLongitude(json.optString("longitude"));
        setLatitude(json.optString("latitude"));
        setReportTime(json.optString("reportTime"));
        // The text form is tested only to see whether the key holds anything. An absent key gives
        // an empty string, which skips the parse and keeps the existing list, an empty list by
        // default.
        String fileList = json.optString("fileList");
        if (!StringUtils.isEmpty(fileList)) {
            setFileList(ApiModel.parseList(AlarmFile.class, json.optJSONArray("fileList")));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.putOpt("pointId", getPointId());
            // patrolOrder is always written as an int, while putOpt drops any string field that is
            // still null.
            obj.putOpt("patrolOrder", getPatrolOrder());
            obj.putOpt("longitude", getLongitude());
            obj.putOpt("latitude", getLatitude());
            obj.putOpt("reportTime", getReportTime());
            obj.putOpt("fileList", ApiModel.toJsonArray(getFileList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public List<AlarmFile> getFileList() {
        return fileList;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getPatrolOrder() {
        return patrolOrder;
    }

    public String getPointId() {
        return pointId;
    }

    public String getReportTime() {
        return reportTime;
    }

    /**
     * Accepts null, in which case toJson passes null to ApiModel.toJsonArray.
     */
    public void setFileList(List<AlarmFile> fileList) {
        this.fileList = fileList;
    }

    public void setPatrolOrder(int patrolOrder) {
        this.patrolOrder = patrolOrder;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
