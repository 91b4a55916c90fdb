/*
 * Describes one returned asset, read from a JSON object inside a list response. parseJson runs the
 * superclass parse, then copies seven keys into fields through their setters. Strings come from
 * optString, assetType from optInt and assetValue from optDouble, so missing keys give library
 * defaults rather than errors.
 */
package app.asset.returned;

import app.net.model.ApiModel;

import org.json.JSONObject;

public class ReturnAsset extends ApiModel {
    private String assetId;
    private String assetName;
    private int assetType;
    /**
     * optDouble gives NaN, not null, when "assetValue" is missing or not numeric, so callers
     * should test isNaN as well as null.
     */
    private Double assetValue;
    private String assetModel;
    private String assetImageUrl;
    private String checkOutTime;
    /**
     * No JSON key feeds this flag: parseJson leaves it untouched and only setCheckedOut changes
     * it, so it stays false unless a caller sets it.
     */
    private boolean checkedOut;

    @Override
    public void parseJson(JSONObject jsonObj) {
        super.parseJson(jsonObj);
        // With a null object, all fields keep their prior values.
        if (jsonObj != null) {
            setAssetId(jsonObj.optString("assetId"));
            setAssetType(jsonObj.optInt("assetType"));
            setAssetName(jsonObj.optString("assetName"));
            setAssetValue(jsonObj.optDouble("assetValue"));
            setAssetModel(jsonObj.optString("assetModel"));
            setAssetImageUrl(jsonObj.optString("assetImageUrl"));
            setCheckOutTime(jsonObj.optString("checkOutTime"));
        }
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetImageUrl(String assetImageUrl) {
        this.assetImageUrl = assetImageUrl;
    }

    public void setAssetModel(String assetModel) {
        this.assetModel = assetModel;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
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

     public Double getAssetValue() {
         return assetValue;
     }

     public String getCheckOutTime() {
         return checkOutTime;
     }

     public boolean isCheckedOut() {
         return checkedOut;
     }

     public void setAssetType(int assetType) {
         this.assetType = assetType;
     }

     public void setAssetValue(Double assetValue) {
         this.assetValue = assetValue;
     }

     public void setCheckedOut(boolean checkedOut) {
         this.checkedOut = checkedOut;
     }
 }
