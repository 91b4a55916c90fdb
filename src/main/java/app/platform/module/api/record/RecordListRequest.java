/*
 * Request for a page of recordings: an optional camera list, search criteria and paging info, plus
 * a fixed cuType and a client nonce, added on top of the fields BaseRequest.toJson writes. Each
 * optional part is added only when its field has been set.
 */
package app.platform.module.api.record;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseRequest;
import app.camera.Camera;
import sdk.cloud.api.model.PageInfo;

/**
 * 录像列表请求
 */
public class RecordListRequest extends BaseRequest {
    private List<Camera> cameraList;
    private EventQuery searchInfo;//EventQuery
    private PageInfo pageInfo;
    /**
     * Separate from the nonce passed to the constructor, which goes only to BaseRequest; only this
     * field feeds the clientNonce key in toJson.
     */
    private String clientNonce;

    public RecordListRequest(String clientNonce) {
        super(clientNonce);
    }


    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            if (cameraList != null) {
                // ApiModel.toJsonArray converts the cameras.
                jsonObject.putOpt("cameraList", ApiModel.toJsonArray(cameraList));
            }
            if (searchInfo != null) {
                jsonObject.putOpt("searchInfo", searchInfo.toJson());
            }
            if (pageInfo != null) {
                jsonObject.putOpt("pageInfo", pageInfo.toJson());
            }
            // cuType is set to 3 on every request.
            jsonObject.put("cuType", 3);
            // Left out until setClientNonce is called, since putOpt skips null values.
            jsonObject.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return jsonObject;
    }

    public void setCameraList(List<Camera> cameraList) {
        this.cameraList = cameraList;
    }

    public List<Camera> getCameraList() {
        return cameraList;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public EventQuery getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(EventQuery searchInfo) {
        this.searchInfo = searchInfo;
    }


    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
