package app.sos.request;

import sdk.cloud.net.http.BaseResponse;

/** Reply of opening an SOS alarm; no caller reads more than its result. */
public class SosAlarmIdResponse extends BaseResponse {
}
