/*
 * Authenticated search request that pairs paging with an AlarmRule filter and nests both as JSON
 * objects under pageInfo and searchInfo. Set both through their setters before calling toJson,
 * since toJson calls toJson on each of them directly.
 */
package app.alarm.setting;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.AuthenticatedRequest;
import sdk.cloud.api.model.PageInfo;

public class AlarmSearchRequest extends AuthenticatedRequest {

    private PageInfo pageInfo;
    private AlarmRule searchInfo;


    /**
     * keyword has a getter and a setter, but toJson does not write it into the request.
     */
    private String keyword;



    public AlarmSearchRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // The nested objects are built from the page info and the filter as they are at the
            // moment of the call.
            jsonObject.putOpt("pageInfo",getPageInfo().toJson());
            jsonObject.putOpt("searchInfo",getSearchInfo().toJson());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public AlarmRule getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(AlarmRule searchInfo) {
        this.searchInfo = searchInfo;
    }
}
