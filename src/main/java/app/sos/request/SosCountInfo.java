package app.sos.request;

import sdk.cloud.net.http.BaseResponse;

/** Reply of the open-SOS count query; no caller reads more than its result. */
public class SosCountInfo extends BaseResponse {
}
