/*
 * Represents one row of the notice list: id, sender, title, send time and an integer read flag,
 * all parsed from JSON. It also holds a checked flag kept only on the client. fromJson and toJson
 * share the same keys. Neither method reads or writes checked, so it starts as false and is
 * changed only through setChecked.
 */
package app.notice;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeItem extends ApiModel {
    /**
     * 通知id
     *
     */
    private String noticeId;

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
     * 是否已读
     */
    private int isRead;

    /**
     * 选中
     */
    private boolean checked;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json==null) {
            return;
        }
        setNoticeId(json.optString("noticeId"));
        setNoticeTitle(json.optString("noticeTitle"));
        setSenderUserName(json.optString("senderUserName"));
        setCreateTime(json.optString("createTime"));
        // optInt gives 0 when "isRead" is missing or not numeric, so an absent flag reads the same
        // as a stored 0.
        setIsRead(json.optInt("isRead"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // getId returns noticeId, so the key written here matches the one fromJson reads.
            obj.putOpt("noticeId", getId());
            obj.putOpt("noticeTitle", getNoticeTitle());
            obj.putOpt("senderUserName", getSenderUserName());
            obj.putOpt("createTime", getCreateTime());
            // isRead is a primitive int, so it is always written and defaults to 0.
            obj.putOpt("isRead", getIsRead());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getId() {
        return noticeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    /**
     * Not part of the JSON mapping; its value comes only from setChecked.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
