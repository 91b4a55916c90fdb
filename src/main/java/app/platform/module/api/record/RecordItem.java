/*
 * Describes one recording (content id, camera, event type, time span, storage location, size and
 * NVR code) parsed from a record list response and nested into playback requests. fromJson
 * substitutes DEFAULT_CONTENT_ID for an empty id and toJson turns it back into an empty string.
 * The time getters rewrite their field in place on every call.
 */
package app.platform.module.api.record;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import app.core.entity.Identifiable;
import sdk.cloud.net.util.StringUtils;

/**
 * 录像信息
 */

public class RecordItem extends ApiModel implements Identifiable {
    /**
     * Placeholder given to items whose content id came back empty, so getId returns a non-empty
     * value; toJson never sends it.
     */
    public static final String DEFAULT_CONTENT_ID = "rec_id_def";

    public static final int LOCATION_FIRST = 0;
    public static final int LOCATION_SECOND = 1;

    private String contentId;//录像id

    private String cameraId;//点位ID
    private String event;//录像事件类型
    private String beginTime;//录像起始时间
    private String endTime;//录像结束时间
    private int location;//录像存储位置
    private String contentSize;//录像文件大小

    private String nvrCode;//NVR编号

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json != null) {
            // optString yields an empty string for an absent key, so missing text fields become ""
            // rather than null.
            setContentId(json.optString("contentId"));
            setCameraId(json.optString("cameraId"));
            setEvent(json.optString("event"));
            setBeginTime(json.optString("beginTime"));
            setEndTime(json.optString("endTime"));
            // optInt yields 0 for an absent key, the same value as LOCATION_FIRST.
            setLocation(json.optInt("location"));
            setContentSize(json.optString("contentSize"));
            setNvrCode(json.optString("nvrCode"));
        }

        // Sits outside the null check, so it runs even when json itself was null.
        if(StringUtils.isEmpty(getId())) {
            setContentId(DEFAULT_CONTENT_ID);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            String id = getId();
            // Example: an item parsed with no contentId holds "rec_id_def" and is sent with
            // contentId "".
            if (DEFAULT_CONTENT_ID.equals(id)) {
                id = "";
            }
            jsonObject.putOpt("contentId", id);
            jsonObject.putOpt("cameraId", getCameraId());
            jsonObject.putOpt("event", getEvent());
            // Goes through the getter, so the reformatted time is sent, and a null time is written
            // as "" instead of being omitted.
            jsonObject.putOpt("beginTime", getBeginTime());
            jsonObject.putOpt("endTime", getEndTime());
            // put writes the int unconditionally, so location is always present.
            jsonObject.put("location", getLocation());
            jsonObject.putOpt("contentSize", getContentSize());
            jsonObject.putOpt("nvrCode", getNvrCode());
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return jsonObject;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setContentId(String recId) {
        this.contentId = recId;
    }

    @Override
    public String getId() {
        return contentId;
    }

    public void setNvrCode(String nvrCode) {
        this.nvrCode = nvrCode;
    }

    public String getBeginTime() {
        // replaceAll takes regular expressions. Z is dropped, and T becomes a space. In ".sss" the
        // dot matches any one character, so that character and the three s letters are removed.
        // Example: "T08:30:00Z" becomes " 08:30:00". The result overwrites the field, so later
        // calls and toJson see the shortened form.
        if (beginTime != null) {
            // 这里对时间显示进行优化
            beginTime = beginTime.replaceAll("Z", "").replaceAll("T", " ").replaceAll(".sss", "");
            return beginTime;
        }
        return "";
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getContentSize() {
        return contentSize;
    }

    public String getEndTime() {
        // Same in-place reformatting as getBeginTime.
        if (endTime != null) {
            // 这里对时间显示进行优化
            endTime = endTime.replaceAll("Z", "").replaceAll("T", " ").replaceAll(".sss", "");
            return endTime;
        }
        return "";
    }

    public String getEvent() {
        return event;
    }

    public int getLocation() {
        return location;
    }

    public String getNvrCode() {
        return nvrCode;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setLocation(int location) {
        this.location = location;
    }

}
