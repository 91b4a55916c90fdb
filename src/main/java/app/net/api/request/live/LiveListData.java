/*
 * Parses a page of live sessions. The response's pageInfo object is read into a PageInfo, and its
 * liveList array becomes a list of LiveInfo through ApiModel.parseList.
 */
package app.net.api.request.live;

import java.util.List;

import sdk.cloud.api.model.PageInfo;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

/**
 * 直播列表信息
 *
 */
public class LiveListData extends BaseResponse {

    /**
     * 直播列表
     */
    private List<LiveInfo> liveList;

    //页信息
    private PageInfo pageInfo = new PageInfo();

    public void setLiveList(List<LiveInfo> liveList) {
        this.liveList = liveList;
    }

    public List<LiveInfo> getLiveList() {
        return liveList;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);

        // pageInfo is filled in place on the instance held in the field, so an object passed to
        // setPageInfo earlier is the one parse writes into.
        pageInfo.parse(jsonObject.optJSONObject("pageInfo"));

        setLiveList(ApiModel.parseList(LiveInfo.class, jsonObject.optJSONArray("liveList")));
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
