/*
 * Request body for a single asset. toJson adds the "assetId" set through setAssetId to the
 * authenticated fields from the superclass.
 */
package app.asset.info;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetRequest extends AuthenticatedRequest {
    private String assetId;

    public AssetRequest(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // putOpt skips a null value, so an unset assetId leaves the key out instead of sending
            // null.
            jsonObject.putOpt("assetId", getAssetId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setAssetId(String  assetId) {
        this.assetId = assetId;
    }

    public String getAssetId() {
        return assetId;
    }
}
