/*
 * Turns the deviceInfoList array of a reply into DeviceInfo objects after BaseResponse has parsed
 * its own part.
 */
package app.device.alarm;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备列表响应<br/>
 *
 */
public class DeviceInfoList extends BaseResponse {

    private List<DeviceInfo> deviceInfos;

    public DeviceInfoList() {
        deviceInfos = new ArrayList<DeviceInfo>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if (null == jsonObject) {
            return;
        }

        // The list built by ApiModel.parseArray replaces the one from the constructor outright
        // rather than adding to it.
        List<DeviceInfo> list = ApiModel.parseArray(DeviceInfo.class, jsonObject.optJSONArray("deviceInfoList"));
        setDeviceInfos(list);
    }

    public void setDeviceInfos(List<DeviceInfo> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public List<DeviceInfo> getDeviceInfos() {
        return deviceInfos;
    }
}
