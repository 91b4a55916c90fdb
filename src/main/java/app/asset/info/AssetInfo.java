/*
 * Holds one asset's details read from a server JSON object. parseJson lets the superclass read its
 * part first, then copies each known key into a field through its setter. Text fields use
 * optString and the two ints use optInt, so a missing key gives the library default (0 for ints)
 * instead of throwing.
 */
package app.asset.info;

import app.net.model.ApiModel;

import org.json.JSONObject;

public class AssetInfo extends ApiModel {
    private String assetId;
    private String assetName;
    private int assetType;
    /**
     * Kept as a string here, unlike the Double that ReturnAsset uses for the same key.
     */
    private String assetValue;
    private String assetModel;
    private String assetImageUrl;
    /**
     * Filled from the "assetCheckOutStatus" key, not "checkOutStatus"; a missing key gives 0.
     */
    private int checkOutStatus;

    @Override
    public void parseJson(JSONObject jsonObj) {
        super.parseJson(jsonObj);
        // A null object skips every setter, so a fresh instance keeps Java defaults: null strings
        // and 0 ints.
        if (jsonObj != null) {
            setAssetId(jsonObj.optString("assetId"));
            setAssetType(jsonObj.optInt("assetType"));
            setAssetName(jsonObj.optString("assetName"));
            setAssetValue(jsonObj.optString("assetValue"));
            setAssetModel(jsonObj.optString("assetModel"));
            setAssetImageUrl(jsonObj.optString("assetImageUrl"));
            setCheckOutStatus(jsonObj.optInt("assetCheckOutStatus"));
        }
    }


     public void setAssetId(String assetId) {
         this.assetId = assetId;
     }

     public void setAssetType(int assetType) {
         this.assetType = assetType;
     }

     public void setAssetModel(String assetModel) {
         this.assetModel = assetModel;
     }

     public void setAssetName(String assetName) {
         this.assetName = assetName;
     }

     public void setAssetValue(String assetValue) {
         this.assetValue = assetValue;
     }

     public int getCheckOutStatus() {
         return checkOutStatus;
     }

    public String getAssetId() {
        return assetId;
    }

    public String getAssetImageUrl() {
        return assetImageUrl;
    }

    public String getAssetModel() {
        return assetModel;
    }

    public String getAssetName() {
        return assetName;
    }

    public int getAssetType() {
        return assetType;
    }

     public String getAssetValue() {
         return assetValue;
     }

     public void setCheckOutStatus(int checkOutStatus) {
         this.checkOutStatus = checkOutStatus;
     }

     public void setAssetImageUrl(String assetImageUrl) {
         this.assetImageUrl = assetImageUrl;
     }

}
