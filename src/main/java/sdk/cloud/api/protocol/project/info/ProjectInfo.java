package sdk.cloud.api.protocol.project.info;

import sdk.cloud.net.http.BaseResponse;

/** Reply of the project query; no caller reads more than its result. */
public class ProjectInfo extends BaseResponse {
}
