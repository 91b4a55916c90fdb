package app.net.request.bean;

import app.net.model.ApiModel;

import org.json.JSONObject;

/**
 * A reply of the older request framework: its header (the result code) and the body model the
 * request parsed from it.
 */
public class ResponseBean {

    private final Header header = new Header();

    private ApiModel body;

    public ResponseBean() {
    }

    /** Reads the result code from the server's reply; a null reply leaves it at -1. */
    public ResponseBean(JSONObject json) {
        if (json != null) {
            header.setResultCode(parseCode(json.optString("resultCode")));
        }
    }

    public Header getHeader() {
        return header;
    }

    public void setBody(ApiModel body) {
        this.body = body;
    }

    /** "00000000" gives 0, "00101001" gives 101001; a missing or non-numeric code gives -1. */
    private static int parseCode(String code) {
        try {
            return code.isEmpty() ? -1 : Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static class Header {

        /** -1 until a code is read or set. */
        private int resultCode = -1;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
