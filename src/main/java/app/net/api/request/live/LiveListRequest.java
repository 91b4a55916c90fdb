/*
 * Builds the JSON body that fetches a page of live sessions. The caller's PageInfo is serialized
 * under pageInfo, next to a fixed cuType of 3 and the clientNonce.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;
import sdk.cloud.api.model.PageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表请求
 *
 */
public class LiveListRequest extends BaseRequest {


    /**
     * Paging and timeout defaults exposed as constants. toJson does not apply them itself; it
     * sends whatever PageInfo was set.
     */
    public static final int DEFAULT_PAGE_NUM = 1;
    /**
     * 默认展示条数
     */
    public static final int DEFAULT_PAGE_SIZE = 50;
    /**
     * 请求超时时间
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;

    /**
     * 用户nonce
     */
    private String clientNonce;

    private PageInfo pageInfo;

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public LiveListRequest(String apiName) {
        super(apiName);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // pageInfo.toJson() is called directly on the field, so setPageInfo has to run before
            // toJson.
            obj.putOpt("pageInfo", pageInfo.toJson());
            obj.put("cuType", 3);//终端类型
            obj.putOpt("clientNonce", getClientNonce());//终端生成字符串，用于登录鉴权
        } catch (JSONException e) {
            Logger.error(e);
        }
        return obj;
    }


    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

}
