/*
 * Builds an authenticated vehicle request body from a page holder and a CarInfo. The page goes in
 * as a nested pageInfo object, and the six car fields are copied flat to the top level, each left
 * out when null. Both holders start non-null, and since toJson dereferences both, neither may be
 * set to null.
 */
package c.c.e.i.vehicle;

import app.api.AuthenticatedRequest;
import sdk.cloud.api.model.PageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetail
  extends AuthenticatedRequest
{
  private CarInfo carInfo = new CarInfo();
  private PageInfo pageInfo = new PageInfo();
  
  public CarDetail(String url)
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
      // The keys are copied one by one instead of nesting CarInfo.toJson, so the car fields sit
      // beside pageInfo and not under an object of their own.
      json.putOpt("number", getCarInfo().getNumber());
      json.putOpt("color", getCarInfo().getColor());
      json.putOpt("brand", getCarInfo().getBrand());
      json.putOpt("ownerName", getCarInfo().getOwnerName());
      json.putOpt("phone", getCarInfo().getPhone());
      json.putOpt("fileUrl", getCarInfo().getFileUrl());
      return json;
    }
    catch (JSONException e)
    {
      // A JSONException is printed, and the body built so far is returned.
      e.printStackTrace();
    }
    return json;
  }
  
  public CarInfo getCarInfo()
  {
    return this.carInfo;
  }
  
  public PageInfo getPageInfo()
  {
    return this.pageInfo;
  }
  
  public void setCarInfo(CarInfo carInfo)
  {
    this.carInfo = carInfo;
  }
  
  public void setPageInfo(PageInfo pageInfo)
  {
    this.pageInfo = pageInfo;
  }
}
