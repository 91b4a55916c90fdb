/*
 * Holds face-search filters and can write them as a JSON object. name, cardNumber and
 * faceRecFileId are dropped when null, while sex and threshold are always present because an int
 * boxes to a non-null value. With nothing set, the output carries sex 0 and threshold 0 on top of
 * whatever ApiModel.toJson adds.
 */
package c.c.e.i.face;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceSearchParams
  extends ApiModel
{
  private String cardNumber;
  private String faceRecFileId;
  private String name;
  /**
   * Stays 0 until setSex is called; an int field has no separate unset state.
   */
  private int sex;
  /**
   * As with sex, the default 0 is written out whenever toJson runs.
   */
  private int threshold;
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      json.putOpt("name", getName());
      json.putOpt("sex", getSex());
      json.putOpt("cardNumber", getCardNumber());
      json.putOpt("faceRecFileId", getFaceRecFileId());
      json.putOpt("threshold", getThreshold());
      return json;
    }
    catch (JSONException e)
    {
      // On a JSONException the stack trace is printed and the partly filled object is returned.
      e.printStackTrace();
    }
    return json;
  }
  
  public String getCardNumber()
  {
    return this.cardNumber;
  }
  
  public String getFaceRecFileId()
  {
    return this.faceRecFileId;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public int getSex()
  {
    return this.sex;
  }
  
  public int getThreshold()
  {
    return this.threshold;
  }
  
  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }
  
  public void setFaceRecFileId(String faceRecFileId)
  {
    this.faceRecFileId = faceRecFileId;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setSex(int sex)
  {
    this.sex = sex;
  }
  
  public void setThreshold(int threshold)
  {
    this.threshold = threshold;
  }
}
