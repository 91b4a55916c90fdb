/*
 * Builds the JSON body for a request that carries a new phone number and a client nonce on top of
 * what the BaseRequest base puts in. The fields must be set through the setters before toJson is
 * called.
 */
package c.c.e.i.account;

import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;

public class ChangePhoneRequest
  extends BaseRequest
{
  private String clientNonce;
  private String newPhone;
  
  public ChangePhoneRequest(String url)
  {
    super(url);
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      // putOpt leaves out a key whose value is null, so an unset phone or nonce is absent from the
      // body rather than sent as null.
      json.putOpt("newPhone", getNewPhone());
      json.put("cuType", 3);
      json.putOpt("clientNonce", getClientNonce());
      return json;
    }
    catch (JSONException e)
    {
      // On a JSONException the error is logged and the same object is returned with whatever keys
      // were added before the failure.
      Logger.log(e);
    }
    return json;
  }
  
  public String getClientNonce()
  {
    return this.clientNonce;
  }
  
  public String getNewPhone()
  {
    return this.newPhone;
  }
  
  public void setClientNonce(String clientNonce)
  {
    this.clientNonce = clientNonce;
  }
  
  public void setNewPhone(String newPhone)
  {
    this.newPhone = newPhone;
  }
}
