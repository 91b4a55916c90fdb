/*
 * One file attached to an alarm, known by an id and an integer type with an optional URL, and
 * mapped to and from JSON under fileId, fileType and fileUrl. The two-argument constructor sets
 * only the id and the type, so fileUrl stays null and toJson leaves it out.
 */
package com.core.app.api.record;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;

public class AlarmFile extends ApiModel {


    private String fileId;
    private int fileType;
    private String fileUrl; //文件Url

    public AlarmFile() {
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * For files known only by id and type; fileUrl stays null until it is set or read from JSON.
     */
    public AlarmFile(String fileId, int fileType) {
        this.fileId = fileId;
        this.fileType = fileType;

    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }



    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // Absent keys give an empty fileUrl or fileId and a fileType of 0.
        setFileUrl(jsonObject.optString("fileUrl"));
        setFileType(jsonObject.optInt("fileType"));
        setFileId(jsonObject.optString("fileId"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("fileUrl", getFileUrl());
            jsonObject.putOpt("fileType", getFileType());
            jsonObject.putOpt("fileId", getFileId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
