/*
 * Builds a paged query request body. toJson nests pageNum and pageSize in a pageInfo object, then
 * adds a fixed cuType of 3 and the client nonce to the base request's JSON.
 */
package app.auth.agreement;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议历史 分页查询
 * */
public class PageQuery extends BaseRequest {
    private int pageNum;
    private int pageSize;
    private String clientNonce;

    /**
     * The nonce goes only to the base class. getClientNonce returns what setClientNonce stored,
     * and until that setter is called the clientNonce key is left out.
     */
    public PageQuery(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonModel = super.toJson();
        try {
            JSONObject pageInfo = new JSONObject();
            // Page values that were never set are sent as 0.
            pageInfo.putOpt("pageNum", pageNum);
            pageInfo.putOpt("pageSize", pageSize);
            jsonModel.putOpt("pageInfo", pageInfo);

            jsonModel.putOpt("cuType", 3);
            jsonModel.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonModel;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
