/*
 * Builds a request body with a phone number and a client nonce. The base request fills in its part
 * first, then this class adds phone, a fixed cuType of 3 and clientNonce.
 */
package c.c.e.i.account;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCodeRequest
  extends BaseRequest
{
  private String clientNonce;
  private String phone;
  
  public SendCodeRequest(String url)
  {
    super(url);
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      // Null phone or nonce values are dropped by putOpt rather than written; cuType is added with
      // put on every call.
      json.putOpt("phone", getPhone());
      json.put("cuType", 3);
      json.putOpt("clientNonce", getClientNonce());
      return json;
    }
    catch (JSONException e)
    {
      // A JSONException is logged and the object is still returned with the keys added so far.
      Logger.log(e);
    }
    return json;
  }
  
  public String getClientNonce()
  {
    return this.clientNonce;
  }
  
  public String getPhone()
  {
    return this.phone;
  }
  
  public void setClientNonce(String clientNonce)
  {
    this.clientNonce = clientNonce;
  }
  
  public void setPhone(String phone)
  {
    this.phone = phone;
  }
}
