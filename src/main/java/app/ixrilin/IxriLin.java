/*
 * Holds one patrol task entry as text fields and maps it to and from a JSON object that uses the
 * same key names. fromJson lets the base class read the object first, then copies the five string
 * fields. toJson starts from the base class's object and adds the same five keys, so writing out a
 * parsed instance gives back matching keys.
 */
package app.ixrilin;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike PatrolTask and IxriLinRequest, state is a String here.
 */
public class IxriLin extends ApiModel {
    /**
     * 唯一标识
     */

    private String id;

    /**
     * 巡更任务名称
     */
    private String name;

    /**
     * 巡更任务开始时间
     */
    private String startTime;

    /**
     * 巡更任务结束时间
     */
    private String endTime;

    /**
     * 任务状态
     */
    private String state;


    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // The base class has already been given the object, so a null object only skips this
        // class's own fields, and they keep their current values.
        if (json==null) {
            return;
        }
        // optString gives an empty string for a missing key, so after parsing these fields are
        // empty rather than null when the server leaves a key out.
        setId(json.optString("id"));
        setName(json.optString("name"));
        setStartTime(json.optString("startTime"));
        setEndTime(json.optString("endTime"));
        setState(json.optString("state"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // putOpt skips null values, so a field that was never set is left out of the object
            // instead of being written as JSON null.
            obj.putOpt("id", getId());
            obj.putOpt("name", getName());
            obj.putOpt("startTime", getStartTime());
            obj.putOpt("endTime", getEndTime());
            obj.putOpt("state", getState());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
