/*
 * Parses and writes the two alarm counters of a statistics reply, a total and an unconfirmed
 * count, on top of BaseResponse.
 */
package app.alarm;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmStatistics extends BaseResponse {

    private int alarmTotal;
    private int alarmUnconfirmed;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        // A missing key reads as 0 through optInt.
        setAlarmTotal(json.optInt("alarmTotal"));
        setAlarmUnconfirmed(json.optInt("alarmUnconfirmed"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // put always writes both counts, 0 included, so toJson mirrors what fromJson read.
            json.put("alarmTotal", getAlarmTotal());
            json.put("alarmUnconfirmed", getAlarmUnconfirmed());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public void setAlarmTotal(int alarmTotal) {
        this.alarmTotal = alarmTotal;
    }

    public void setAlarmUnconfirmed(int alarmUnconfirmed) {
        this.alarmUnconfirmed = alarmUnconfirmed;
    }

    public int getAlarmTotal() {
        return alarmTotal;
    }

    public int getAlarmUnconfirmed() {
        return alarmUnconfirmed;
    }

}
