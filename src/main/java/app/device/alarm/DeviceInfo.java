/*
 * Models one terminal device: id, numeric type, name, place and coordinates. fromJson reads each
 * key with org.json defaults, and toJson writes the same six keys back, so a round trip keeps the
 * key names.
 */
package app.device.alarm;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端设备信息<br/>
 */

public class DeviceInfo extends ApiModel {
    private String devId;
    private int devType;
    private String devName;
    private String place;
    /**
     * Longitude and latitude stay strings; they are copied as given and never parsed into numbers
     * here.
     */
    private String longitude;
    private String latitude;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);

        // A null object leaves every field as it was after the superclass parse.
        if (null == jsonObject) {
            return;
        }

        // Absent keys give empty strings and set devType to 0, overwriting any earlier values.
        setDevId(jsonObject.optString("devId"));
        setDevType(jsonObject.optInt("devType"));
        setDevName(jsonObject.optString("devName"));
        setPlace(jsonObject.optString("place"));
        setLongitude(jsonObject.optString("longitude"));
        setLatitude(jsonObject.optString("latitude"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // putOpt drops null values, so fields that were never set are absent from the output;
            // devType, an int, is always present.
            jsonObject.putOpt("devId", getDevId());
            jsonObject.putOpt("devType", getDevType());
            jsonObject.putOpt("devName", getDevName());
            jsonObject.putOpt("place", getPlace());
            jsonObject.putOpt("longitude", getLongitude());
            jsonObject.putOpt("latitude", getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public int getDevType() {
        return devType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlace() {
        return place;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }
}
