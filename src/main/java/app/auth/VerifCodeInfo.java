package app.auth;

import sdk.cloud.net.http.BaseResponse;

/** Reply to a request for a login SMS code: only its result. */
public class VerifCodeInfo extends BaseResponse {
}
