/*
 * Builds a request body that pairs a phone number and a message code with a user id, plus a fixed
 * cuType of 3 and a client nonce. All four string fields come from setters and are optional in the
 * output, because putOpt skips any that are left null. The body therefore holds only the keys the
 * caller filled in, besides cuType and the base request's own keys.
 */
package c.c.e.i.account;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeRequest
  extends BaseRequest
{
  private String clientNonce;
  private String messageCode;
  private String phone;
  private String userId;
  
  public VerifyCodeRequest(String url)
  {
    super(url);
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      json.putOpt("phone", getPhone());
      json.putOpt("messageCode", getMessageCode());
      json.putOpt("userId", getUserId());
      // cuType is written with put and is present whatever the other fields hold.
      json.put("cuType", 3);
      json.putOpt("clientNonce", getClientNonce());
      return json;
    }
    catch (JSONException e)
    {
      // A JSONException is logged, and the body built up to that point is still returned.
      Logger.log(e);
    }
    return json;
  }
  
  public String getClientNonce()
  {
    return this.clientNonce;
  }
  
  public String getMessageCode()
  {
    return this.messageCode;
  }
  
  public String getPhone()
  {
    return this.phone;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setClientNonce(String clientNonce)
  {
    this.clientNonce = clientNonce;
  }
  
  public void setMessageCode(String messageCode)
  {
    this.messageCode = messageCode;
  }
  
  public void setPhone(String phone)
  {
    this.phone = phone;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
