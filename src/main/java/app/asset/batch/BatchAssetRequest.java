/*
 * Builds an authenticated request body that carries a list of asset ids. The caller sets the list,
 * and toJson adds it as an array under "assetIdList" to the object the superclass produces.
 */
package app.asset.batch;

import app.api.AuthenticatedRequest;

import app.net.model.ApiModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchAssetRequest extends AuthenticatedRequest {

    private List<String> assetIdList;

    public BatchAssetRequest(String clientNonce) {
        super(clientNonce);

    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();

        try {
            // A JSONException here is printed and swallowed, so the caller still gets the
            // superclass fields without the list.
            jsonObject.putOpt("assetIdList", ApiModel.toJsonArray(getAssetIdList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setAssetIdList(List<String> assetIdList) {
        this.assetIdList = assetIdList;
    }

    public List<String> getAssetIdList() {
        return assetIdList;
    }

}
