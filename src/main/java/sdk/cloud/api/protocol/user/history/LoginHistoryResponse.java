package sdk.cloud.api.protocol.user.history;

import sdk.cloud.net.http.BaseResponse;

/** Reply of the login history query; no caller reads more than its result. */
public class LoginHistoryResponse extends BaseResponse {
}
