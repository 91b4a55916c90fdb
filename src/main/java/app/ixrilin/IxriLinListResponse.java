/*
 * Parses a paged list response into a PageInfo from "pageInfo" and a list of IxriLin entries from
 * the "ixriLinInfoList" array. Both are read in fromJson after the base response fields.
 */
package app.ixrilin;

import java.util.ArrayList;
import java.util.List;

import sdk.cloud.api.model.PageInfo;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONObject;

public class IxriLinListResponse extends BaseResponse {
    private List<IxriLin> ixriLinInfoList =
            new ArrayList<>();

    private PageInfo pageInfo = new PageInfo();

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        // optJSONObject returns null when the key is absent, and that null is passed on to
        // PageInfo.fromJson.
        pageInfo.fromJson(json.optJSONObject("pageInfo"));
        // optString turns an array into its text form, so any present array passes this check,
        // even "[]". A missing key gives an empty string, and the list keeps its previous value.
        if (!StringUtils.isEmpty(json.optString("ixriLinInfoList"))) {
            setIxriLinInfoList(ApiModel.parseList(IxriLin.class,  json.optJSONArray("ixriLinInfoList")));
        }

    }

    public void setIxriLinInfoList(List<IxriLin> ixriLinInfoList) {
        this.ixriLinInfoList = ixriLinInfoList;
    }

    public List<IxriLin> getIxriLinInfoList() {
        // setIxriLinInfoList accepts null, so the getter swaps in an empty list and callers
        // never get null from it.
        if (ixriLinInfoList==null) {
            setIxriLinInfoList(new ArrayList<>());
        }
        return ixriLinInfoList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
