package sdk.cloud.api.protocol.user;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Login of an account (cid), with the captcha text, or with the phone's address. */
public class CaptchaRequest extends AuthenticatedRequest {

    private final String cid;
    private String captcha;
    private String ipv6Ip;

    public CaptchaRequest(String url, String cid) {
        super(url);
        this.cid = cid;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setIpv6Ip(String ipv6Ip) {
        this.ipv6Ip = ipv6Ip;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("cid", cid);
            json.putOpt("captcha", captcha);
            json.putOpt("ipv6Ip", ipv6Ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
