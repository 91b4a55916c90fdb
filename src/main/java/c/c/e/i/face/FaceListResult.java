/*
 * Parses a paged list reply. Page details go into the PageInfo held here, and each entry of the
 * nameFormInfoList array becomes a FaceRecord through ApiModel.parseList.
 */
package c.c.e.i.face;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;
import sdk.cloud.api.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FaceListResult
  extends BaseResponse
{
  /**
   * Starts as an empty list, so getFaces does not return null for a reply without a list unless
   * setFaces is given null.
   */
  private List<FaceRecord> faces = new ArrayList();
  private PageInfo pageInfo = new PageInfo();
  
  @Override
  public void fromJson(JSONObject json)
  {
    super.fromJson(json);
    // The null check comes after super.fromJson, so the base class also sees a null body; here a
    // null body leaves the list and the PageInfo unchanged.
    if (json == null) {
      return;
    }
    // optJSONObject gives null when pageInfo is missing or is not an object; how that is handled
    // depends on PageInfo.fromJson.
    this.pageInfo.fromJson(json.optJSONObject("pageInfo"));
    // The list is replaced only when the key's text is not empty by StringUtils.isEmpty; otherwise
    // the earlier list is kept.
    if (!StringUtils.isEmpty(json.optString("nameFormInfoList"))) {
      this.faces = ApiModel.parseList(FaceRecord.class, json.optJSONArray("nameFormInfoList"));
    }
  }
  
  public List<FaceRecord> getFaces()
  {
    return this.faces;
  }
  
  public PageInfo getPageInfo()
  {
    return this.pageInfo;
  }
  
  public void setFaces(List<FaceRecord> faces)
  {
    this.faces = faces;
  }
  
  public void setPageInfo(PageInfo pageInfo)
  {
    this.pageInfo = pageInfo;
  }
}
