/*
 * Models one alarm entry with sixteen string fields that fromJson reads and toJson writes under
 * JSON keys spelled exactly like the fields. AlarmListResponse builds a list of these through
 * ApiModel.parseList and writes them back through ApiModel.toJsonArray. Both methods call the
 * ApiModel base first and then handle the same sixteen keys, so a field added or renamed must be
 * changed in both for it to survive a read and write.
 */
package app.api.alarm;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmRecord extends ApiModel {
    /**
     * Every field, including isRead and the two times, is kept as the string the server sent; no
     * parsing or format check happens here, and whatever ApiModel.getString returns for an absent
     * key is stored unchanged.
     */
    private String alarmId;
    private String platId;
    private String alarmType;
    private String vehicleNumber;
    /**
     * isRead is a String here while AlarmFilter.isRead is an int, so comparing the two needs a
     * conversion.
     */
    private String isRead;
    /**
     * resId, resUrl and resPreviewUrl form one group and the three video fields a parallel one;
     * each is set and written on its own, so one may be filled while its partner is null.
     */
    private String resId;
    private String resUrl;
    private String resPreviewUrl;
    private String videoResId;
    private String videoResUrl;
    private String videoResPreviewUrl;
    private String projectId;
    private String washRecordId;
    private String thirdAlarmDevId;
    private String createTime;
    private String updateTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVideoResId() {
        return videoResId;
    }

    public String getVideoResPreviewUrl() {
        return videoResPreviewUrl;
    }

    public String getVideoResUrl() {
        return videoResUrl;
    }

    public String getWashRecordId() {
        return washRecordId;
    }

    @Override
    public void fromJson(JSONObject json) {
        // super.fromJson runs first so base fields are filled before these setters; every setter
        // is called even for keys the body lacks, so fromJson on a reused object replaces older
        // values instead of keeping them.
        super.fromJson(json);
        setAlarmId(getString(json, "alarmId"));
        setPlatId(getString(json, "platId"));
        setThirdAlarmDevId(getString(json, "thirdAlarmDevId"));
        setAlarmType(getString(json, "alarmType"));
        setIsRead(getString(json, "isRead"));
        setResId(getString(json, "resId"));
        setResUrl(getString(json, "resUrl"));
        setResPreviewUrl(getString(json, "resPreviewUrl"));
        setVideoResId(getString(json, "videoResId"));
        setVideoResUrl(getString(json, "videoResUrl"));
        setVideoResPreviewUrl(getString(json, "videoResPreviewUrl"));
        setProjectId(getString(json, "projectId"));
        setVehicleNumber(getString(json, "vehicleNumber"));
        setWashRecordId(getString(json, "washRecordId"));
        setCreateTime(getString(json, "createTime"));
        setUpdateTime(getString(json, "updateTime"));
    }

    @Override
    public JSONObject toJson() {
        // putOpt writes nothing for a null value, so a field left null produces no key in the
        // output; a JSONException is logged and the keys written so far are still returned.
        JSONObject jo = super.toJson();
        try {
            jo.putOpt("alarmId", getAlarmId());
            jo.putOpt("platId", getPlatId());
            // Key order in a JSONObject carries no meaning, so reordering these lines changes
            // nothing in the output.
            jo.putOpt("thirdAlarmDevId",getThirdAlarmDevId());
            jo.putOpt("alarmType", getAlarmType());
            jo.putOpt("isRead", getIsRead());
            jo.putOpt("resId", getResId());
            jo.putOpt("resUrl", getResUrl());
            jo.putOpt("resPreviewUrl", getResPreviewUrl());
            jo.putOpt("videoResId", getVideoResId());
            jo.putOpt("videoResUrl", getVideoResUrl());
            jo.putOpt("videoResPreviewUrl", getVideoResPreviewUrl());
            jo.putOpt("projectId", getProjectId());
            jo.putOpt("vehicleNumber", getVehicleNumber());
            jo.putOpt("washRecordId", getWashRecordId());
            jo.putOpt("createTime", getCreateTime());
            jo.putOpt("updateTime", getUpdateTime());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jo;
    }

    /**
     * Inside this class the setters are only called from fromJson and the getters only from
     * toJson, and each just stores or returns its field.
     */
    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResPreviewUrl(String resPreviewUrl) {
        this.resPreviewUrl = resPreviewUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setThirdAlarmDevId(String thirdAlarmDevId) {
        this.thirdAlarmDevId = thirdAlarmDevId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setVideoResId(String videoResId) {
        this.videoResId = videoResId;
    }

    public void setVideoResPreviewUrl(String videoResPreviewUrl) {
        this.videoResPreviewUrl = videoResPreviewUrl;
    }

    public void setVideoResUrl(String videoResUrl) {
        this.videoResUrl = videoResUrl;
    }

    /**
     * Returns null until fromJson or setAlarmId has stored a value, so code that keys records by
     * alarmId has to allow for that.
     */
    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getPlatId() {
        return platId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getResId() {
        return resId;
    }

    public String getResPreviewUrl() {
        return resPreviewUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getThirdAlarmDevId() {
        return thirdAlarmDevId;
    }

    public void setWashRecordId(String washRecordId) {
        this.washRecordId = washRecordId;
    }

    /**
     * Declared last but called first by fromJson; the order of these members has no effect on
     * parsing.
     */
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }
}
