/*
 * Holds one patrol point report (point id, longitude and latitude as strings, report time and
 * attached file ids) and adds it to whatever ApiModel.toJson already produced. PatrolReport embeds
 * an instance of it under the "patrolPointInfo" key.
 */
package app.patrol.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;

/**
 * 巡查反馈上报信息
 */

public class PatrolPointInfo extends ApiModel {

    private String pointId;
    private String longitude;/** 经度 */
    private String latitude;/** 纬度 */
    private String reportTime;//	上报时间
    /**
     * Starts as an empty list, so toJson always writes a fileIds array, empty when nothing was
     * attached. getFileIds hands out this live list, so callers can append ids to it directly.
     */
    private List<String> fileIds = new ArrayList<String>();//	文件列表

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // putOpt skips a key whose value is null, so string fields that were never set are
            // left out rather than sent as null.
            jsonObject.putOpt("pointId",getPointId());
            jsonObject.putOpt("longitude",getLongitude());
            jsonObject.putOpt("latitude",getLatitude());
            jsonObject.putOpt("reportTime",getReportTime());
            JSONArray jsonArray= new JSONArray();
            for (String s: fileIds) {
                jsonArray.put(s);
            }
            jsonObject.putOpt("fileIds",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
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

    public List<String> getFileIds() {
        return fileIds;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPointId() {
        return pointId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
