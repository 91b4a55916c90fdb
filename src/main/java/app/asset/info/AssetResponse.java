/*
 * Response for one asset. After the base response parses its part, the same JSON object, not a
 * nested one, is handed to an AssetInfo.
 */
package app.asset.info;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class AssetResponse extends BaseResponse {

    private AssetInfo info = new AssetInfo();

    @Override
    public void parseJson(JSONObject jsonObj) {
        super.parseJson(jsonObj);
        if (jsonObj != null) {
            info.parseJson(jsonObj);
        }
    }

    public AssetInfo getInfo() {
        return info;
    }

    public void setInfo(AssetInfo info) {
        this.info = info;
    }
}
