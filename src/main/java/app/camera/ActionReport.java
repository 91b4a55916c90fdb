/*
 * Holds one client action record and turns it into a JSON object for reporting. Callers fill the
 * fields through setters. toJson then starts from the base model's JSON, adds every field and
 * stamps the current time as the action time. ReportRequest embeds the result under its report
 * key.
 */
package app.camera;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;
import com.belvilor.smartpark.utils.DateUtils;

public class ActionReport extends ApiModel {

    /**
     * Written as appType on every report. No setter exists, so each instance reports the same
     * value, 3.
     */
    private static final int APP_TYPE = 3;

    private String appId;
    private int network;
    private String localIp;
    private int actionType;
    private String actionNum;
    private String actionUser;
    private String actionInfo;
    private String fluxSize;
    private String serviceType;
    private String cameraId;

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Kept as an int, so it defaults to 0 and toJson always writes it, unlike the string fields.
     */
    private int actionResult;

    /**
     * String fields go through putOpt, which leaves out a key whose value is null, while the int
     * fields are always written. For example, with only setActionType(2) called, the output
     * carries appType 3, actionTime, network 0, actionType 2 and actionResult 0 besides the base
     * keys.
     */
    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("appID", getAppId());
            json.put("appType", APP_TYPE);
            // The timestamp is taken when toJson runs, not when the fields were set, so
            // serialising the same report twice can give two different times.
            json.putOpt("actionTime", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            json.putOpt("localIp", getLocalIp());
            json.put("network", getNetwork());
            json.put("actionType", getActionType());
            json.putOpt("actionNum", getActionNum());
            json.putOpt("actionUser", getActionUser());
            json.putOpt("actionInfo", getActionInfo());
            json.putOpt("fluxSize", getFluxSize());
            json.putOpt("serviceType", getServiceType());
            json.putOpt("cameraID", getCameraId());
            json.putOpt("actionResult", getActionResult());
        } catch (JSONException e) {
            // On a JSON error the stack trace is only printed and the object built so far is
            // returned, so keys after the failing one may be missing.
            e.printStackTrace();
        }
        return json;
    }

    public void setActionInfo(String actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void setActionUser(String actionUser) {
        this.actionUser = actionUser;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setFluxSize(String fluxSize) {
        this.fluxSize = fluxSize;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setActionResult(int actionResult) {
        this.actionResult = actionResult;
    }
    public void setActionNum(String actionNum) {
        this.actionNum = actionNum;
    }

    public String getActionNum() {
        return actionNum;
    }

    public int getActionResult() {
        return actionResult;
    }

    public String getActionInfo() {
        return actionInfo;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionUser() {
        return actionUser;
    }

    public String getAppId() {
        return appId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getFluxSize() {
        return fluxSize;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getNetwork() {
        return network;
    }

}
