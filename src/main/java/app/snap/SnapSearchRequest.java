/*
 * Builds the JSON body of a snap search from a SnapSearch. toJson nests page number and size under
 * pageInfo and the time range under searchInfo, adds the camera ids as an array, and always sets
 * cuType 3 and the client nonce. Call setSearch before toJson, because every value is read through
 * getSearch.
 */
package app.snap;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snap search request
 *
 */
public class SnapSearchRequest extends BaseRequest {


    /**
     * Create snap search request object
     */
    public SnapSearchRequest(String operation) {
        super(operation);
    }

    private SnapSearch search;
    private String clientNonce;

    public void setSearch(SnapSearch search) {
        this.search = search;
    }


    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.putOpt("agentType", getSearch().getAgentType());
            JSONObject pageInfo = new JSONObject();
            pageInfo.putOpt("pageNum", getSearch().getPageNum());
            pageInfo.putOpt("pageSize", getSearch().getPageSize());
            root.putOpt("pageInfo", pageInfo);

            // The cameraList key is sent only when at least one id is given. With ids "a" and "b"
            // it becomes the array ["a","b"].
            if (!getSearch().getCameraList().isEmpty()) {
                JSONArray cameraIds = new JSONArray();
                for (String s : getSearch().getCameraList()) {
                    cameraIds.put(s);
                }
                root.putOpt("cameraList", cameraIds);
            }

            // putOpt skips null times, so with neither time set, searchInfo is still sent as an
            // empty object.
            JSONObject searchInfo = new JSONObject();
            searchInfo.putOpt("beginTime", getSearch().getBeginTime());
            searchInfo.putOpt("endTime", getSearch().getEndTime());

            root.putOpt("searchInfo", searchInfo);
            root.put("cuType", 3);
            root.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return root;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public SnapSearch getSearch() {
        return search;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
