package sdk.cloud.api.protocol.project.capture;

import sdk.cloud.net.http.BaseResponse;

/** Reply of the capture list query; no caller reads more than its result. */
public class CatchListResponse extends BaseResponse {
}
