/*
 * Wraps one ActionRecord as a request body under the key report, with a fixed cuType of 3 and an
 * optional client nonce.
 */
package c.c.e.i.usage;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionReport
  extends BaseRequest
{
  private String clientNonce;
  private ActionRecord report;
  
  public ActionReport(String url)
  {
    super(url);
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      // With no report set, none of the three keys is added, so only what the base request put in
      // is returned. cuType and clientNonce appear only together with a report.
      if (this.report != null)
      {
        json.put("report", this.report.toJson());
        json.put("cuType", 3);
        json.putOpt("clientNonce", getClientNonce());
      }
      return json;
    }
    catch (JSONException e)
    {
      // A JSONException is logged, and the object is still returned.
      Logger.log(e);
    }
    return json;
  }
  
  public String getClientNonce()
  {
    return this.clientNonce;
  }
  
  public ActionRecord getReport()
  {
    return this.report;
  }
  
  public void setClientNonce(String clientNonce)
  {
    this.clientNonce = clientNonce;
  }
  
  public void setReport(ActionRecord report)
  {
    this.report = report;
  }
}
