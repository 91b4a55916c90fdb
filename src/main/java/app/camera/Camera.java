/*
 * Models a camera as read from and written to the server's JSON. fromJson accepts either cameraId
 * or id and either cameraName or name. It fills numeric fields with defaults when keys are absent
 * and folds the shared flag into an int. toJson writes a single key set. Cameras order by id, and
 * the status constants also encode the collect status.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import app.core.entity.Identifiable;

public class Camera extends ApiModel implements Identifiable, Comparable<Camera> {

    /**
     * Shared by status and collectStatus: 1 means online or collecting, 0 offline or not
     * collecting.
     */
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;
    /**
     * Values expected in ptzType; nothing here checks that a parsed value is one of them.
     */
    public static final int PTZ_TYPE_TWO = 2;
    public static final int PTZ_TYPE_THREE = 3;

    /**
     * 默认在线体验
     */
    public static final int DEFAULT_STATUS = Camera.STATUS_ONLINE;
    /**
     * 默认普通采集
     */
    public static final int DEFAULT_COLLECT_STATUS = STATUS_ONLINE;

    private String cameraId;

    private String name;

    private String groupId;
    /**
     * 采集状态 1普通采集，0不采集
     */
    private int collectStatus;

    private int status;

    /**
     * Stored as an int because the server may send a number or a boolean; any non-zero value
     * counts as shared in isShared.
     */
    private int shared;

    /**
     * 2为两轴PTZ，3为三轴PTZ
     */
    private int ptzType;

    /**
     * Not read by fromJson nor written by toJson; it is only set directly or carried over by the
     * FavoriteCamera copy constructor.
     */
    private String remark;

    /**
     * Coordinates and azimuth are NaN after fromJson when their keys are missing, because
     * optDouble defaults to NaN, but they are 0.0 on a camera built with the constructor alone.
     */
    private double longitude;

    private double latitude;

    private double azimuth;

    public Camera() {
    }

    public boolean isShared() {
        return this.shared != 0;
    }

    @Override
    public String getId() {
        return cameraId;
    }

    public String getName() {
        return name;
    }

    public double getAzimuth() {
        return azimuth;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getGroupId() {
        return groupId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPtzType() {
        return ptzType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * True only for collectStatus 0; any other value, including an unexpected one such as 2,
     * counts as collecting.
     */
    public boolean isCollectOff() {
        return this.collectStatus == Camera.STATUS_OFFLINE;
    }

    public boolean isOnline() {
        return this.status == Camera.STATUS_ONLINE;
    }


    /**
     * cameraId is preferred over id; if neither is present the id keeps its previous value. The
     * name falls back to name and then to an empty string. collectStatus defaults to 1 when
     * absent, but status and ptzType default to 0. For example, {"id":"c7","name":"Gate"} gives id
     * c7, name Gate, collectStatus 1, status 0 and shared 0.
     */
    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        if (json.has("cameraId")) {
            setCameraId(json.optString("cameraId"));
        } else if (json.has("id")){
            setCameraId(json.optString("id"));
        }
        setName(json.has("cameraName") ? json.optString("cameraName") : json.optString("name"));
        setGroupId(json.optString("groupId"));
        setCollectStatus(json.optInt("collectStatus", DEFAULT_COLLECT_STATUS));
        setStatus(json.optInt("status"));
        setPtzType(json.optInt("ptzType"));
        setLongitude(json.optDouble("longitude"));
        setLatitude(json.optDouble("latitude"));
        setAzimuth(json.optDouble("azimuth"));

        // Any non-zero or true "isShared" counts as shared.
        this.setShared(json.optBoolean("isShared") ? 1 : json.optInt("isShared"));
    }

    /**
     * Writes cameraId and name whichever keys were read, and writes isShared as a boolean. A
     * shared value of 2 therefore comes back as 1 after a round trip through fromJson.
     */
    @Override
    public JSONObject toJson() {
        final JSONObject json =super.toJson();
        try {
            json.putOpt("cameraId", getId());
            json.putOpt("name", getName());
            json.putOpt("groupId", getGroupId());
            json.put("collectStatus", getCollectStatus());
            json.put("status", getStatus());
            json.put("ptzType", getPtzType());
            // NaN values are skipped because JSONObject refuses non-finite numbers with a
            // JSONException, which would abort the remaining puts, including isShared.
            if (!Double.isNaN(getLongitude())) {
                json.putOpt("longitude", getLongitude());
            }
            if (!Double.isNaN(getLatitude())) {
                json.putOpt("latitude", getLatitude());
            }
            if (!Double.isNaN(getAzimuth())) {
                json.putOpt("azimuth", getAzimuth());
            }
            json.put("isShared", isShared());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    /**
     * Orders by the natural order of the id strings. Both cameras need a non-null id, since this
     * id is dereferenced directly.
     */
    @Override
    public int compareTo(final Camera other) {
        return this.getId().compareTo(other.getId());
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public void setPtzType(int ptzType) {
        this.ptzType = ptzType;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }
}
