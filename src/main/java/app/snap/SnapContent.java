/*
 * Carries one snap photo record. parse fills the content id, camera id, snap time, size and url
 * from a response object, and toJson writes the same five keys back onto the base object.
 * SnapListResult creates these through ApiModel.parseList from its snapList string.
 */
package app.snap;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snap photo content
 *
 */
public class SnapContent extends ApiModel {
    /*
        "contentId": "string",
		"cameraId": "string",
		"snapTime": "string",
		"contentSize": "string",
		"url": "string"
     */
    private String contentId;
    private String cameraId;
    /**
     * The snap time is stored exactly as received; no date parsing is done on it.
     */
    private String snapTime;
    /**
     * The size is kept as the string received and is never converted to a number, so no range
     * check happens here.
     */
    private String contentSize;
    private String url;

    @Override
    public void parse(JSONObject response) {
        super.parse(response);
        setContentId(ApiModel.getString(response, "contentId"));
        setCameraId(ApiModel.getString(response, "cameraId"));
        setSnapTime(ApiModel.getString(response, "snapTime"));
        setContentSize(ApiModel.getString(response, "contentSize"));
        setUrl(ApiModel.getString(response, "url"));

    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            // putOpt leaves out any field that is null. On a JSONException the stack trace is
            // printed, and the keys added so far stay in the returned object.
            root.putOpt("contentId", getContentId());
            root.putOpt("cameraId", getCameraId());
            root.putOpt("snapTime", getSnapTime());
            root.putOpt("contentSize", getContentSize());
            root.putOpt("url", getUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public void setSnapTime(String snapTime) {
        this.snapTime = snapTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentSize() {
        return contentSize;
    }

    public String getSnapTime() {
        return snapTime;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
