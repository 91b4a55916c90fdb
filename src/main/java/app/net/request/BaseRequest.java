/*
 * Binds a NetworkRequest to a URL fixed at construction, so callers only pass a body model, or
 * nothing for an empty body.
 */
package app.net.request;

import app.net.model.ApiModel;

public abstract class BaseRequest extends NetworkRequest {

    private String url;

    public BaseRequest(String url, boolean useCache) {
        super(useCache);
        this.url = url;
    }

    public void request(ApiModel bodyModel) {
        // A null body sends nothing and no callback fires.
        if (null == bodyModel) {
            return;
        }
        request(getUrl(), bodyModel);
    }

    /**
     * 指定地址发送消息
     */
    public void send() {
        request(getUrl());

    }

    public String getUrl() {
        return url;
    }

}
