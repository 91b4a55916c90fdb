/*
 * Search result holding page information and a list of SnapContent. parse reads pageInfo and
 * snapList as strings and parses each one only when it is non-empty, and toJson writes both back.
 * When a field is unset, its getter returns a new empty object without storing it.
 */
package app.snap;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Snap Search result
 */
public class SnapListResult extends BaseResponse {
    private SnapPageInfo pageInfo;
    private List<SnapContent> snaps;


    @Override
    public void parse(JSONObject response) {
        super.parse(response);
        String pageInfoStr = ApiModel.getString(response, "pageInfo");
        if (!StringUtils.isEmpty(pageInfoStr)) {
            // The new SnapPageInfo is stored before getPageInfo is called. In the other order the
            // getter would return an unstored instance, and the parsed values would be lost.
            setPageInfo(new SnapPageInfo());
            getPageInfo().parse(pageInfoStr);
        }
        String snapList = ApiModel.getString(response, "snapList");
        if (!StringUtils.isEmpty(snapList)) {
            setSnaps(ApiModel.parseList(SnapContent.class, snapList));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            // Unset page info serializes as a fresh SnapPageInfo with 0 for every count, and unset
            // snaps serialize as an empty list.
            root.putOpt("pageInfo", getPageInfo().toJson());
            root.putOpt("snapList", ApiModel.toJsonString(getSnaps()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;

    }

    public void setSnaps(List<SnapContent> snaps) {
        this.snaps = snaps;
    }

    public SnapPageInfo getPageInfo() {
        if (pageInfo == null) {
            return new SnapPageInfo();
        }
        return pageInfo;
    }

    public List<SnapContent> getSnaps() {

        if (snaps == null) {
            return new ArrayList<>();
        }
        return snaps;
    }

    public void setPageInfo(SnapPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
