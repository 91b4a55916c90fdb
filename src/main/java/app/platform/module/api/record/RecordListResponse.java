/*
 * Parses a record list reply. The paging info goes into the pre-made PageInfo, and
 * ApiModel.parseList turns the record array into RecordItem objects; each step runs only when its
 * key is present.
 */
package app.platform.module.api.record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.api.model.PageInfo;

/**
 * 录像列表响应
 */

public class RecordListResponse extends BaseResponse {
    private List<RecordItem> recordList;
    /**
     * Created up front so getPageInfo is non-null even when the reply had no pageInfo key.
     */
    private PageInfo pageInfo = new PageInfo();


    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if(json.has("pageInfo"))
        {
            pageInfo.fromJson(json.optJSONObject("pageInfo"));
        }
        if(json.has("recordList"))
        {
            setRecordList(ApiModel.parseList(RecordItem.class, json.optJSONArray("recordList")));
        }
    }

    public void setRecordList(List<RecordItem> recList) {
        this.recordList = recList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
    
    public List<RecordItem> getRecordList() {
    	// Replaced with an empty list on first access when the reply had no recordList, so callers
    	// can iterate without a null check.
    	if(recordList == null){
    		recordList = new ArrayList<RecordItem>();//空录像回来，使之能继续操作
    	}
        return recordList;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
