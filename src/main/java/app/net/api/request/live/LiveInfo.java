/*
 * Model of one live session that converts in both directions between JSON and its fields. parse
 * copies nine keys from a JSON object through the setters, and toJson writes the same nine keys
 * back onto the base model's JSON. LiveListData passes LiveInfo.class to ApiModel.parseList to
 * build its list of sessions.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播信息
 *
 */
public class LiveInfo extends ApiModel {

    /**
     * 直播ID
     **/
    private String liveId;
    /**
     * 直播标题
     **/
    private String liveTitle;
    /**
     * 直播封面
     **/
    private String liveCoverUrl;
    /**
     * 直播播放地址
     **/
    private String livePlayUrl;
    /**
     * 直播可见性
     * 1-公开 2-私有
     */
    private int liveVisible;

    /**
     * 直播状态0-即将开播 1-直播中 2-直播结束
     */
    private int liveStatus;

    /**
     * 发布者ID
     **/
    private String publisherId;
    /**
     * 发布者
     */
    private String publisherName;
    /**
     * 发布时间
     **/
    private String publishTime;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // Through optString and optInt, missing string keys become empty strings and missing int
        // keys become 0, so a partial object still fills every field.
        this.setLiveId(jsonObject.optString("liveId"));
        this.setLiveTitle(jsonObject.optString("liveTitle"));
        this.setLiveCoverUrl(jsonObject.optString("liveCoverUrl"));
        this.setLivePlayUrl(jsonObject.optString("livePlayUrl"));
        // A missing liveVisible parses as 0, which is neither of the documented values 1 or 2.
        this.setLiveVisible(jsonObject.optInt("liveVisible"));
        // A missing key also gives 0, so an absent status reads the same as about to start.
        this.setLiveStatus(jsonObject.optInt("liveStatus"));
        this.setPublisherId(jsonObject.optString("publisherId"));
        this.setPublisherName(jsonObject.optString("publisherName"));
        this.setPublishTime(jsonObject.optString("publishTime"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // String fields that are null are left out. After parse they hold empty strings
            // instead, so they are written.
            obj.putOpt("liveId", this.liveId);
            obj.putOpt("liveTitle", this.liveTitle);
            obj.putOpt("liveCoverUrl", this.liveCoverUrl);
            obj.putOpt("livePlayUrl", this.livePlayUrl);
            // The int fields are boxed and are therefore always written, even when they are 0.
            obj.putOpt("liveVisible", this.liveVisible);
            obj.putOpt("liveStatus", this.liveStatus);
            obj.putOpt("publisherId", this.publisherId);
            obj.putOpt("publisherName", this.publisherName);
            obj.putOpt("publishTime", this.publishTime);
        } catch (JSONException e) {
            // On a JSONException the error is logged and the object is returned with whatever keys
            // were already put.
            Logger.error(e);
        }
        return obj;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLivePlayUrl(String livePlayUrl) {
        this.livePlayUrl = livePlayUrl;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLivePlayUrl() {
        return livePlayUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public int getLiveVisible() {
        return liveVisible;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setLiveVisible(int liveVisible) {
        this.liveVisible = liveVisible;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveCoverUrl(String liveCoverUrl) {
        this.liveCoverUrl = liveCoverUrl;
    }
}
