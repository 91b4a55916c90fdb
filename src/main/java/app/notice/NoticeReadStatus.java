/*
 * Builds an authenticated request that reports a read flag for one notice by adding "noticeId" and
 * "isRead" to the base request's JSON.
 */
package app.notice;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReadStatus extends AuthenticatedRequest {
    public NoticeReadStatus(String nonce) {
        super(nonce);
    }

    /**
     * 通知id
     */

    private String noticeId;

    /***
     * 是否已读
     */

    private int isRead;


    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // putOpt leaves out a null noticeId. isRead is a primitive int, so it is always sent
            // and is 0 unless set.
            obj.putOpt("noticeId", getNoticeId());
            obj.putOpt("isRead", getIsRead());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
