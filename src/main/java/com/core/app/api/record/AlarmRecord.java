/*
 * One alarm record as the server sends it: ids, device, integer status, type and level, times kept
 * as strings, description, location, handling result and attached files. fromJson reads each field
 * after the ApiModel base and swaps in a new file list only when the fileList key has content.
 * toJson writes the same fourteen keys back, with the files as an array. getFileList creates an
 * empty list when the field is null, so the list it returns is never null.
 */
package com.core.app.api.record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

public class AlarmRecord extends ApiModel {

    public List<AlarmFile> getFileList() {
        // Covers a call to setFileList(null); the stored list itself is returned, so adding to it
        // changes this record.
        if(fileList == null){
            setFileList(new ArrayList<AlarmFile>());
        }
        return fileList;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }
    private String alarmId; //告警id
    private String devId; //设备id
    private String devName; //设备名称
    /**
     * status, alarmType and alarmLevel are ints read with optInt, so a missing key becomes 0.
     */
    private int status;     //告警状态
    private int alarmType;  //告警类型
    private int alarmLevel; //告警等级
    private String alarmCode; //告警编码
    /**
     * The times are kept as the server's text and are not parsed; a missing key leaves an empty
     * string.
     */
    private String createTime;      //创建时间
    private String updateTime;      //更新时间
    private String alarmDescription; //告警描述
    private String sendTime ;       //通知时间
    private String alarmLocation;   //告警位置
    private String handleResult;    //处理结果
    /**
     * Starts empty, so toJson and getFileList have a list even when the reply has no files.
     */
    private List<AlarmFile> fileList = new ArrayList<>();//告警文件



    /**
     * json to bean
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        // The base fields are read first; a null object returns before any field here is touched,
        // leaving the defaults or earlier values.
        super.fromJson(jsonObject);
        if(jsonObject == null){
            return;
        }
        // Each scalar is overwritten on every call: optString gives an empty string and optInt
        // gives 0 for an absent key, so a partial reply clears values left from an earlier fill.
        setAlarmId(jsonObject.optString("alarmId"));
        setDevId(jsonObject.optString("devId"));
        setDevName(jsonObject.optString("devName"));
        setStatus(jsonObject.optInt("status"));
        setAlarmType(jsonObject.optInt("alarmType"));
        setAlarmLevel(jsonObject.optInt("alarmLevel"));
        setAlarmCode(jsonObject.optString("alarmCode"));
        setCreateTime(jsonObject.optString("createTime"));
        setUpdateTime(jsonObject.optString("updateTime"));
        setAlarmDescription(jsonObject.optString("alarmDescription"));
        setSendTime(jsonObject.optString("sendTime"));
        setAlarmLocation(jsonObject.optString("alarmLocation"));
        setHandleResult(jsonObject.optString("handleResult"));

        //告警文件
        if (!StringUtils.isEmpty(jsonObject.optString("fileList"))) {
            setFileList(ApiModel.listFromJson(AlarmFile.class, jsonObject.optJSONArray("fileList")));
        }
    }



    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // Null strings on a hand-built record are skipped by putOpt, while the three int
            // fields are always written.
            jsonObject.putOpt("alarmId", getAlarmId());
            jsonObject.putOpt("devId", getDevId());
            jsonObject.putOpt("devName", getDevName());
            jsonObject.putOpt("status", getStatus());
            jsonObject.putOpt("alarmType", getAlarmType());
            jsonObject.putOpt("alarmLevel", getAlarmLevel());
            jsonObject.putOpt("alarmCode", getAlarmCode());
            jsonObject.putOpt("createTime", getCreateTime());
            jsonObject.putOpt("updateTime", getUpdateTime());
            jsonObject.putOpt("alarmDescription", getAlarmDescription());
            jsonObject.putOpt("sendTime", getSendTime());
            jsonObject.putOpt("alarmLocation", getAlarmLocation());
            jsonObject.putOpt("handleResult", getHandleResult());
            // getFileList is used instead of the field, so a null list becomes an empty one before
            // it is converted.
            jsonObject.putOpt("fileList", ApiModel.toJsonArray(getFileList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmLocation(String alarmLocation) {
        this.alarmLocation = alarmLocation;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setFileList(List<AlarmFile> fileList) {
        this.fileList = fileList;
    }

    public void setAlarmDescription(String alarmDescription) {
        this.alarmDescription = alarmDescription;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public String getAlarmDescription() {
        return alarmDescription;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public String getAlarmLocation() {
        return alarmLocation;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getHandleResult() {
        return handleResult;
    }
}
