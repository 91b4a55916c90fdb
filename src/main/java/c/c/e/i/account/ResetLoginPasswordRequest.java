/*
 * Builds a password-reset request body. The constructor stores the token and login name and at
 * once turns the plain password into an encrypted hex string, so only the encrypted form is held
 * in a field. toJson then writes token, loginName, rePasswd, a fixed cuType of 3 and an optional
 * client nonce.
 */
package c.c.e.i.account;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;
import app.client.common.util.KeyUtils;
import app.auth.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginPasswordRequest
  extends BaseRequest
{
  private String clientNonce;
  private String loginName;
  private String rePasswd;
  private String token;
  
  public ResetLoginPasswordRequest(String url, String token, String loginName, String password)
  {
    super(url);
    this.token = token;
    this.loginName = loginName;
    encryptRePasswd(loginName, password);
  }
  
  // Encrypts the password with a key derived from the login name
  private void encryptRePasswd(String loginName, String password)
  {
    // The key depends only on the login name, so the same name and password always give
    // encryptToHex the same inputs.
    String key = KeyUtils.deriveKey(loginName);
    try
    {
      this.rePasswd = CryptoUtil.encryptToHex(password, key);
      return;
    }
    catch (Exception e)
    {
      // If encryption throws, the stack trace is printed and rePasswd stays null, so putOpt in
      // toJson leaves the rePasswd key out of the body.
      e.printStackTrace();
    }
  }
  
  @Override
  public JSONObject toJson()
  {
    JSONObject json = super.toJson();
    try
    {
      json.putOpt("token", this.token);
      json.putOpt("loginName", this.loginName);
      json.putOpt("rePasswd", this.rePasswd);
      json.put("cuType", 3);
      json.putOpt("clientNonce", getClientNonce());
      return json;
    }
    catch (JSONException e)
    {
      Logger.log(e);
    }
    return json;
  }
  
  public String getClientNonce()
  {
    return this.clientNonce;
  }
  
  public void setClientNonce(String clientNonce)
  {
    this.clientNonce = clientNonce;
  }
}
