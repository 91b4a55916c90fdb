/*
 * Parses a login reply. After the base response reads the body, four strings are copied out
 * through ApiModel.readString and kept for callers to read through the getters: resultCode,
 * resultDesc, token and loginName.
 */
package c.c.e.i.account;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class LoginResult
  extends BaseResponse
{
  private String loginName;
  private String resultCode;
  private String resultDesc;
  private String token;
  
  @Override
  public void fromJson(JSONObject json)
  {
    super.fromJson(json);
    // Each key is read separately, so a reply missing one of them affects only that field; what is
    // stored for a missing key depends on ApiModel.readString.
    setResultCode(ApiModel.readString(json, "resultCode"));
    setResultDesc(ApiModel.readString(json, "resultDesc"));
    setToken(ApiModel.readString(json, "token"));
    setLoginName(ApiModel.readString(json, "loginName"));
  }
  
  public String getLoginName()
  {
    return this.loginName;
  }
  
  public String getResultCode()
  {
    return this.resultCode;
  }
  
  public String getResultDesc()
  {
    return this.resultDesc;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public void setLoginName(String loginName)
  {
    this.loginName = loginName;
  }
  
  public void setResultCode(String resultCode)
  {
    this.resultCode = resultCode;
  }
  
  public void setResultDesc(String resultDesc)
  {
    this.resultDesc = resultDesc;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
}
