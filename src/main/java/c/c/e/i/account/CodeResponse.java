/*
 * Holds the resultCode and resultDesc strings of a reply once the base response has parsed the
 * body.
 */
package c.c.e.i.account;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class CodeResponse
  extends BaseResponse
{
  private String resultCode;
  private String resultDesc;
  
  @Override
  public void fromJson(JSONObject json)
  {
    // The base class reads the body first; then each of the two result strings is read on its own
    // through ApiModel.readString.
    super.fromJson(json);
    setResultCode(ApiModel.readString(json, "resultCode"));
    setResultDesc(ApiModel.readString(json, "resultDesc"));
  }
  
  public String getResultCode()
  {
    return this.resultCode;
  }
  
  public String getResultDesc()
  {
    return this.resultDesc;
  }
  
  public void setResultCode(String resultCode)
  {
    this.resultCode = resultCode;
  }
  
  public void setResultDesc(String resultDesc)
  {
    this.resultDesc = resultDesc;
  }
}
