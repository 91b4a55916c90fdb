/*
 * Parses a paged notice-list response into a PageInfo and a list of NoticeItem rows, both filled
 * by fromJson after the base response fields.
 */
package app.notice;

import java.util.ArrayList;
import java.util.List;

import sdk.cloud.api.model.PageInfo;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONObject;

public class NoticeListResponse extends BaseResponse {
    private List<NoticeItem> appNoticeInfoList = new ArrayList<>();

    private PageInfo pageInfo = new PageInfo();

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        pageInfo.fromJson(json.optJSONObject("pageInfo"));
        // The list is read as text through ApiModel.getJsonString and parsed by the String
        // overload of parseList. When that text is empty, the list keeps its previous value, which
        // is an empty list by default.
        String appNoticeInfoList = ApiModel.getJsonString(json, "appNoticeInfoList");
        if (!StringUtils.isEmpty(appNoticeInfoList)) {
            setAppNoticeInfoList(ApiModel.parseList(NoticeItem.class, appNoticeInfoList));
        }
    }

    public void setAppNoticeInfoList(List<NoticeItem> appNoticeInfoList) {
        this.appNoticeInfoList = appNoticeInfoList;
    }

    /**
     * Returns the field as stored, so after setAppNoticeInfoList(null) callers get null.
     */
    public List<NoticeItem> getAppNoticeInfoList() {
        return appNoticeInfoList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
