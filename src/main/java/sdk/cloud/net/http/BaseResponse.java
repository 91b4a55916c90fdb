package sdk.cloud.net.http;

import app.net.model.ApiModel;

/**
 * A reply of the platform: its result code (0 on success) and description, plus what the
 * subclass reads in its parse hook.
 */
public class BaseResponse extends ApiModel {

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getResultDesc() {
        return desc;
    }
}
