/*
 * Response holding a list of returned assets. After the base response parses, ApiModel.parseList
 * turns the "returnAssetList" array into ReturnAsset objects.
 */
package app.asset.returned;

import sdk.cloud.net.http.BaseResponse;

import app.net.model.ApiModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReturnAssetListResponse extends BaseResponse {

    /**
     * Starts empty so getReturnAssets has a list before any parse; a non-null parse replaces it
     * with parseList's result.
     */
    private List<ReturnAsset> returnAssets = new ArrayList<>();

    @Override
    public void parseJson(JSONObject jsonObj) {
        super.parseJson(jsonObj);
        if (jsonObj != null) {
            returnAssets = ApiModel.parseList(ReturnAsset.class, jsonObj.optJSONArray("returnAssetList"));
        }
    }

    public void setReturnAssets(List<ReturnAsset> returnAssets) {
        this.returnAssets = returnAssets;
    }

    public List<ReturnAsset> getReturnAssets() {
        return returnAssets;
    }
}
