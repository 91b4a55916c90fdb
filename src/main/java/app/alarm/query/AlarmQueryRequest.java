/*
 * Builds the alarm list query body: the authenticated base JSON plus two nested objects, pageInfo
 * and searchInfo, each serialised by its own toJson.
 */
package app.alarm.query;

import app.api.AuthenticatedRequest;
import sdk.cloud.api.model.PageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmQueryRequest extends AuthenticatedRequest {
    private AlarmSearchInfo searchInfo;
    private PageInfo pageInfo;

    public AlarmQueryRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setSearchInfo(AlarmSearchInfo params) {
        this.searchInfo = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject req = super.toJson();
        try {
            // Both getters create an empty object when none was set, so these two keys are always
            // present and hold default values if the caller set nothing.
            req.putOpt("pageInfo", getPageInfo().toJson());
            req.putOpt("searchInfo", getSearchInfo().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    public PageInfo getPageInfo() {
        if (pageInfo == null)
            pageInfo = new PageInfo();
        return pageInfo;
    }

    public AlarmSearchInfo getSearchInfo() {
        if (searchInfo == null)
            searchInfo = new AlarmSearchInfo();
        return searchInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
