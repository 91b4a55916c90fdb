/*
 * A vehicle entry that reads from and writes to JSON with the same six string keys, so a value
 * written by toJson reads back under the same name. CarSearchResult builds lists of these from a
 * reply, and CarDetail copies their fields into a request body.
 */
package c.c.e.i.vehicle;

import app.net.model.ApiModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfo
  extends ApiModel
  implements Serializable
{
  private String brand;
  private String color;
  private String fileUrl;
  private String number;
  private String ownerName;
  private String phone;
  
  @Override
  public void fromJson(JSONObject json)
  {
    super.fromJson(json);
    // A null body leaves all fields as they were; the base parse has already run by this point.
    if (json == null) {
      return;
    }
    // optString gives an empty string for a missing key, so after parsing none of the six fields
    // is null. A later toJson then writes every key, empty ones included, because putOpt drops
    // only nulls.
    setNumber(json.optString("number"));
    setColor(json.optString("color"));
    setBrand(json.optString("brand"));
    setOwnerName(json.optString("ownerName"));
    setPhone(json.optString("phone"));
    setFileUrl(json.optString("fileUrl"));
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      // A field that a setter has set to null is left out of the output.
      json.putOpt("number", getNumber());
      json.putOpt("color", getColor());
      json.putOpt("brand", getBrand());
      json.putOpt("ownerName", getOwnerName());
      json.putOpt("phone", getPhone());
      json.putOpt("fileUrl", getFileUrl());
      return json;
    }
    catch (JSONException e)
    {
      // The stack trace of a JSONException is printed, and the object is returned with the keys
      // added so far.
      e.printStackTrace();
    }
    return json;
  }
  
  public String getBrand()
  {
    return this.brand;
  }
  
  public String getColor()
  {
    return this.color;
  }
  
  public String getFileUrl()
  {
    return this.fileUrl;
  }
  
  public String getNumber()
  {
    return this.number;
  }
  
  public String getOwnerName()
  {
    return this.ownerName;
  }
  
  public String getPhone()
  {
    return this.phone;
  }
  
  public void setBrand(String brand)
  {
    this.brand = brand;
  }
  
  public void setColor(String color)
  {
    this.color = color;
  }
  
  public void setFileUrl(String fileUrl)
  {
    this.fileUrl = fileUrl;
  }
  
  public void setNumber(String number)
  {
    this.number = number;
  }
  
  public void setOwnerName(String ownerName)
  {
    this.ownerName = ownerName;
  }
  
  public void setPhone(String phone)
  {
    this.phone = phone;
  }
}
