package sdk.cloud.api.model;

import app.snap.SnapPageInfo;

/** Paging of a list request and its reply: pageNum, pageSize, totalNum. */
public class PageInfo extends SnapPageInfo {

    public PageInfo() {
    }

    public PageInfo(int pageNum, int pageSize) {
        setPageNum(pageNum);
        setPageSize(pageSize);
    }

    public int getTotal() {
        return getTotalNum();
    }

    public void setPageNumber(int pageNum) {
        setPageNum(pageNum);
    }
}
