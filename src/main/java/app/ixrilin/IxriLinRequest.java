/*
 * Builds the authenticated query body for a paged IxriLin search. toJson takes the base request's
 * JSON and adds the name filter, the integer state and the nested page object.
 */
package app.ixrilin;

import sdk.cloud.api.model.PageInfo;
import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IxriLinRequest extends AuthenticatedRequest {
    public IxriLinRequest(String nonce) {
        super(nonce);
    }

    /**
     * 巡更任务名称
     */
    private String name;

    /**
     * 任务状态
     */
    private int state;

    private PageInfo pageInfo = new PageInfo();

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.putOpt("name", getName());
            // state is a primitive int, so it is always sent, and it goes out as 0 when never set.
            obj.putOpt("state", getState());
            // pageInfo must be non-null when toJson runs because toJson is called on it directly;
            // it starts as a fresh PageInfo.
            obj.putOpt("pageInfo", getPageInfo().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
