/*
 * One usage entry that reads from and writes to JSON with matching keys: userId, sessionId,
 * usageCode, actionType, transactionId, actionTime, actionResult and duration. Writing also adds a
 * fixed cuType of 3, which fromJson does not read back. ActionReport nests the output of toJson
 * under its report key.
 */
package c.c.e.i.usage;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRecord
  extends ApiModel
{
  private int actionResult;
  private String actionTime;
  private int actionType;
  private int duration;
  private String sessionId;
  private String transactionId;
  private int usageCode;
  private String userId;
  
  @Override
  public void fromJson(JSONObject json)
  {
    super.fromJson(json);
    // json must not be null, because this first optString call dereferences it.
    setUserId(json.optString("userId"));
    setSessionId(json.optString("sessionId"));
    // optInt falls back to 0 and optString to an empty string when a key is missing, so a sparse
    // body gives zeros and empty strings, not nulls.
    setUsageCode(json.optInt("usageCode"));
    setActionType(json.optInt("actionType"));
    setTransactionId(json.optString("transactionId"));
    setActionTime(json.optString("actionTime"));
    setActionResult(json.optInt("actionResult"));
    setDuration(json.optInt("duration"));
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      json.putOpt("userId", getUserId());
      json.putOpt("sessionId", getSessionId());
      json.put("cuType", 3);
      // The int fields go in with put because they always have a value; the string fields use
      // putOpt and are dropped when null.
      json.put("usageCode", getUsageCode());
      json.put("actionType", getActionType());
      json.putOpt("transactionId", getTransactionId());
      json.putOpt("actionTime", getActionTime());
      json.put("actionResult", getActionResult());
      // duration is written only when above 0. For example, 30 gives "duration":30, while the
      // default 0 or -5 leaves the key out, and fromJson then reads it back as 0.
      if (getDuration() > 0) {
        json.put("duration", getDuration());
      }
      return json;
    }
    catch (JSONException e)
    {
      // A JSONException is logged, and the object is returned with the keys added so far.
      Logger.log(e);
    }
    return json;
  }
  
  public int getActionResult()
  {
    return this.actionResult;
  }
  
  public String getActionTime()
  {
    return this.actionTime;
  }
  
  public int getActionType()
  {
    return this.actionType;
  }
  
  public int getDuration()
  {
    return this.duration;
  }
  
  public String getSessionId()
  {
    return this.sessionId;
  }
  
  public String getTransactionId()
  {
    return this.transactionId;
  }
  
  public int getUsageCode()
  {
    return this.usageCode;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setActionResult(int actionResult)
  {
    this.actionResult = actionResult;
  }
  
  public void setActionTime(String actionTime)
  {
    this.actionTime = actionTime;
  }
  
  public void setActionType(int actionType)
  {
    this.actionType = actionType;
  }
  
  public void setDuration(int duration)
  {
    this.duration = duration;
  }
  
  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }
  
  public void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }
  
  public void setUsageCode(int usageCode)
  {
    this.usageCode = usageCode;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
