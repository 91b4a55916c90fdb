/*
 * Camera with an extra play time in seconds for rotation plans, convertible to and from JSON text
 * and a plain Camera. toJsonText and parseJson round-trip the camera fields and play time through
 * intents. copyFrom and the Camera constructor refresh camera fields without touching the play
 * time. Azimuth is copied by the Camera conversions but is neither written to nor read from JSON.
 */
package com.belvilor.smartpark.ui.module.rotation;

import app.camera.Camera;

import org.json.JSONException;
import org.json.JSONObject;

public class RotationPlanInfo extends Camera
{

    private int rotationTime;

    /**
     * Builds a new plain Camera from the camera fields, leaving the play time behind.
     */
    public Camera toCameraInfo() {
        Camera cameraInfo = new Camera();

        cameraInfo.setCameraId(getId());
        cameraInfo.setName(getName());
        cameraInfo.setGroupId(getGroupId());
        cameraInfo.setCollectStatus(getCollectStatus());
        cameraInfo.setStatus(getStatus());
        cameraInfo.setPtzType(getPtzType());

        cameraInfo.setLongitude(getLongitude());
        cameraInfo.setLatitude(getLatitude());

        cameraInfo.setAzimuth(getAzimuth());

        return cameraInfo;
    }

    public int getRotationTime() {
        return rotationTime;
    }

    public String toJsonText() {
        JSONObject json = new JSONObject();

        try {
            // putOpt leaves out a key whose value is null, so a null id, name or group id produces
            // no key.
            json.putOpt("id", getId());
            json.putOpt("name", getName());
            json.putOpt("groupId", getGroupId());
            json.put("collectStatus", getCollectStatus());
            json.put("status", getStatus());
            json.put("ptzType", getPtzType());

            json.put("rotationTime", getRotationTime());

            json.putOpt("longitude", getLongitude());
            json.putOpt("latitude", getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Overwrites every camera field except the play time, which RotationPlayer relies on when
     * refreshing a plan from the device cache.
     */
    public void copyFrom(Camera cameraInfo) {
        setCameraId(cameraInfo.getId());
        setName(cameraInfo.getName());
        setGroupId(cameraInfo.getGroupId());
        setCollectStatus(cameraInfo.getCollectStatus());
        setStatus(cameraInfo.getStatus());
        setPtzType(cameraInfo.getPtzType());

        setLongitude(cameraInfo.getLongitude());
        setLatitude(cameraInfo.getLatitude());

        setAzimuth(cameraInfo.getAzimuth());
    }


    public void setRotationTime(int rotationTime) {
        this.rotationTime = rotationTime;
    }

    @Override
    public String toString() {
        return "RotationPlanInfo{" +
                "id:" + getId() +
                ",name:" + getName() +
                ",groupId:" + getGroupId() +
                ",collectStatus:" + getCollectStatus() +
                ",status:" + getStatus() +
                ",ptzType:" + getPtzType() +
                ",longitude:" + getLongitude() +
                ",latitude:" + getLatitude() +
                ",azimuth:" + getAzimuth() +
                ",rotationTime:" + getRotationTime() +
                "}";
    }

    public RotationPlanInfo(Camera cameraInfo) {
        setCameraId(cameraInfo.getId());
        setName(cameraInfo.getName());
        setGroupId(cameraInfo.getGroupId());
        setCollectStatus(cameraInfo.getCollectStatus());
        setStatus(cameraInfo.getStatus());
        setPtzType(cameraInfo.getPtzType());

        setLongitude(cameraInfo.getLongitude());
        setLatitude(cameraInfo.getLatitude());

        setAzimuth(cameraInfo.getAzimuth());
    }

    public RotationPlanInfo() {
    }

    /**
     * Accepts the id under either "cameraId" or "id", preferring "cameraId"; with neither key, the
     * id is left as it was.
     */
    public void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json.trim());
            if (object.has("cameraId")) {
                setCameraId(object.optString("cameraId"));
            } else if (object.has("id")) {
                setCameraId(object.optString("id"));
            }
            setName(object.optString("name"));
            setGroupId(object.optString("groupId"));
            // A missing collectStatus becomes 1; missing status, ptzType and rotationTime become
            // 0, and missing coordinates become NaN.
            setCollectStatus(object.optInt("collectStatus", 1));
            setStatus(object.optInt("status"));
            setPtzType(object.optInt("ptzType"));
            setRotationTime(object.optInt("rotationTime"));

            setLongitude(object.optDouble("longitude"));
            setLatitude(object.optDouble("latitude"));

        } catch (JSONException e) {
            // Malformed text fails in the JSONObject constructor, so no field is changed and the
            // error is only logged.
            e.printStackTrace();
        }
    }

}
