/*
 * Builds the body of a paged notice search. toJson starts from the base request's JSON and adds
 * optional title, sender and send-time filters along with the nested page object.
 */
package app.notice;

import sdk.cloud.api.model.PageInfo;
import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeSearchRequest extends AuthenticatedRequest {
    public NoticeSearchRequest(String nonce) {
        super(nonce);
    }

    /**
     * 标题
     */

    private String noticeTitle;

    /**
     * 发送时间
     */

    private String createTime;

    /**
     * 发送人
     */
    private String senderUserName;

    private PageInfo pageInfo = new PageInfo();

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // putOpt leaves out filters that are still null, so only fields set through the
            // setters are sent. An empty string, unlike null, is still sent.
            obj.putOpt("noticeTitle", getNoticeTitle());
            obj.putOpt("senderUserName", getSenderUserName());
            obj.putOpt("createTime", getCreateTime());
            // The page object must be non-null when toJson runs because toJson is called on it
            // directly; it starts as a fresh PageInfo.
            obj.putOpt("pageInfo", getPageInfo().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

}
