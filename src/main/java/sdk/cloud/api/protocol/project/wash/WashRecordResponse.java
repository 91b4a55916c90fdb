package sdk.cloud.api.protocol.project.wash;

import sdk.cloud.net.http.BaseResponse;

/** Reply of the wash record query; no caller reads more than its result. */
public class WashRecordResponse extends BaseResponse {
}
