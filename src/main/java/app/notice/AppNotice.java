/*
 * Carries one notice's detail (id, sender name, title, send time and body text) and maps it to and
 * from a JSON object with identical key names. fromJson copies every field after the base class
 * reads the object. toJson writes the same fields on top of the base class's object, so both
 * methods use the same five keys.
 */
package app.notice;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNotice extends ApiModel {
    /**
     * 唯一标识
     */
    private String id;

    /**
     * 发送人名字
     */
    private String senderUserName;

    /**
     * 标题
     */
    private String noticeTitle;

    /**
     * 发送时间
     */
    private String createTime;

    /**
     * 详细内容
     */
    private String noticeContent;


    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // Returning here leaves all five fields unchanged. AppNoticeBase reaches this path when a
        // response has no "appNoticeInfo" object.
        if (json==null) {
            return;
        }
        // optString turns a missing key into an empty string, not null.
        setId(json.optString("id"));
        setSenderUserName(json.optString("senderUserName"));
        setNoticeTitle(json.optString("noticeTitle"));
        setCreateTime(json.optString("createTime"));
        setNoticeContent(json.optString("noticeContent"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // putOpt leaves out fields that are still null rather than writing JSON null.
            obj.putOpt("id", getId());
            obj.putOpt("senderUserName", getSenderUserName());
            obj.putOpt("noticeTitle", getNoticeTitle());
            obj.putOpt("createTime", getCreateTime());
            obj.putOpt("noticeContent", getNoticeContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
