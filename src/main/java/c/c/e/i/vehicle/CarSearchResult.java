/*
 * Parses a paged vehicle search reply. Page details go into the held PageInfo, and each entry of
 * the searchCarList array becomes a CarInfo through ApiModel.parseList.
 */
package c.c.e.i.vehicle;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;
import sdk.cloud.api.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CarSearchResult
  extends BaseResponse
{
  /**
   * An empty list at the start means getCars gives a list, not null, when a reply has no
   * searchCarList.
   */
  private List<CarInfo> cars = new ArrayList();
  private PageInfo pageInfo = new PageInfo();
  
  @Override
  public void fromJson(JSONObject json)
  {
    super.fromJson(json);
    if (json == null) {
      return;
    }
    this.pageInfo.fromJson(json.optJSONObject("pageInfo"));
    // The list is replaced only when the key's text is not empty by StringUtils.isEmpty; otherwise
    // the earlier list stays in place.
    if (!StringUtils.isEmpty(json.optString("searchCarList"))) {
      this.cars = ApiModel.parseList(CarInfo.class, json.optJSONArray("searchCarList"));
    }
  }
  
  public List<CarInfo> getCars()
  {
    return this.cars;
  }
  
  public PageInfo getPageInfo()
  {
    return this.pageInfo;
  }
  
  public void setCars(List<CarInfo> cars)
  {
    this.cars = cars;
  }
  
  public void setPageInfo(PageInfo pageInfo)
  {
    this.pageInfo = pageInfo;
  }
}
