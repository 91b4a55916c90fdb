/*
 * Collects the relative endpoint paths the client posts to, grouped by the service named in each
 * path's first segment, plus the default client type that AuthenticatedRequest puts in its bodies.
 * Every path starts with a service prefix followed by /v1/api/, and none carries a scheme or host.
 * Any of them can be passed as the url of a request such as AlarmListRequest or
 * AuthenticatedRequest, which ApiRequest.send later hands to NetworkClient. Being interface
 * fields, all are implicitly public, static and final compile-time constants, so callers keep the
 * inlined value until they are recompiled.
 */
package app.api;

public interface ApiPaths {
    // Apis on UAS server.
    String UAS_ORG_LIST = "/uas/v1/api/org/list";
    String UAS_REPORT_USAGE = "/uas/v1/api/report/usage";
    String UAS_LOGIN_HISTORY_LIST = "/uas/v1/api/login/history/list";
    String UAS_REPORT_USAGE_AGREEMENT = "/uas/v1/api/report/usage/agreement";
    String UAS_USAGE_AGREEMENT_LIST = "/uas/v1/api/usage/agreement/list";

    /**
     * These two paths start with /css rather than /uas although they sit in this group, so they go
     * to a different service prefix.
     */
    String CSS_LOGIN_VERIFY_GET = "/css/v1/api/user/login/verif/get";
    String CSS_NEW_PHONE_VERIFY_SEND = "/css/v1/api/message/verify/newphone/send";

    String UAS_VERSION_CHECK = "/uas/v1/api/version/check";
    String UAS_CAPTCHA = "/uas/v1/api/captcha";
    String UAS_USER_LOGIN = "/uas/v1/api/user/login";
    String UAS_USER_TOKEN = "/uas/v1/api/user/token";
    String UAS_USER_LOGOUT = "/uas/v1/api/user/logout";
    String UAS_USER_HEARTBEAT = "/uas/v1/api/user/heartbeat";
    String UAS_MESSAGE_VERIFY_SEND = "/uas/v1/api/message/verify/send";
    String UAS_MESSAGE_SEND_JUDGE = "/uas/v1/api/message/send/judge";
    String UAS_USER_MODIFY = "/uas/v1/api/user/mod";

    String UAS_PHONE_MODIFY = "/uas/v1/api/user/phone/mod";
    String UAS_PASSWORD_MODIFY = "/uas/v1/api/user/passwd/mod";
    String UAS_PASSWORD_RESET = "/uas/v1/api/user/passwd/reset";

    String UAS_DEV_SNAP = "/uas/v1/api/dev/snap";
    String UAS_SNAP_LIST = "/uas/v1/api/snap/list";
    String UAS_DEV_RIGHT_GET = "/uas/v1/api/dev/right/get";
    String UAS_STAT_REPORT = "/uas/v1/api/stat/report";
    String UAS_RESOURCE_UPLOAD_TOKEN = "/uas/v1/api/resource/uploadtoken";
    String UAS_DEV_LIST = "/uas/v1/api/dev/list";

    String UAS_SOS_OPEN = "/uas/v1/api/scs/app/sos/open";
    String UAS_SOS_CLOSE = "/uas/v1/api/scs/app/sos/close";
    String UAS_SOS_UNCLOSED_COUNT = "/uas/v1/api/scs/app/sos/unclosed/nums";

    /**
     * The four task constants share the /scs/app/portal prefix; the first three use the ixrilin
     * segment and the last uses taskrecord.
     */
    String UAS_TASK_ISSUED_LIST = "/uas/v1/api/scs/app/portal/ixrilin/list";
    String UAS_TASK_ISSUED_MODIFY_STATE = "/uas/v1/api/scs/app/portal/ixrilin/modifystate";
    String UAS_TASK_CLOCK_IN = "/uas/v1/api/scs/app/portal/ixrilin/clockin";
    String UAS_TASK_RECORD_INFO = "/uas/v1/api/scs/app/portal/taskrecord/info";

    String UAS_NOTICE_LIST = "/uas/v1/api/scs/app/notice/list";
    String UAS_NOTICE_DETAIL = "/uas/v1/api/scs/app/notice/detail";
    String UAS_NOTICE_DELETE = "/uas/v1/api/scs/app/notice/delete";

    String UAS_ALARM_GROUP_LIST = "/uas/v1/api/alarm/group/list";
    String UAS_ALARM_TYPE_LIST = "/uas/v1/api/alarm/type/list";

    /**
     * The app alarm paths keep their action names as one lowercase word after /alarm/, unlike the
     * slash-separated style of most other paths.
     */
    String UAS_APP_ALARM_HANDLE = "/uas/v1/api/scs/app/alarm/handlealarm";
    String UAS_APP_ALARM_DEVICES = "/uas/v1/api/scs/app/alarm/getalarmdevs";
    String UAS_APP_ALARM_ADD_DEVICE = "/uas/v1/api/scs/app/alarm/adddevicealarm";
    String UAS_APP_ALARM_ADD_MAP = "/uas/v1/api/scs/app/alarm/addmapalarm";
    String UAS_APP_ALARM_SEND_LIST = "/uas/v1/api/scs/app/alarm/sendalarmlist";

    String UAS_FAVORITE_LIST = "/uas/v1/api/favorite/list";
    String UAS_FAVORITE_ADD = "/uas/v1/api/favorite/add";
    String UAS_FAVORITE_DELETE = "/uas/v1/api/favorite/del";
    String UAS_FAVORITE_COLLECT = "/uas/v1/api/favorite/collect";
    String UAS_FAVORITE_GET = "/uas/v1/api/favorite/get";

    String UAS_CAR_SEARCH_LIST = "/uas/v1/api/scs/app/car/search/list";
    String UAS_ABOUT_INFO = "/uas/v1/api/scs/app/about/info";
    String UAS_LINK_TEST = "/uas/v1/api/scs/app/link/test";

    String UAS_CHAT_USER_INFO = "/uas/v1/api/scs/app/chat/userinfo";
    String UAS_CHAT_GROUP_INFO = "/uas/v1/api/scs/app/chat/groupinfo";

    String UAS_ATTENDANCE_INFO = "/uas/v1/api/ams/app/attendance/info";
    String UAS_ATTENDANCE_STATISTICS = "/uas/v1/api/ams/app/attendance/statistics";

    String UAS_MEDIA_UPLOAD_URL = "/uas/v1/api/media/upload/url";
    String UAS_MEDIA_DOWNLOAD_URL = "/uas/v1/api/media/download/url";

    String UAS_PHONE_LIVE_START = "/uas/v1/api/media/phone/live/start";
    String UAS_PHONE_LIVE_RESTART = "/uas/v1/api/media/phone/live/restart";
    String UAS_PHONE_LIVE_DETAIL = "/uas/v1/api/media/phone/live/detail";
    String UAS_PHONE_LIVE_STOP = "/uas/v1/api/media/phone/live/stop";
    String UAS_PHONE_LIVE_LIST = "/uas/v1/api/media/phone/live/list";

    String UAS_PERSON_SNAP_APP_LIST = "/uas/v1/api/scs/app/person/snap/apppersonlist";

    String UAS_ASSET_SCAN = "/uas/v1/api/scs/app/asset/scan";
    String UAS_ASSET_BORROW = "/uas/v1/api/scs/app/asset/borrow";
    String UAS_ASSET_RETURN = "/uas/v1/api/scs/app/asset/return";
    String UAS_ASSET_RETURN_LIST = "/uas/v1/api/scs/app/asset/return/list";

    // Apis on ECS server.
    String ECS_ALARM_LIST = "/ecs/v1/api/alarm/list";
    String ECS_ALARM_RECENT = "/ecs/v1/api/alarm/recent";
    String ECS_ALARM_CHECK = "/ecs/v1/api/alarm/check";
    String ECS_ALARM_CONFIRM = "/ecs/v1/api/alarm/confirm";
    /**
     * This path and ECS_APP_ALARM_LIST use the /scs/app segment like the UAS app paths, unlike the
     * other ECS alarm paths.
     */
    String ECS_ALARM_COUNT_TASKS = "/ecs/v1/api/scs/app/alarm/counttasks";
    String ECS_ALARM_SNAP_GET = "/ecs/v1/api/alarm/snap/get";
    String ECS_ALARM_LIST_ALIAS = "/ecs/v1/api/alarm/list";
    String ECS_ALARM_LIST_EX = "/ecs/v1/api/alarm/list/ex";
    String ECS_ALARM_CONFIG_GET = "/ecs/v1/api/alarm/config/get";
    String ECS_ALARM_CONFIG_SET = "/ecs/v1/api/alarm/config/set";
    String ECS_ALARM_STATISTICS = "/ecs/v1/api/alarm/statistics";

    String ECS_APP_ALARM_LIST = "/ecs/v1/api/scs/app/alarm/list";

    // Apis on MSS server.
    String MSS_MEDIA_LIVE = "/mss/v1/api/media/live";
    String MSS_RECORD_LIST = "/mss/v1/api/record/list";
    String MSS_RECORD_URL = "/mss/v1/api/record/url";
    String MSS_CATCH_LIST = "/mss/v1/api/catch/getList"; //抓拍检索
    String MSS_ALARM_LIST = "/mss/v1/api/alarm/getList"; //报警检索
    String MSS_WASH_RECORD_LIST = "/mss/v1/api/washRecord/getList"; //清洗记录检索

    /**
     * Project get and modify share the /project prefix; mod is the suffix used for modify here, as
     * in the UAS user paths.
     */
    String MSS_PROJECT_GET = "/mss/v1/api/project/get";
    String MSS_PROJECT_MODIFY = "/mss/v1/api/project/mod";

    // Apis on HVS server.
    String HVS_DEV_LIST = "/hvs/v1/api/dev/list"; // 获取设备列表接口

    // Apis on DCS server.
    String DCS_PTZ_POSITION_GET = "/dcs/v1/api/ptz/pos/get"; // 获取设备的云台位置接口
    String DCS_PTZ_CONTROL = "/dcs/v1/api/ptz/control"; // 控制设备云台接口
    String DCS_DEV_DETAIL = "/dcs/v1/api/dev/detail"; // 获取设备详情

    /**
     * This path starts with /ecs although it follows the DCS group, so it belongs with the ECS
     * service prefix.
     */
    String ECS_USER_INFO = "/ecs/v1/api/udc/user/info"; // 获取用户信息

    /**
     * Default for AuthenticatedRequest.cuType, sent as the cuType field in every such request
     * unless setCuType replaces it; it is an int, not a path.
     */
    int DEFAULT_CU_TYPE = 3;
}
