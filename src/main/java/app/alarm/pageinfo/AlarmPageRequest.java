/*
 * Builds an authenticated request body that adds the held PageInfo, under the key "pageInfo", to
 * the JSON produced by AuthenticatedRequest; callers set the page with setPageInfo before calling
 * toJson.
 */
package app.alarm.pageinfo;

import sdk.cloud.api.model.PageInfo;
import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警列表查询请求<br>
 *
 */
public class AlarmPageRequest extends AuthenticatedRequest {

    /**
     * Built in the constructor, so toJson has a page to serialize even if setPageInfo is never
     * called.
     */
    private PageInfo pageInfo;

    public AlarmPageRequest(String clientNonce) {
        super(clientNonce);
        pageInfo = new PageInfo();
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();

        try {
            jsonObject.putOpt("pageInfo", getPageInfo().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
