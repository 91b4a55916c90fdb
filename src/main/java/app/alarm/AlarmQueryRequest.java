/*
 * Builds the JSON body of an alarm list query. A pageInfo object and a searchInfo filter are
 * nested under their own keys, with cuType 3 and the client nonce beside them.
 */
package app.alarm;

import sdk.cloud.net.http.BaseRequest;
import sdk.cloud.api.model.PageInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmQueryRequest extends BaseRequest {
    private String clientNonce;
    private PageInfo pageInfo;
    private AlarmSearchInfo searchInfo;


    public AlarmQueryRequest(String cmd) {
        super(cmd);
    }

    public void setSearchInfo(AlarmSearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // Both getters fall back to a default object, so both keys are always present even if
            // no setter was called.
            json.putOpt("pageInfo", getPageInfo().toJson());
            json.putOpt("searchInfo", getSearchInfo().toJson());
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public AlarmSearchInfo getSearchInfo() {
        // The default instance is not stored: each call without a set value returns a new one, so
        // changes made to it are lost.
        return searchInfo == null ? new AlarmSearchInfo() : searchInfo;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public PageInfo getPageInfo() {
        return pageInfo == null ? new PageInfo() : pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
