/*
 * Builds an authenticated device query whose body lists the requested device type numbers under
 * deviceTypes, converted by toJsonArray.
 */
package app.device.alarm;

import app.api.AuthenticatedRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端设备信息查询请求<br>
 * 
 */
public class DeviceTypeRequest extends AuthenticatedRequest {

    /**
     * Empty by default, which toJson sends as an empty array.
     */
    private List<Integer> deviceTypes;

    public DeviceTypeRequest(String clientNonce) {
        super(clientNonce);
        deviceTypes = new ArrayList<Integer>();
    }

    public void setDeviceTypes(List<Integer> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public List<Integer> getDeviceTypes() {
        return deviceTypes;
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("deviceTypes", toJsonArray(getDeviceTypes()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies each Integer in order, and a null list gives an empty array, so deviceTypes is always
     * written. Example: the list [1, 3] becomes the JSON array [1,3].
     */
    public JSONArray toJsonArray(List<Integer> arrays) {

        JSONArray array = new JSONArray();
        if (arrays == null) {
            return array;
        }

        for (Integer string : arrays) {
            array.put(string);
        }
        return array;
    }
}
