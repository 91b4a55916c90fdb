/*
 * Client-side result codes added to ResultCodes; only CODE_7101 is checked in the shown code, by
 * NetworkRequest.handleFailure.
 */
package app.net.error;

import framework.codes.ResultCodes;

/**
 * <p>some client special error code.</p>
 *
 */
public interface RequestCodes extends ResultCodes {

    int CODE_7101 = 7101;

    int CODE_7102 = 7102;

    int CODE_7110 = 7110;

    int CODE_7120 = 7120;

    int CODE_7200 = 7200;

    int CODE_7201 = 7201;

    int CODE_7203 = 7203;

    int CODE_7204 = 7204;

    int CODE_7205 = 7205;

    int CODE_1139 = 1139;

}
