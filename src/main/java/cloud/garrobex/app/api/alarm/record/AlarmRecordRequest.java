/*
 * Builds an authenticated alarm-record body by copying the held AlarmRecord's location,
 * coordinates, code, level, description and file list onto the JSON from AuthenticatedRequest;
 * local media items are not sent.
 */
package cloud.garrobex.app.api.alarm.record;

import app.api.AuthenticatedRequest;
import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警记录请求<br>
 * 
 */
public class AlarmRecordRequest extends AuthenticatedRequest {

    /**
     * Created empty in the constructor, so toJson works without setRecord; setRecord swaps in the
     * record to send.
     */
    private AlarmRecord record;

    public AlarmRecordRequest(String clientNonce) {
        super(clientNonce);
        record = new AlarmRecord();
    }

    public void setRecord(AlarmRecord record) {
        this.record = record;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            // Uses the same alarmLocation key that AlarmRecord reads and writes, so the field
            // keeps one name in requests and in records.
            jsonObject.putOpt("alarmLocation", getRecord().getLocation());
            jsonObject.putOpt("longitude", getRecord().getLongitude());
            jsonObject.putOpt("latitude", getRecord().getLatitude());
            jsonObject.putOpt("alarmCode", getRecord().getAlarmCode());
            jsonObject.putOpt("alarmLevel", getRecord().getAlarmLevel());
            jsonObject.putOpt("description", getRecord().getDescription());
            jsonObject.putOpt("fileList", ApiModel.collectionToJson(getRecord().getFiles()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public AlarmRecord getRecord() {
        return record;
    }
}
