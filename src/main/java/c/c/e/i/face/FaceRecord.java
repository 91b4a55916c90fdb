/*
 * One face entry of a list reply, filled field by field from JSON and Serializable so it can be
 * passed along as a whole. fromJson reads nine keys with org.json's opt getters, which fall back
 * to an empty string for missing text and 0 for missing numbers. A sparse entry therefore still
 * yields a record with no null text fields. Only fromJson is overridden, so writing the record
 * back to JSON is left to ApiModel.
 */
package c.c.e.i.face;

import app.net.model.ApiModel;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class FaceRecord
  extends ApiModel
  implements Serializable
{
  private String cardNumber;
  private String groupId;
  private String groupName;
  private String id;
  private List<String> imageUrlList;
  private String name;
  private String remarks;
  private int sex;
  private int type;
  
  @Override
  public void fromJson(JSONObject json)
  {
    super.fromJson(json);
    // A null body leaves every field at its previous value; this check comes after the base parse,
    // so the base class still receives the null.
    if (json == null) {
      return;
    }
    setId(json.optString("id"));
    setGroupId(json.optString("groupId"));
    setName(json.optString("name"));
    setCardNumber(json.optString("cardNumber"));
    // optInt gives 0 for a key that is missing or cannot be read as a number, so a type or sex of
    // 0 looks the same as an absent value.
    setType(json.optInt("type"));
    setSex(json.optInt("sex"));
    setGroupName(json.optString("groupName"));
    // The key name is passed along with the array. optJSONArray gives null when imageUrlList is
    // missing or is not an array, and what parseStringList returns then is up to ApiModel.
    setImageUrlList(ApiModel.parseStringList("imageUrlList", json.optJSONArray("imageUrlList")));
    setRemarks(json.optString("remarks"));
  }
  
  public String getCardNumber()
  {
    return this.cardNumber;
  }
  
  public String getGroupId()
  {
    return this.groupId;
  }
  
  public String getGroupName()
  {
    return this.groupName;
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public List<String> getImageUrlList()
  {
    return this.imageUrlList;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public String getRemarks()
  {
    return this.remarks;
  }
  
  public int getSex()
  {
    return this.sex;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }
  
  public void setGroupId(String groupId)
  {
    this.groupId = groupId;
  }
  
  public void setGroupName(String groupName)
  {
    this.groupName = groupName;
  }
  
  public void setId(String id)
  {
    this.id = id;
  }
  
  public void setImageUrlList(List<String> imageUrlList)
  {
    this.imageUrlList = imageUrlList;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setRemarks(String remarks)
  {
    this.remarks = remarks;
  }
  
  public void setSex(int sex)
  {
    this.sex = sex;
  }
  
  public void setType(int type)
  {
    this.type = type;
  }
}
