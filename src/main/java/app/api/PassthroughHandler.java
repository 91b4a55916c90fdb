/*
 * Leaves every result code unchanged and ignores each response, so codes set by ApiRequest.parse,
 * with 0 as RESULT_OK, reach callers as they are.
 */
package app.api;

import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.http.HttpClient;

public class PassthroughHandler implements HttpClient.CodeMapper {
    public static final int RESULT_OK = 0;

    @Override
    public int mapCode(int code) {
        return code;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // do nothing.
    }

}
