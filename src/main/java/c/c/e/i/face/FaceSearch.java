/*
 * Builds an authenticated face-search request body. The current page details go in as a nested
 * pageInfo object, and the fields of the held FaceSearchParams are copied in flat beside it. Both
 * holders start as fresh objects, so toJson works before any setter runs. Because toJson
 * dereferences both, neither may be set to null.
 */
package c.c.e.i.face;

import app.api.AuthenticatedRequest;
import sdk.cloud.api.model.PageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceSearch
  extends AuthenticatedRequest
{
  private PageInfo pageInfo = new PageInfo();
  private FaceSearchParams searchParams = new FaceSearchParams();
  
  public FaceSearch(String url)
  {
    super(url);
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      json.putOpt("pageInfo", getPageInfo().toJson());
      // The params are written key by key instead of through FaceSearchParams.toJson, so they sit
      // at the top level of the body. sex and threshold are ints, so they are always written,
      // including when they are 0.
      json.putOpt("name", getSearchParams().getName());
      json.putOpt("sex", getSearchParams().getSex());
      json.putOpt("cardNumber", getSearchParams().getCardNumber());
      json.putOpt("faceRecFileId", getSearchParams().getFaceRecFileId());
      json.putOpt("threshold", getSearchParams().getThreshold());
      return json;
    }
    catch (JSONException e)
    {
      // A JSONException is printed, and the object is returned with the keys added so far.
      e.printStackTrace();
    }
    return json;
  }
  
  public PageInfo getPageInfo()
  {
    return this.pageInfo;
  }
  
  public FaceSearchParams getSearchParams()
  {
    return this.searchParams;
  }
  
  public void setPageInfo(PageInfo pageInfo)
  {
    this.pageInfo = pageInfo;
  }
  
  public void setSearchParams(FaceSearchParams searchParams)
  {
    this.searchParams = searchParams;
  }
}
