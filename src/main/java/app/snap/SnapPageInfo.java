/*
 * Paging block for snap searches. parse reads the total, page number and page size as ints, and
 * toJson writes them back under the same keys. SnapListResult fills it from its pageInfo string.
 */
package app.snap;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapPageInfo extends ApiModel {

    private int totalNum;

    private int pageNum;

    private int pageSize;

    @Override
    public void parse(JSONObject response) {
        super.parse(response);
        // optInt without a fallback gives 0 for a missing or non-numeric key. A response with no
        // paging data therefore reads as total 0, page 0, size 0.
        setTotalNum(response.optInt("totalNum"));
        setPageNum(response.optInt("pageNum"));
        setPageSize(response.optInt("pageSize"));
    }

    @Override
    public JSONObject toJson() {

        JSONObject root = super.toJson();
        try {
            root.putOpt("totalNum", getTotalNum());
            root.putOpt("pageNum", getPageNum());
            root.putOpt("pageSize", getPageSize());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
