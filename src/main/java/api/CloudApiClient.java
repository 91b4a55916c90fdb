package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sdk.cloud.api.model.PageInfo;
import app.api.ApiPaths;
import app.api.ApiRequest;
import app.api.AuthenticatedRequest;
import app.api.PassthroughHandler;
import app.alarm.AlarmCheckRequest;
import app.alarm.AlarmConfig;
import app.alarm.AlarmConfigRequest;
import app.alarm.query.AlarmListResponse;
import app.alarm.AlarmStatistics;
import app.alarm.CameraNonceRequest;
import app.alarm.ClientNonceOnlyRequest;
import app.alarm.ClientNonceRequest;
import app.alarm.handle.AlarmConfirmRequest;
import app.alarm.handle.AlarmHandleInfo;
import app.alarm.query.AlarmQueryRequest;
import app.alarm.query.AlarmSearchInfo;
import app.alarm.snap.AlarmSnapRequest;
import app.alarm.snap.AlarmSnapResult;
import app.alarm.setting.AlarmGroupList;
import app.alarm.setting.AlarmRule;
import app.alarm.setting.AlarmSearchRequest;
import app.alarm.setting.AlarmTypeList;
import com.core.app.api.record.AlarmHandleRequest;
import app.device.alarm.DeviceInfoList;
import app.device.alarm.DeviceTypeRequest;
import app.device.alarm.DeviceAlarm;
import app.device.alarm.DeviceAlarmRequest;
import cloud.garrobex.app.api.alarm.record.AlarmRecord;
import cloud.garrobex.app.api.alarm.record.AlarmRecordRequest;
import app.alarm.pageinfo.AlarmPageRequest;
import app.asset.batch.BatchAssetRequest;
import app.asset.bulk.BulkAssetRequest;
import app.asset.returned.ReturnAssetListResponse;
import app.asset.info.AssetRequest;
import app.asset.info.AssetResponse;
import com.sysafen.app.api.attendance.query.AttendanceQuery;
import com.sysafen.app.api.attendance.query.AttendanceRecord;
import app.attendance.summary.AttendanceSummaryResponse;
import app.attendance.summary.AttendanceTimeRange;
import app.group.GroupListResponse;
import sdk.cloud.api.protocol.chatuser.ChatUserInfo;
import app.camera.ActionReport;
import app.camera.Camera;
import app.camera.CameraFavoriteRequest;
import app.camera.CameraListResponse;
import app.camera.CameraTypeRequest;
import app.camera.Device;
import app.camera.DeviceGroupListResponse;
import app.camera.FavoriteGroupRequest;
import app.camera.FavoriteIdRequest;
import app.camera.FavoriteInfoResponse;
import app.camera.FavoriteListResponse;
import app.camera.FavoriteOperationRequest;
import app.camera.ReportRequest;
import app.group2.GroupList;
import app.verify.VerifyRequest;
import app.verify.VerifyResult;
import app.capture.CaptureParams;
import app.capture.CaptureRequest;
import app.snap.SnapListResult;
import app.snap.SnapSearch;
import app.snap.SnapSearchRequest;
import app.net.api.request.misc.AlarmCountInfo;
import app.net.api.request.misc.AppVersionInfo;
import app.net.api.request.misc.AppVersionRequest;
import app.net.api.request.misc.UserRequest;
import app.net.api.request.misc.UserResponse;
import app.net.api.request.live.CameraStreamRequest;
import app.net.api.request.live.LiveCloseRequest;
import app.net.api.request.live.LiveInfo;
import app.net.api.request.live.LiveListData;
import app.net.api.request.live.LiveListRequest;
import app.net.api.request.live.LivePushInfo;
import app.net.api.request.live.LiveStartRequest;
import app.net.api.request.live.LiveStatusInfo;
import app.net.api.request.live.LiveUpdateRequest;
import app.net.api.request.live.LiveUrlData;
import app.file.request.FileDownloadInfo;
import app.file.request.FileIdRequest;
import app.file.request.FileUploadInfo;
import app.notice.AppNoticeBase;
import app.notice.NoticeIdsRequest;
import app.notice.NoticeListResponse;
import app.notice.NoticeReadStatus;
import app.notice.NoticeSearchRequest;
import app.api.alarm.AlarmFilter;
import app.api.alarm.AlarmListRequest;
import sdk.cloud.api.protocol.project.capture.CatchListResponse;
import sdk.cloud.api.protocol.project.capture.CatchQuery;
import sdk.cloud.api.protocol.project.capture.CatchRequest;
import sdk.cloud.api.protocol.project.info.ProjectInfo;
import sdk.cloud.api.protocol.project.info.ProjectRequest;
import sdk.cloud.api.protocol.project.modify.ProjectEditInfo;
import sdk.cloud.api.protocol.project.modify.ProjectModifyRequest;
import sdk.cloud.api.protocol.project.wash.WashRecordFilter;
import sdk.cloud.api.protocol.project.wash.WashRecordRequest;
import sdk.cloud.api.protocol.project.wash.WashRecordResponse;
import app.ptz.control.PtzOffset;
import app.ptz.control.PtzRequest;
import app.ptz.control.PtzStatusRequest;
import app.platform.module.api.record.EventQuery;
import app.platform.module.api.record.RecordItem;
import app.platform.module.api.record.RecordListRequest;
import app.platform.module.api.record.RecordListResponse;
import app.platform.module.api.record.RecordUrl;
import app.platform.module.api.record.VodPlayRequest;
import c.c.e.i.vehicle.CarDetail;
import c.c.e.i.vehicle.CarInfo;
import c.c.e.i.vehicle.CarSearchResult;
import c.c.e.i.face.FaceListResult;
import c.c.e.i.face.FaceSearch;
import c.c.e.i.face.FaceSearchParams;
import app.sos.request.SosAlarmIdResponse;
import app.sos.request.SosAlarmRemarkRequest;
import app.sos.request.SosCountInfo;
import app.sos.request.SosLocationRequest;
import app.sos.request.SosTimeRequest;
import app.patrol.report.PatrolPointInfo;
import app.patrol.report.PatrolReport;
import app.ixrilin.IxriLinListResponse;
import app.ixrilin.IxriLinRequest;
import app.patrol.PatrolTask;
import app.patrol.PatrolUserRef;
import app.patrol.state.PatrolTaskInfo;
import app.net.api.request.captcha.AccessTokenResponse;
import app.net.api.request.captcha.CaptchaResponse;
import c.c.e.i.usage.ActionRecord;
import app.auth.AliasRequest;
import sdk.cloud.api.protocol.user.CaptchaRequest;
import app.auth.LoginResult;
import app.auth.AuthRequest;
import app.auth.PasswordChangeRequest;
import app.auth.SessionBindRequest;
import app.auth.UserInfo;
import app.auth.VerifCodeInfo;
import app.auth.agreement.AgreementHistory;
import app.auth.agreement.PageQuery;
import app.auth.agreetime.AgreeTimeQuery;
import sdk.cloud.api.protocol.user.history.LoginHistoryResponse;
import c.c.e.i.account.ChangePhoneRequest;
import c.c.e.i.account.CodeResponse;
import c.c.e.i.account.OperationResponse;
import c.c.e.i.account.UserPhoneRequest;
import c.c.e.i.account.ResetLoginPasswordRequest;
import c.c.e.i.account.SendCodeRequest;
import c.c.e.i.account.StatusResponse;
import c.c.e.i.account.VerifyCodeRequest;
import sdk.cloud.common.context.AppContext;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.client.ClientConfig;
import sdk.cloud.net.client.NetworkClient;
import sdk.cloud.net.client.SslConfig;
import sdk.cloud.net.http.BaseRequest;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.http.HttpClient;
import sdk.cloud.net.http.RequestManager;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * 平台接口客户端
 */
public class CloudApiClient implements ApiPaths ,CloudApi{

    /**
     * Private, so the nested holder creates the only instance and every caller goes through
     * getInstance.
     */
    private CloudApiClient() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds INSTANCE, only when
     * getInstance first reads it. Class initialisation is serialised, so concurrent first calls
     * still share one object without explicit locking.
     */
    private static class SingletonHolder {
        static final CloudApiClient INSTANCE = new CloudApiClient();
    }

    /**
     * Returns the same object on every call. Methods such as getGroupInfo and queryAlarms call
     * getInstance().sendRequest, which reaches this very instance and is the same as calling
     * sendRequest directly.
     */
    public static CloudApiClient getInstance() {
        return CloudApiClient.SingletonHolder.INSTANCE;
    }


    //保存应用身份信息，初始化时绑定到请求管理器
    private ApiRequest sessionStore  = new ApiRequest();
    //已发送、尚未完成的请求，按请求ID存放
    private Map<String, HttpClient> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Shared SDK network client. initWithUrl gives it the base URL and TLS settings, and the two
     * credential methods give it auth through setAuth. checkAuthAndInit asks it through hasAuth
     * whether credentials are present before any authenticated call is sent.
     */
    private NetworkClient httpClient = NetworkClient.getInstance();
    /**
     * Request manager that initWithUrl binds to sessionStore together with a PassthroughHandler.
     * The class does not use it anywhere else.
     */
    private RequestManager requestManager = RequestManager.getInstance();
    /**
     * Handler on the main looper. notifyError posts every error callback through it, so error
     * results reach callers on the main thread even when the failure was raised on another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only at the end of initWithUrl and never reset. checkInitialized and the two credential
     * methods throw IllegalStateException while it is false.
     */
    private boolean initialized = false;

    /**
     * Null until login runs, so requests built before then carry a null client nonce. login writes
     * it before sending, so a rejected login still leaves it stored. getCaptcha and getLoginVerify
     * put a value from the caller in the nonce slot instead of this field.
     */
    private String accessToken = null;//登录时保存，随请求携带


    /**
     * Initialises against the built-in default server address. It behaves exactly like initWithUrl
     * with that URL, including setting the initialized flag.
     */
    public void init(Context context) {
        initWithUrl(context, "http://sdk-server.example");
    }

    /**
     * 指定服务器URL进行初始化
     */
    public void initWithUrl(Context context, String url) {
        // Hands the Android context to the SDK's AppContext before any network setup, so it is in
        // place before the client config is built.
        AppContext.Init.init(context);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // Connection config for every later request: the base URL, the platform's default hostname
        // verifier and an SSL socket factory from SslConfig. Calling init again builds and hands
        // over a fresh config.
        ClientConfig.Builder builder = new ClientConfig.Builder()
                .setBaseUrl(url)
                .setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .setSslSocketFactory(SslConfig.create());
        httpClient.init(builder.build());
        // Binds sessionStore to the request manager with a PassthroughHandler. This is the same
        // store whose app id loginWithAppKey clears and logoutWithAppKey sets later.
        requestManager.bind(sessionStore, new PassthroughHandler());
        // Set last, so an exception in any earlier step leaves the flag false and later calls
        // still fail with the init message.
        initialized = true;
    }

    /**
     * 指定服务器主机和端口进行初始化，端口10002使用https
     */
    public void initWithPort(Context context, String host, int port) {
        if (10002 == port) {
            initWithUrl(context, "https://" + host + ":" + port);
        } else {
            initWithUrl(context, "http://" + host + ":" + port);
        }
    }

    /**
     * Reports readiness for authenticated calls, not just init: it returns true only when init has
     * run and credentials are set. When it returns false, it also logs the IllegalStateException
     * that explains which step is missing.
     */
    public boolean isInitialized() {
        try {
            checkAuthAndInit();
            return true;
        } catch (IllegalStateException e) {
            Logger.logException(e);
            return false;
        }
    }

    /**
     * 释放相关资源
     */
    public void release() {
        // Only closes the logger. Pending requests, credentials, the stored token and the init
        // flag all keep their values, so the instance can still send requests afterwards.
        Logger.close();
    }

    /**
     * 使用用户身份进行登录
     *
     * @param appKey    授权key
     * @param appSecret 授权密钥
     */
    public void loginWithAppKey(String appKey, String appSecret) {
        // Throws straight to the caller, because there is no callback here. Credentials can only
        // be installed after init has run.
        if (!initialized) {
            throw new IllegalStateException("you should init sdk first.");
        }
        // Builds an auth config with a USER-type AuthInterceptor and the given key and secret.
        // Installing it with setAuth is what lets checkAuthAndInit pass for later calls.
        ClientConfig.Builder builder = new ClientConfig.Builder()
                .addInterceptor(new AuthInterceptor(AuthInterceptor.Type.USER))
                .setAppKey(appKey)
                .setAppSecret(appSecret);
        httpClient.setAuth(builder.build());
        // Clears the app id in sessionStore, the opposite of logoutWithAppKey, which stores the
        // key there. Switching between the two credential modes therefore also switches the app
        // id.
        sessionStore.setAppId(null);
    }

    /**
     * 使用应用身份进行登录
     *
     * @param appKey    授权key
     * @param appSecret 授权密钥
     */
    public void logoutWithAppKey(String appKey, String appSecret) {
        // Same init precondition as loginWithAppKey, also thrown directly to the caller.
        if (!initialized) {
            throw new IllegalStateException("you should init sdk first.");
        }
        // Same config as loginWithAppKey except that the interceptor is of the APP type.
        ClientConfig.Builder builder = new ClientConfig.Builder()
                .addInterceptor(new AuthInterceptor(AuthInterceptor.Type.APP))
                .setAppKey(appKey)
                .setAppSecret(appSecret);
        httpClient.setAuth(builder.build());
        // Stores appKey as the app id in sessionStore, the store bound to the request manager in
        // initWithUrl.
        sessionStore.setAppId(appKey);
    }


    /** 用户登录 */
    public String login(
            String cid,
            String accessToken,
            String captchaImg,
            final ApiCallback<LoginResult> callback) {
        // A null callback is thrown to the caller at once, outside the try block, so it never
        // reaches notifyError and no request id is created.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            // The login request carries cid. The accessToken argument goes as the client nonce and
            // captchaImg as the captcha.
            final CaptchaRequest request = new CaptchaRequest("/uas/v1/api/user/login", cid);
            request.setClientNonce(accessToken);
            request.setCaptcha(captchaImg);
            // Saves the token for all later requests before any reply arrives. A failed or
            // rejected login therefore still leaves this value stored.
            this.accessToken = accessToken;
            final HttpClient<LoginResult> client =
                    new HttpClient<>(LoginResult.class);
            // Registers before sending, so the id already exists in pendingRequests when the reply
            // arrives and cancelRequest can find and remove it.
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<LoginResult>() {
                        @Override
                        public void onResponse(LoginResult response) {
                            // Success means code 0 and nothing else. The whole LoginResult is
                            // passed on in both cases, so the caller can read the server message
                            // on failure.
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            // Removes and stops the client before the callback runs, so the id is
                            // no longer pending by the time the caller sees the result.
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            // Errors raised inside the try block, such as missing credentials (102002), reach the
            // callback. The empty id returned here is ignored by cancelRequest.
            notifyError(ex, callback);
            return "";
        }
    }


    /**
     * 【终端登录】带验证码登录
     *
     * @param cid   用户账号
     * @param cuType    手机设备类型：1:安卓,2：苹果
     * @param ipv6Ip    手机设备的IP地址
     * @param callback 回调参数
     */
    public String loginWithCode(
            String cid,
            int cuType,
            String ipv6Ip,
            final ApiCallback<UserInfo> callback) {
        // Null callback is thrown to the caller, as in login.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            // Same login path as login, but it sends the device type and IP. It sets no captcha
            // and no client nonce, and it leaves the stored accessToken unchanged.
            CaptchaRequest captcha = new CaptchaRequest("/uas/v1/api/user/login", cid);
            captcha.setCuType(cuType);
            captcha.setIpv6Ip(ipv6Ip);
            final HttpClient<LoginResult> client =
                    new HttpClient<>(LoginResult.class);
            final String requestId = registerRequest(client);
            client.send(
                    captcha,
                    new HttpClient.ResponseCallback<LoginResult>() {
                        @Override
                        public void onResponse(LoginResult result) {
                            int errCode = result.getCode();
                            boolean success =
                                    errCode == 0;
                            // Starts from an empty UserInfo so the failure branch has an object to
                            // hold the server message. On success it is replaced by the user info
                            // from the result.
                            UserInfo userInfo = new UserInfo();
                            if (success) {
                                userInfo = result.getUserInfo();
                            } else {
                                // On a non-zero code the caller gets no user data, only the server
                                // message in resultDesc, together with false and that code.
                                userInfo.setResultDesc(result.getMessage());
                            }
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, userInfo);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }


    /**
     * 【终端登录】 发送短信验证码
     *
     * @param cuType    手机设备类型：1:安卓,2：苹果
     * @param ipv6Ip    手机设备的IP地址
     * @param callback 回调参数
     */
    public String getLoginVerify(
            int cuType,
            String ipv6Ip,
            final ApiCallback<VerifCodeInfo> callback) {
        // Goes through sendRequest, so it needs credentials and accepts a null callback. The
        // VerifCodeInfo reply is passed on as is, with success only for code 0.
        AuthenticatedRequest request = new AuthenticatedRequest("/css/v1/api/user/login/verif/get");
        request.setCuType(cuType);
        // The IP argument is put in the client-nonce field here instead of the stored access
        // token.
        request.setClientNonce(ipv6Ip);
        return sendRequest(request, VerifCodeInfo.class, callback);
    }

    /**
     * 注销登录
     */
    public String logout(
            String cid, String sessionId, final ApiCallback<String> callback) {
        // Unlike login, the callback is optional here. With null, the reply is dropped after its
        // entry is cancelled, and any error is only logged.
        try {
            checkAuthAndInit();

            // cid and sessionId are given to the constructor and set again below, and the stored
            // token goes as the nonce. The accessToken field is not cleared by logging out.
            final AuthRequest request = new AuthRequest("/uas/v1/api/user/logout", cid, sessionId);
            request.setCid(cid);
            request.setSessionId(sessionId);
            request.setClientNonce(accessToken);
            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            // Cancels before the null check, so the pending entry is removed even
                            // when nobody is listening.
                            cancelRequest(requestId);
                            if (callback != null) {
                                int errCode = response.getCode();
                                boolean success =
                                        errCode == 0;
                                // Only the server's message string is delivered, not the response
                                // object, so the caller sees the text plus the flag and code.
                                callback.onResult(
                                        success, errCode, response.getMessage());
                            }
                        }
                    });

            return requestId;
        } catch (Exception ex) {
            if (callback != null) {
                notifyError(ex, callback);
            } else {
                Logger.logException(ex);
            }
            return "";
        }
    }

    /**
     * 【终端登录】 获取手机终端用户token
     *
     */
    public String getTokenAccess(final ApiCallback<AccessTokenResponse> callback) {
        // Requests a token using the stored access token as the nonce. The returned
        // AccessTokenResponse is only passed to the callback and is not written back into the
        // field.
        AuthenticatedRequest request = new AuthenticatedRequest("/uas/v1/api/user/token");
        request.setClientNonce(accessToken);
        return sendRequest(request, AccessTokenResponse.class, callback);
    }

    /**
     * 获取 APP 关于信息
     *
     * @param appVersionName APP 当前运行版本号
     */
    public String getAboutInfo(
            String appVersionName,
            final ApiCallback<AppVersionInfo> callback) {
            // Sends the running version name with the stored token. The AppVersionInfo reply comes
            // back through sendRequest.
            AppVersionRequest request = new AppVersionRequest("/uas/v1/api/scs/app/about/info");
            request.setAppVersion(appVersionName);
            request.setClientNonce(accessToken);
            return sendRequest(request, AppVersionInfo.class, callback);
    }

    /**
     * 获取直播地址（码流1，地址类型1）
     *
     * @param cameraId 指定相机ID
     */
    public String getAppUrl(
            String cameraId,
            final ApiCallback<String> callback) {
        // Fixed to stream 1 and address type 1. Because it goes through getLiveStream's checks, an
        // empty cameraId ends as 102001 in the callback.
        return getLiveStream(cameraId, 1, 1, callback);
    }

    /**
     * 【保活功能】APP心跳保活接口
     *
     * @param sessionId 会话ID
     */
    public String sendHeartbeat(
            String sessionId,
            final ApiCallback<String> callback) {

        try {
            checkAuthAndInit();
            // Ties the heartbeat to sessionId and sends the stored token as the nonce. As in
            // logout, the callback may be null.
            final SessionBindRequest request =
                    new SessionBindRequest("/uas/v1/api/user/heartbeat", sessionId);
            request.setClientNonce(accessToken);
            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            // Cancels first, so the entry is freed even without a listener.
                            cancelRequest(requestId);
                            if (callback != null) {
                                int errCode = response.getCode();
                                boolean success =
                                        errCode == 0;
                                String msg = response.getMessage();
                                // Delivers only the message text, with the flag and code.
                                callback.onResult(
                                        success,
                                        errCode,
                                        msg);
                            }
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            if (callback != null) {
                notifyError(ex, callback);
            } else {
                Logger.logException(ex);
            }
            return "";
        }
    }

    /**
     * 【终端登录】获取用户信息接口
     *
     * @param userCuid 终端id
     * @param callback 回调参数
     */
    public String getUdcUserInfo(
            String userCuid ,
            final ApiCallback<UserResponse> callback) {
        // userCuid becomes the user id of the query, and the stored token is sent as the nonce.
        UserRequest request = new UserRequest("/ecs/v1/api/udc/user/info");
        request.setUserId(userCuid);
        request.setClientNonce(accessToken);
        return sendRequest(request, UserResponse.class, callback);
    }

    /**
     * 【终端登录】 短信发送判断（不带用户ID）
     *
     * @param phone    手机号码
     * @param msgCode  短信验证码
     * @param callback 回调参数
     */
    public String getUserInfoByPhone(
            String phone,
            String msgCode ,
            final ApiCallback<c.c.e.i.account.LoginResult> callback) {
        // Forwards to judgeMessageSend with null as the third argument. That method needs only
        // init, not credentials, and rejects a null callback by throwing.
        return judgeMessageSend(phone, msgCode, null, callback);
    }


    /**
     * 群组信息查询
     *
     * @param callback 回调参数
     */
    public String getGroupInfo(
            final ApiCallback<GroupListResponse> callback) {
        // getInstance() is this same object, so this is an ordinary sendRequest call carrying the
        // stored token.
        AuthenticatedRequest request = new AuthenticatedRequest("/uas/v1/api/scs/app/chat/groupinfo");
        request.setClientNonce(accessToken);
        return getInstance().sendRequest(request, GroupListResponse.class, callback);
    }

    /**
     * 获取机构列表信息
     *
     * @param callback 请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getOrgList(
            final ApiCallback<GroupList> callback) {
            // A plain BaseRequest with no client nonce set. sendRequest still requires credentials
            // before it sends anything.
            BaseRequest request = new BaseRequest("/uas/v1/api/org/list");
        return sendRequest(request, GroupList.class, callback);
    }

    /**
     * 【终端登录】 短信发送判断接口
     *
     * @param userId    第一个请求字段
     * @param phone     第二个请求字段
     * @param messageCode 第三个请求字段
     * @param callback 回调参数
     */
    public String judgeMessageSend(
            String userId,
            String phone,
            String messageCode,
            final ApiCallback<c.c.e.i.account.LoginResult> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            // Requires only init, not credentials, so it works before loginWithAppKey or
            // logoutWithAppKey. sendVerifyCode, resetPassword, changePhone and
            // sendNewPhoneVerifyCode use the same weaker check.
            checkInitialized();

            final VerifyCodeRequest request = new VerifyCodeRequest("/uas/v1/api/message/send/judge");
            request.setPhone(userId);
            request.setMessageCode(phone);
            request.setUserId(messageCode);
            request.setClientNonce(accessToken);
            // Parsed into the account package's LoginResult, a separate class from the auth
            // LoginResult that login and loginWithCode use.
            final HttpClient<c.c.e.i.account.LoginResult> client =
                    new HttpClient<>(c.c.e.i.account.LoginResult.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<c.c.e.i.account.LoginResult>() {
                        @Override
                        public void onResponse(c.c.e.i.account.LoginResult response) {
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            // Passes the full reply, with success only for code 0.
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 【终端登录】 连接测试接口
     *
     */
    public String testLink(
            final ApiCallback<BaseResponse> callback) {
        // Connection test. The raw BaseResponse comes back, so success reflects only the server's
        // code.
        AuthenticatedRequest request = new AuthenticatedRequest("/uas/v1/api/scs/app/link/test");
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 【告警】获取告警待办数量
     *
     */
    public String getAlarmCountTasks(
            final ApiCallback<AlarmCountInfo> callback) {
        // Asks for the number of pending alarm tasks with the stored token.
        AuthenticatedRequest request = new AuthenticatedRequest("/ecs/v1/api/scs/app/alarm/counttasks");
        request.setClientNonce(accessToken);
        return sendRequest(request, AlarmCountInfo.class, callback);
    }

    /**
     * 【告警】获取告警列表
     *
     * @param pageNum  页码
     * @param pageSize 单页size
     * @param pageInfo 分页信息
     * @param callback 请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getAppAlarmList(
            int pageNum,
            int pageSize,
            PageInfo pageInfo,
            final ApiCallback<com.core.app.api.record.AlarmListResponse> callback) {
        // Page number, page size and the PageInfo are all set as given, with no range or null
        // checks, unlike getLiveList.
        com.core.app.api.record.AlarmQueryRequest request = new com.core.app.api.record.AlarmQueryRequest("/ecs/v1/api/scs/app/alarm/list");
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setPageInfo(pageInfo);
        request.setClientNonce(accessToken);
        return sendRequest(request, com.core.app.api.record.AlarmListResponse.class, callback);
    }

    /**
     * 【告警】告警处理完成
     *
     * @param handleInfo 处理参数
     * @param callback 回调参数
     */
    public String handleAlarm(
            final com.core.app.api.record.AlarmHandleInfo handleInfo,
            final ApiCallback<BaseResponse> callback) {
        // handleInfo is placed in the request without any check, and the reply is a plain
        // BaseResponse.
        final AlarmHandleRequest request = new AlarmHandleRequest("/uas/v1/api/scs/app/alarm/handlealarm");
        request.setHandleRequest(handleInfo);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 【SOS】查询未关闭SOS告警数目
     */
    public String getUnclosedSosCount(
            final int receive,
            final ApiCallback<SosCountInfo> callback) {
        // receive is sent as the request's time field.
        final SosTimeRequest request = new SosTimeRequest("/uas/v1/api/scs/app/sos/unclosed/nums");
        request.setTime(receive);
        request.setClientNonce(accessToken);
        return sendRequest(request, SosCountInfo.class, callback);
    }

    /**
     * 【手机内置传感器】新增设备告警信息
     */
    public String addDeviceAlarm(
            final DeviceAlarm deviceAlarm,
            final ApiCallback<BaseResponse> callback) {
        // Wraps the device alarm in the request unchecked.
        final DeviceAlarmRequest request = new DeviceAlarmRequest("/uas/v1/api/scs/app/alarm/adddevicealarm");
        request.setAlarm(deviceAlarm);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 【告警】获取告警设备列表
     *
     * @param ids 查询条件ID列表
     */
    public String getAlarmDevices(
            List<Integer> ids,
            final ApiCallback<DeviceInfoList> callback) {
        // The id list is sent as the device types to filter on, unchecked.
        DeviceTypeRequest request = new DeviceTypeRequest("/uas/v1/api/scs/app/alarm/getalarmdevs");
        request.setDeviceTypes(ids);
        request.setClientNonce(accessToken);
        return sendRequest(request, DeviceInfoList.class, callback);
    }

    /**
     * 【SOS】获取SOS告警列表接口
     *
     * @param pageInfo 分页信息
     */
    public String sendAlarmList(
            final PageInfo pageInfo,
            final ApiCallback<com.core.app.api.record.AlarmListResponse> callback) {
            // Only a PageInfo is sent. The reply uses the same AlarmListResponse type as
            // getAppAlarmList.
            final AlarmPageRequest request = new AlarmPageRequest("/uas/v1/api/scs/app/alarm/sendalarmlist");
            request.setPageInfo(pageInfo);
            request.setClientNonce(accessToken);
            return sendRequest(request, com.core.app.api.record.AlarmListResponse.class, callback);
    }

    /**
     * 【SOS】关闭SOS告警提交
     *
     * @param SOSAlarmId  SOS告警ID
     * @param remark      备注
     */
    public String closeSos(
            final String SOSAlarmId,
            final String remark,
            final ApiCallback<BaseResponse> callback) {
        // The alarm id and remark are sent unchecked.
        final SosAlarmRemarkRequest request = new SosAlarmRemarkRequest("/uas/v1/api/scs/app/sos/close");
        request.setSosAlarmId(SOSAlarmId);
        request.setRemark(remark);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 【SOS】SOS告警提交
     */
    public String controlPtz(
            String longitude,
            String latitude,
            String location,
            final ApiCallback<SosAlarmIdResponse> callback) {

        // Opens an SOS alarm at the given longitude, latitude and location text. The reply type
        // carries the new SOS alarm id.
        SosLocationRequest request = new SosLocationRequest("/uas/v1/api/scs/app/sos/open");
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        request.setLocation(location);
        request.setClientNonce(accessToken);
        return sendRequest(request, SosAlarmIdResponse.class, callback);
    }

    /**
     * 【告警】 新增地图告警信息
     *
     * @param  mapAlarmInfo 地图告警信息
     */
    public String addMapAlarm(
            AlarmRecord mapAlarmInfo,
            final ApiCallback<BaseResponse> callback) {

        // The map alarm record is sent unchecked.
        final AlarmRecordRequest request = new AlarmRecordRequest( "/uas/v1/api/scs/app/alarm/addmapalarm");
        request.setRecord(mapAlarmInfo);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 【终端】获取聊天用户信息接口
     *
     */
    public String getChatUserInfo(
            final ApiCallback<ChatUserInfo> callback) {
        // Goes through getInstance().sendRequest, the same as a direct call.
        AuthenticatedRequest request = new AuthenticatedRequest("/uas/v1/api/scs/app/chat/userinfo");
        request.setClientNonce(accessToken);
        return getInstance().sendRequest(request, ChatUserInfo.class, callback);
    }

    /**
     * 【考勤】获取考勤信息
     */
    public String getAttendanceInfo(
            String date,
            final ApiCallback<AttendanceRecord> callback) {
        // The date string is sent as is, with no format check.
        AttendanceQuery request = new AttendanceQuery("/uas/v1/api/ams/app/attendance/info");
        request.setQueryDate(date);
        request.setClientNonce(accessToken);
        return sendRequest(request, AttendanceRecord.class, callback);
    }

    /**
     * Throws IllegalStateException. When this happens inside a method's try block, notifyError
     * maps it to 102002.
     */
    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("you should init sdk first.");
        }
    }

    /**
     * Runs the init check first, so an uninitialised client reports the init message rather than
     * the auth one; both map to 102002.
     */
    private void checkAuthAndInit() {
        checkInitialized();
        if (!httpClient.hasAuth()) {
            throw new IllegalStateException(
                    "you should set auth info before call api.");
        }
    }

    /**
     * 发送短信验证码
     *
     * @param phone    手机号
     * @param callback 回调参数
     */
    public String sendVerifyCode(
            String phone, final ApiCallback<StatusResponse> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            // Only init is checked, so a code can be requested before credentials are installed.
            checkInitialized();

            SendCodeRequest request = new SendCodeRequest("/uas/v1/api/message/verify/send");
            request.setPhone(phone);
            request.setClientNonce(accessToken);
            final HttpClient<StatusResponse> client =
                    new HttpClient<>(StatusResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<StatusResponse>() {
                        @Override
                        public void onResponse(StatusResponse result) {
                            // Passes the full StatusResponse, with success only for code 0.
                            int errCode = result.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, result);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 【终端登录】 忘记密码重置用户登录密码
     *
     * @param userId    用户id
     * @param newPasswd 新密码
     * @param repPasswd 重复密码
     * @param callback 回调参数
     */
    public String resetPassword(
            String userId,
            String newPasswd,
            String repPasswd,
            final ApiCallback<OperationResponse> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkInitialized();

            // userId and both password copies go straight into the request's constructor. No
            // comparison of newPasswd and repPasswd is made locally.
            ResetLoginPasswordRequest request = new ResetLoginPasswordRequest("/uas/v1/api/user/passwd/reset", userId, newPasswd, repPasswd);
            request.setClientNonce(accessToken);
            final HttpClient<OperationResponse> client =
                    new HttpClient<>(OperationResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<OperationResponse>() {
                        @Override
                        public void onResponse(OperationResponse response) {
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 【个人】 修改个人用户信息接口
     *
     * @param alias    昵称
     */
    public String modifyUser(
            String alias,
            final ApiCallback<BaseResponse> callback){
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            // Unlike the phone and password-reset calls, this one needs credentials, so it fails
            // with 102002 before the credential step.
            checkAuthAndInit();

            final AliasRequest request = new AliasRequest( "/uas/v1/api/user/mod");
            request.setAlias(alias);
            request.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 【终端登录】 验证短信验证码并修改手机号码接口
     *
     * @param userId   用户id（验证码已由 judgeMessageSend 核验）
     * @param phone    新手机号
     * @param callback 回调参数
     *
     */
    public String changePhone(
            String userId,
            String phone,
            final ApiCallback<CodeResponse> callback){
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            // Only init is checked, so this works without installed credentials.
            checkInitialized();

            final UserPhoneRequest request = new UserPhoneRequest("/uas/v1/api/user/phone/mod");
            request.setUserId(userId);
            request.setPhone(phone);
            request.setClientNonce(accessToken);
            final HttpClient<CodeResponse> client =
                    new HttpClient<>(CodeResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<CodeResponse>() {
                        @Override
                        public void onResponse(CodeResponse response) {
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 【个人】所有APP点击获取验证码接口
     *
     * @param api    指定接口
     * @param clientNonce     用户标识ID
     */
    public String getCaptcha(
            String api,
            String clientNonce,
            final ApiCallback<CaptchaResponse> callback){
        // The caller's clientNonce replaces the stored access token, and api names the interface
        // the captcha is requested for.
        app.net.api.request.captcha.CaptchaRequest captchaRequest = new app.net.api.request.captcha.CaptchaRequest("/uas/v1/api/captcha");
        captchaRequest.setClientNonce(clientNonce);
        captchaRequest.setApi(api);
        return sendRequest(captchaRequest, CaptchaResponse.class, callback);
    }

    /**
     * 【个人】修改密码接口
     *
     * @param oldPasswd 用户原密码
     * @param newPasswd     新密码
     * @param verifCode 验证码
     */
    public String modifyPassword(
            String oldPasswd,
            String newPasswd,
            String verifCode,
            final ApiCallback<String> callback){
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            // Old and new passwords are passed to the constructor, and the verification code is
            // set afterwards.
            final PasswordChangeRequest request = new PasswordChangeRequest("/uas/v1/api/user/passwd/mod", oldPasswd, newPasswd);
            request.setClientNonce(accessToken);
            // verifCode may be null, which is exactly what changePasswordByCode passes.
            request.setVerifCode(verifCode);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            // Only the message text is delivered, with the flag and code.
                            callback.onResult(success, errCode, response.getMessage());
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }


    /**
     *【终端】 通过手机验证码修改登录密码
     */
    public String changePasswordByCode(
            String oldPwd,
            String newPwd,
            final ApiCallback<String> callback){
        // Same endpoint and checks as modifyPassword, just without a verification code.
        return modifyPassword(oldPwd, newPwd, null, callback);
    }

    /**
     *【终端】 发送新手机号码验证码接口
     */
    public String sendNewPhoneVerifyCode(
            String NewPhone,
            final ApiCallback<BaseResponse> callback){
       // Null callback is thrown to the caller, before the try.
       if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkInitialized();

            // Uses the /css service path, like getLoginVerify, and needs only init.
            final ChangePhoneRequest request = new ChangePhoneRequest("/css/v1/api/message/verify/newphone/send");
            request.setNewPhone(NewPhone);
            request.setClientNonce(accessToken);
            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * APP 用户获取云存储的上传地址
     */
    public String getUploadUrl(ApiCallback<FileUploadInfo> callback) {
        // Asks for an upload address with the stored token.
        AuthenticatedRequest request = new AuthenticatedRequest("/uas/v1/api/media/upload/url");
        request.setClientNonce(accessToken);
        return sendRequest(request, FileUploadInfo.class, callback);
    }

    /**
     * APP 用户获取云存储的下载链接接口
     */
    public String getDownloadUrl(String fileid,
                                              final ApiCallback<FileDownloadInfo> callback){
        // The file id is sent unchecked; the call goes through getInstance().sendRequest.
        FileIdRequest request = new FileIdRequest("/uas/v1/api/media/download/url");
        request.setFileId(fileid);
        request.setClientNonce(accessToken);
        return getInstance().sendRequest(request, FileDownloadInfo.class, callback);
    }

    /**
     * 获取用户权限列表（不查询录像权限）
     */
    public String getDefaultAuth(final ApiCallback<DeviceGroupListResponse> callback){
            // false selects type 0 in getDeviceListByFlag.
            return getDeviceListByFlag(false, callback);
    }

    /**
     * 获取用户权限列表
     *
     * @param showGroup 是否查询录像权限：true：查询
     * @param callback  请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getDeviceListByFlag(boolean showGroup, final ApiCallback<DeviceGroupListResponse> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            CameraTypeRequest request = new CameraTypeRequest("/uas/v1/api/dev/list");
            // true becomes 1 and false becomes 0.
            request.setType(showGroup ? 1 : 0);
            request.setClientNonce(accessToken);
            final HttpClient<DeviceGroupListResponse> client =
                    new HttpClient<>(DeviceGroupListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<DeviceGroupListResponse>() {
                        @Override
                        public void onResponse(DeviceGroupListResponse deviceGroupList) {
                            int errCode = deviceGroupList.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            // The whole device-group reply is passed on.
                            callback.onResult(success, errCode, deviceGroupList);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }


    /**
     * Same as getDeviceListByFlag, including the 1/0 type mapping, but sent to the /hvs service
     * path instead of /uas.
     */
    public String getDeviceListByVisibility(boolean showGroup, final ApiCallback<DeviceGroupListResponse> callback){
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            CameraTypeRequest request = new CameraTypeRequest("/hvs/v1/api/dev/list");
            request.setType(showGroup ? 1 : 0);
            request.setClientNonce(accessToken);
            final HttpClient<DeviceGroupListResponse> client =
                    new HttpClient<>(DeviceGroupListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<DeviceGroupListResponse>() {
                        @Override
                        public void onResponse(DeviceGroupListResponse deviceGroupList) {
                            int errCode = deviceGroupList.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, deviceGroupList);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取用户可见的全部相机
     *
     * @param callback  请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getDeviceList(final ApiCallback<List<Camera>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            // Same path as getDeviceListByFlag, but no type is set on the request.
            CameraTypeRequest request = new CameraTypeRequest("/uas/v1/api/dev/list");
            request.setClientNonce(accessToken);
            final HttpClient<DeviceGroupListResponse> client =
                    new HttpClient<>(DeviceGroupListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<DeviceGroupListResponse>() {
                        @Override
                        public void onResponse(DeviceGroupListResponse deviceGroupList) {
                            int errCode = deviceGroupList.getCode();
                            // A failed call, or a reply without devices, yields an empty list
                            // rather than null.
                            List<Camera> camerasList = new ArrayList<>();
                            boolean success = errCode == 0;
                            if (success) {
                                List<Device> devList = deviceGroupList.getDevices();
                                if (devList != null && !devList.isEmpty()) {
                                    // Flattens each device's cameras in order. Devices with null
                                    // or empty camera lists add nothing; for example, devices
                                    // holding 2, 0 and 3 cameras give a list of 5.
                                    for (Device dev : devList) {
                                        List<Camera> cameras = dev.getCameras();
                                        if (cameras != null && !cameras.isEmpty()) {
                                            camerasList.addAll(cameras);
                                        }
                                    }
                                }
                            }
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, camerasList);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取手机直播列表
     *
     * @param pageNum  页码，从1开始
     * @param pageSize 单页条数，最大5000
     */
    public String getLiveList(int pageNum, int pageSize, final ApiCallback<List<LiveInfo>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            // Checked inside the try, so bad paging reaches the callback as 102001 instead of
            // being thrown. For example, pageNum 0 or pageSize 5001 fails, while pageNum 1 with
            // pageSize 5000 passes.
            if (pageNum < 1) {
                throw new IllegalArgumentException("pageNum is illegal.");
            }
            if (pageSize <= 0 || pageSize > 5000) {
                throw new IllegalArgumentException("pageSize is illegal.");
            }
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPageNum(pageNum);
            pageInfo.setPageSize(pageSize);
            LiveListRequest request = new LiveListRequest("/uas/v1/api/media/phone/live/list");
            request.setPageInfo(pageInfo);
            request.setClientNonce(accessToken);

            final HttpClient<LiveListData> client = new HttpClient<>(LiveListData.class);
            final String requestId = registerRequest(client);
            client.send(request,
                    new HttpClient.ResponseCallback<LiveListData>() {
                        @Override
                        public void onResponse(LiveListData liveListData) {
                            int errCode = liveListData.getCode();
                            // Empty list on failure. On success it is replaced by the list the
                            // reply holds.
                            List<LiveInfo> liveList = new ArrayList<>();
                            boolean success = errCode == 0;
                            if (success){
                                liveList = liveListData.getLiveList();
                            }
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, liveList);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取手机直播列表，单页50条
     *
     * @param pageNum 页码
     */
    public String getLiveListDefault(int pageNum, final ApiCallback<List<LiveInfo>> callback) {
        // Fixed page size of 50, so the same range checks apply to pageNum.
        return getLiveList(pageNum, 50, callback);
    }

    /**
     * Starts a phone live stream. The title must be non-empty and liveVisible must be 1 or 2;
     * anything else ends as 102001 in the callback.
     */
    public String startLive(String liveTitle, int liveVisible, final ApiCallback<LivePushInfo> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(liveTitle)) {
                throw new IllegalArgumentException("liveTitle is empty.");
            }
            // For example, liveVisible 0 or 3 is rejected, and only 1 and 2 are sent.
            if (liveVisible != 1 && liveVisible != 2) {
                throw new IllegalArgumentException("liveVisible is illegal.");
            }
            LiveUpdateRequest request = new LiveUpdateRequest("/uas/v1/api/media/phone/live/start");
            request.setLiveTitle(liveTitle);
            request.setLiveVisible(liveVisible);
            request.setClientNonce(accessToken);

            final HttpClient<LivePushInfo> client = new HttpClient<>(LivePushInfo.class);
            final String requestId = registerRequest(client);
            client.send(request,
                    new HttpClient.ResponseCallback<LivePushInfo>() {
                        @Override
                        public void onResponse(LivePushInfo liveStartInfo) {
                            // The push info is passed on whole on both success and failure.
                            int errCode = liveStartInfo.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, liveStartInfo);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * Restarts an existing live stream by id. An empty liveId is rejected with 102001.
     */
    public String restartLive(String liveId, final ApiCallback<LivePushInfo> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(liveId)) {
                throw new IllegalArgumentException("liveId is empty.");
            }
            LiveStartRequest request = new LiveStartRequest("/uas/v1/api/media/phone/live/restart");
            request.setLiveId(liveId);
            request.setClientNonce(accessToken);

            final HttpClient<LivePushInfo> client = new HttpClient<>(LivePushInfo.class);
            final String requestId = registerRequest(client);
            client.send(request,
                    new HttpClient.ResponseCallback<LivePushInfo>() {
                        @Override
                        public void onResponse(LivePushInfo liveStartInfo) {
                            int errCode = liveStartInfo.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, liveStartInfo);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * Stops a live stream by id. An empty liveId is rejected with 102001.
     */
    public String stopLive(String liveId, final ApiCallback<Void> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(liveId)) {
                throw new IllegalArgumentException("liveId is empty.");
            }
            LiveCloseRequest request = new LiveCloseRequest("/uas/v1/api/media/phone/live/stop");
            request.setLiveId(liveId);
            request.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client = new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse baseResponse) {
                            int errCode = baseResponse.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            // The payload is always null; callers learn the outcome only from the
                            // flag and code.
                            callback.onResult(success, errCode, null);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * Fetches the status of one live stream by id. An empty liveId is rejected with 102001.
     */
    public String getLiveDetail(String liveId, final ApiCallback<LiveStatusInfo> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(liveId)) {
                throw new IllegalArgumentException("liveId is empty.");
            }
            LiveStartRequest request = new LiveStartRequest("/uas/v1/api/media/phone/live/detail");
            request.setLiveId(liveId);
            request.setClientNonce(accessToken);

            final HttpClient<LiveStatusInfo> client = new HttpClient<>(LiveStatusInfo.class);
            final String requestId = registerRequest(client);
            client.send(request,
                    new HttpClient.ResponseCallback<LiveStatusInfo>() {
                        @Override
                        public void onResponse(LiveStatusInfo liveStartInfo) {
                            int errCode = liveStartInfo.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, liveStartInfo);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }


    /**
     * 获取直播流信息
     *
     * @param cameraId     指定相机ID
     * @param streamId     指定码流类型, 0: 主码流, 1: 子码流, 2:第三码流, 3:第四码流
     * @param callback     请求状态及消息ID回调接口，成功时返回地址，失败时返回提示内容
     * @return 请求ID，内部使用
     */
    public String getLiveUrl(String cameraId, int streamId, final ApiCallback<String> callback) {
        // Address type 1 is fixed, while streamId is checked inside getLiveStream.
        return getLiveStream(cameraId, streamId, 1, callback);//查询直播流地址
    }

    /**
     * 获取直播流信息
     *
     * @param cameraId     指定相机ID
     * @param streamId  指定码流类型, 0: 主码流, 1: 子码流, 2:第三码流, 3:第四码流
     * @param videoType     指定返回地址类型
     * @param callback     请求状态及消息ID回调接口，成功时返回地址，失败时返回提示内容
     * @return 请求ID，内部使用
     */
    public String getLiveStream(String cameraId, int streamId, int videoType, final ApiCallback<String> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(cameraId)) {
                throw new IllegalArgumentException("cameraId is empty.");
            }
            // streamId must be between 0 and 3; for example, -1 or 4 gives 102001 before any
            // request is built.
            if (streamId < 0 || streamId > 3) {
                throw new IllegalArgumentException("streamId is illegal.");
            }
            CameraStreamRequest request = new CameraStreamRequest("/mss/v1/api/media/live");//查询直播流地址
            request.setCameraId(cameraId);
            request.setStreamType(streamId);
            // The index is fixed at 1 for every live request.
            request.setIndex(1);
            // videoType is sent as the agent type.
            request.setAgentType(videoType);
            request.setClientNonce(accessToken);

            final HttpClient<LiveUrlData> client =
                    new HttpClient<>(LiveUrlData.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<LiveUrlData>() {
                        @Override
                        public void onResponse(LiveUrlData liveUrlData) {
                            int errCode = liveUrlData.getCode();
                            boolean success = errCode == 0;
                            // The single String payload is the URL on success and the server
                            // message on failure, so callers must check the flag before using it
                            // as an address.
                            String url = success ? liveUrlData.getUrl() : liveUrlData.getMessage();
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, url);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }
    /**
     * 获取回放列表信息
     *
     * @param cameraId   需要查询的摄像机ID
     * @param searchInfo 查询条件
     * @param pageNum    分页信息，页码
     * @param pageSize   分页信息，页大小
     * @param callback   请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getRecordList(String cameraId, EventQuery searchInfo, int pageNum, int pageSize, final ApiCallback<RecordListResponse> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(cameraId)) {
                throw new IllegalArgumentException("cameraId is empty.");
            }
            if (searchInfo == null) {
                throw new IllegalArgumentException("search info is null.");
            }
            if (pageNum <= 0) {
                throw new IllegalArgumentException("page num is illegal.");
            }
            // pageNum and pageSize only need to be positive; there is no upper limit here, unlike
            // getLiveList.
            if (pageSize <= 0) {
                throw new IllegalArgumentException("page size is illegal.");
            }

            // The single camera id is wrapped in a one-element Camera list, the form
            // RecordListRequest takes.
            Camera camera = new Camera();
            camera.setCameraId(cameraId);
            List<Camera> cameras = new ArrayList<>();
            cameras.add(camera);
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPageSize(pageSize);
            pageInfo.setPageNum(pageNum);
            RecordListRequest request = new RecordListRequest("/mss/v1/api/record/list");//查询录像列表
            request.setCameraList(cameras);
            request.setSearchInfo(searchInfo);
            request.setPageInfo(pageInfo);
            request.setClientNonce(accessToken);

            final HttpClient<RecordListResponse> client =
                    new HttpClient<>(RecordListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<RecordListResponse>() {
                        @Override
                        public void onResponse(RecordListResponse recordListData) {
                            int errCode = recordListData.getCode();
                            boolean success = errCode == 0;

                            cancelRequest(requestId);
                            // The whole record list reply is passed on.
                            callback.onResult(success, errCode, recordListData);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取回放视频地址
     *
     * @param cameraId      需要查询的摄像机ID
     * @param record        查询条件
     * @param callback      请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getRecordUrl(String cameraId, RecordItem record, final ApiCallback<String> callback) {
        // Defaults to stream 1, address type 1 and format 1.
        return getRecordUrlFull(cameraId, 1, record, 1, 1, callback);
    }

    /**
     * 获取回放视频地址
     *
     * @param cameraId      需要查询的摄像机ID
     * @param videoType     指定返回地址类型
     * @param videoFormat   指定视频格式
     * @param record        查询条件
     * @param callback      请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getRecordUrlWithType(String cameraId, int videoType, int videoFormat, RecordItem record, final ApiCallback<String> callback) {
        // Stream 1 is fixed, and type and format pass through.
        return getRecordUrlFull(cameraId, 1, record, videoType, videoFormat, callback);
    }

    /**
     * 获取回放视频地址
     *
     * @param cameraId      需要查询的摄像机ID
     * @param streamId      码流类型, 0-3
     * @param record        查询条件
     * @param videoType     指定返回地址类型
     * @param videoFormat   指定视频格式
     * @param callback      请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getRecordUrlFull(String cameraId, int streamId, RecordItem record, int videoType, int videoFormat, final ApiCallback<String> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(cameraId)) {
                throw new IllegalArgumentException("cameraId is empty.");
            }
            // Same 0 to 3 stream range as getLiveStream; record must also be non-null.
            if (streamId < 0 || streamId > 3) {
                throw new IllegalArgumentException("streamId is illegal.");
            }
            if (record == null) {
                throw new IllegalArgumentException("record info is null.");
            }
            VodPlayRequest request = new VodPlayRequest("/mss/v1/api/record/url");//查询回放视频地址
            request.setCameraId(cameraId);
            request.setVodInfo(record);
            // streamId goes to the stream type, videoType to the URL type and videoFormat to the
            // agent type. getLiveStream, by contrast, sends its videoType as the agent type.
            request.setStreamType(streamId);
            request.setUrlType(videoType);
            request.setAgentType(videoFormat);
            request.setClientNonce(accessToken);

            final HttpClient<RecordUrl> client =
                    new HttpClient<>(RecordUrl.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<RecordUrl>() {
                        @Override
                        public void onResponse(RecordUrl recordUrlData) {
                            int errCode = recordUrlData.getCode();
                            boolean success = errCode == 0;
                            // As in getLiveStream, the String is the URL on success and the
                            // message on failure.
                            String url = success ? recordUrlData.getUrl() : recordUrlData.getMessage();
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, url);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * Reads the PTZ position. cameraId is sent without the emptiness check that
     * controlPtzDirection applies.
     */
    public String getPtzPosition(String cameraId, final ApiCallback<PtzOffset> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            PtzStatusRequest request = new PtzStatusRequest("/dcs/v1/api/ptz/pos/get");
            request.setCameraId(cameraId);
            request.setClientNonce(accessToken);

            final HttpClient<PtzOffset> client =
                    new HttpClient<>(PtzOffset.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<PtzOffset>() {
                        @Override
                        public void onResponse(PtzOffset offset) {
                            int errCode = offset.getCode();
                            boolean success = errCode == 0;

                            cancelRequest(requestId);
                            callback.onResult(success, errCode, offset);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * Sends one PTZ command. cameraId and opCode must be non-empty, or the callback gets 102001.
     */
    public String controlPtzDirection(String cameraId, String opCode, String param1, String param2, final ApiCallback<BaseResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            if (StringUtils.isEmpty(cameraId)) {
                throw new IllegalArgumentException("cameraId is empty.");
            }
            // An empty opCode is rejected as an argument error inside the try, so it surfaces as
            // 102001.
            if (StringUtils.isEmpty(opCode)) {
                throw new IllegalArgumentException("streamId is illegal.");
            }
            PtzRequest request = new PtzRequest("/dcs/v1/api/ptz/control");
            request.setCameraId(cameraId);
            request.setOpCode(opCode);
            // param1 and param2 are sent unchecked and may be null.
            request.setParam1(param1);
            request.setParam2(param2);
            request.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse ptzResponse) {
                            int errCode = ptzResponse.getCode();
                            boolean success = errCode == 0;

                            cancelRequest(requestId);
                            callback.onResult(success, errCode, ptzResponse);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取收藏列表信息
     *
     * @param favoriteId 父分组ID：为空时查询根目录下所有分组数据
     * @param cameraId   指定查询的相机ID：为空时查询favoriteId关联的所有相机数据
     * @param callback   请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getFavoriteList(
            String favoriteId,
            String cameraId,
            final ApiCallback<CameraListResponse> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            final CameraFavoriteRequest request =
                    new CameraFavoriteRequest("/uas/v1/api/favorite/list");
            // Both ids may be null and are sent as given; getFavoritesDefault passes null for
            // both.
            request.setFavoriteId(favoriteId);
            request.setCameraId(cameraId);
            request.setClientNonce(accessToken);
            final HttpClient<CameraListResponse> client =
                    new HttpClient<>(CameraListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<CameraListResponse>() {
                        @Override
                        public void onResponse(CameraListResponse list) {
                            int errCode = list.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, list);
                        }
                    });

            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }


    /**
     * 获取收藏树信息
     *
     * @param callback 请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */

    public String getFavoriteInfo(final ApiCallback<FavoriteListResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            // Only the stored token is sent, and the whole favorite tree comes back in one reply.
            final AuthenticatedRequest request =
                    new AuthenticatedRequest("/uas/v1/api/favorite/get");
            request.setClientNonce(accessToken);
            final HttpClient<FavoriteListResponse> client =
                    new HttpClient<>(FavoriteListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<FavoriteListResponse>() {
                        @Override
                        public void onResponse(FavoriteListResponse list) {
                            int errCode = list.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, list);
                        }
                    });

            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取收藏列表信息
     *
     * @param callback 请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getFavoritesDefault(
            final ApiCallback<CameraListResponse> callback) {
        // Null for both ids.
        return getFavoriteList(null, null, callback);
    }

    /**
     * Creates a group named name under the parent favoriteId. The String payload is the new
     * group's id on success and the server message on failure.
     */
    public String addFavorite(String name, String favoriteId, final ApiCallback<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            final FavoriteGroupRequest request =
                    new FavoriteGroupRequest(
                            "/uas/v1/api/favorite/add");
            request.setFavoriteName(name);
            request.setParentId(favoriteId);
            request.setClientNonce(accessToken);
            final HttpClient<FavoriteInfoResponse> client =
                    new HttpClient<>(FavoriteInfoResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<FavoriteInfoResponse>() {
                        @Override
                        public void onResponse(FavoriteInfoResponse info) {
                            int errCode = info.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            if (success) {
                                callback.onResult(
                                        success,
                                        errCode,
                                        info.getFavoriteId());
                            } else {
                                callback.onResult(success, errCode, info.getMessage());
                            }
                        }
                    });

            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * Deletes a favorite group. On success the payload echoes the favoriteId argument rather than
     * a value read from the reply.
     */
    public String deleteFavorite(final String favoriteId, final ApiCallback<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            final FavoriteIdRequest request =
                    new FavoriteIdRequest(
                            "/uas/v1/api/favorite/del");
            request.setFavoriteId(favoriteId);
            request.setClientNonce(accessToken);
            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            int errCode = response.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            if (success) {
                                callback.onResult(
                                        success,
                                        errCode,
                                        favoriteId);
                            } else {
                                callback.onResult(success, errCode, response.getMessage());
                            }
                        }
                    });

            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 设置/取消收藏
     *
     * @param favoriteId  收藏夹ID
     * @param cameraId    相机ID
     * @param userDevName 用户自定义名称（用于在收藏夹中显示）
     * @param oper        操作类型：true：收藏，false：取消收藏
     * @param callback    请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String collectFavorite(String favoriteId, String cameraId, String userDevName, boolean oper, final ApiCallback<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            final FavoriteOperationRequest request =
                    new FavoriteOperationRequest(
                            "/uas/v1/api/favorite/collect");
            request.setCameraId(cameraId);
            request.setFavoriteId(favoriteId);
            request.setUserName(userDevName);
            // true is sent as 1 (collect) and false as 0 (cancel).
            request.setOperType(oper ? 1 : 0);
            request.setClientNonce(accessToken);
            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse info) {
                            int errCode = info.getCode();
                            boolean success =
                                    errCode == 0;
                            cancelRequest(requestId);
                            // Only the message text is delivered, whatever the outcome.
                            callback.onResult(success, errCode, info.getMessage());
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 资产扫描接口
     *
     * @param assetIdHex 资产ID
     * @param callback 回调参数
     */
    public String getScanAssets(
            String assetIdHex,
            final ApiCallback<AssetResponse> callback){

            // The asset id is sent as the given string, unchecked.
            AssetRequest request = new AssetRequest("/uas/v1/api/scs/app/asset/scan");
            request.setAssetId(assetIdHex);
            request.setClientNonce(accessToken);
            return sendRequest(request, AssetResponse.class, callback);

    }

    public String getReturnList(
                                                final ApiCallback<ReturnAssetListResponse> callback){
        // Lists returnable assets with the stored token.
        AuthenticatedRequest request = new AuthenticatedRequest("/uas/v1/api/scs/app/asset/return/list");
        request.setClientNonce(accessToken);
        return sendRequest(request, ReturnAssetListResponse.class, callback);
    }

    /**
     * 批量归还资产申请接口
     *
     * @param assetIds    资产ID列表
     * @param callback    请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String returnAssets(List<String> assetIds, final ApiCallback<BaseResponse> callback) {
        // Return uses BulkAssetRequest, while borrowAssets uses BatchAssetRequest; both carry the
        // id list unchanged.
        BulkAssetRequest request = new BulkAssetRequest("/uas/v1/api/scs/app/asset/return");
        request.setAssetIdList(assetIds);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    public String borrowAssets(List<String> assetIds, final ApiCallback<BaseResponse> callback){
        // The borrow request carries the id list unchanged.
        BatchAssetRequest request = new BatchAssetRequest("/uas/v1/api/scs/app/asset/borrow");
        request.setAssetIdList(assetIds);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 【考勤】考勤统计
     */
    public String getSnapshot(
            String startTime,
            String endTime,
            final ApiCallback<AttendanceSummaryResponse> callback){
        // Asks for attendance statistics between startTime and endTime, both sent as the given
        // strings.
        AttendanceTimeRange request = new AttendanceTimeRange("/uas/v1/api/ams/app/attendance/statistics");
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setClientNonce(accessToken);
        return sendRequest(request, AttendanceSummaryResponse.class, callback);
    }

    /**
     * 获取告警配置
     *
     */
    public String getAlarmConfig(final ApiCallback<AlarmConfig> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            ClientNonceRequest request = new ClientNonceRequest("/ecs/v1/api/alarm/config/get");
            request.setClientNonce(accessToken);

            final HttpClient<AlarmConfig> client =
                    new HttpClient<>(AlarmConfig.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<AlarmConfig>() {
                        @Override
                        public void onResponse(AlarmConfig response) {
                            // Cancels before reading the code; the response object is already held
                            // locally when the client is stopped.
                            cancelRequest(requestId);
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            callback.onResult(success, errCode, response);
                        }
                    });

            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 设置告警配置
     *
     * @param phoneNum  告警短信号码，英文逗号分隔
     * @param smsEnable 是否接收告警短信
     * @param callback  请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String setAlarmConfig(String phoneNum, boolean smsEnable, final ApiCallback<BaseResponse> callback) {
        AlarmConfigRequest request = new AlarmConfigRequest("/ecs/v1/api/alarm/config/set");
        request.setPhoneNum(phoneNum);
        // true is sent as 1 and false as 0. phoneNum goes unchanged, without splitting or
        // validation.
        request.setSmsEnable(smsEnable ? 1 : 0);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 上报使用协议
     *
     * @param result   上报内容列表
     * @return 请求ID，内部使用
     */
    public String reportAgreement(List<String> result, final ApiCallback<BaseResponse> callback){
        AgreeTimeQuery request = new AgreeTimeQuery("/uas/v1/api/report/usage/agreement");
        // The list is sent as the agreement time list.
        request.setAgreeTimeList(result);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 获取使用协议列表
     *
     * @param pageNum  页码
     * @param pageSize 单页条数
     * @param callback 请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String getAgreementList(int pageNum, int pageSize, final ApiCallback<AgreementHistory> callback){
        PageQuery request = new PageQuery("/uas/v1/api/usage/agreement/list");
        // Page number and size are sent unchecked.
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setClientNonce(accessToken);
        return sendRequest(request, AgreementHistory.class, callback);
    }

    /**
     * 上传抓图
     *
     * @param captureParams    抓图请求参数
     * @param callback    请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String uploadSnap(CaptureParams captureParams, final ApiCallback<BaseResponse> callback) {
        // Both checks sit before the try, so a null callback, null params or an empty camera id
        // throws IllegalArgumentException to the caller instead of a 102001 callback.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        if (captureParams == null || StringUtils.isEmpty(captureParams.getCameraId())) {
            throw new IllegalArgumentException("request data cannot be null.");
        }
        try {
            checkAuthAndInit();
            CaptureRequest request = new CaptureRequest("/uas/v1/api/dev/snap");
            request.setParams(captureParams);
            request.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            // The raw reply is passed on.
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取抓图列表
     *
     * @param snapSearch    抓图查询参数
     * @param callback    请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String listSnaps(SnapSearch snapSearch, final ApiCallback<SnapListResult> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        // Also before the try, so a null search is thrown to the caller rather than reported
        // through the callback.
        if (snapSearch == null) {
            throw new IllegalArgumentException("request data cannot be null.");
        }
        try {
            checkAuthAndInit();
            SnapSearchRequest request = new SnapSearchRequest("/uas/v1/api/snap/list");
            request.setSearch(snapSearch);
            request.setClientNonce(accessToken);

            final HttpClient<SnapListResult> client =
                    new HttpClient<>(SnapListResult.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<SnapListResult>() {
                        @Override
                        public void onResponse(SnapListResult response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 行为上报
     *
     * @param actionRecord    行为上报参数
     * @param callback    请求状态及消息ID回调接口
     * @return 请求ID，内部使用
     */
    public String reportUsage(ActionRecord actionRecord, final ApiCallback<BaseResponse> callback) {
        // No callback check: with null, the reply is dropped after cancellation and errors are
        // only logged.
        try {
            checkAuthAndInit();

            // Uses the usage package's ActionReport request, a different class from
            // app.camera.ActionReport, which reportStat takes as its argument.
            c.c.e.i.usage.ActionReport request = new c.c.e.i.usage.ActionReport("/uas/v1/api/report/usage");
            request.setReport(actionRecord);
            request.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            cancelRequest(requestId);
                            if (callback != null) {
                                int errCode = response.getCode();
                                boolean success = errCode == 0;
                                callback.onResult(success, errCode, response);
                            }
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            if (callback != null) {
                notifyError(ex, callback);
            } else {
                Logger.logException(ex);
            }
            return "";
        }
    }

    /**
     * Null callback is thrown to the caller, before the try.
     */
    public String reportStat(ActionReport request, final ApiCallback<String> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            ReportRequest reportRequest = new ReportRequest("/uas/v1/api/stat/report");
            reportRequest.setReport(request);
            reportRequest.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    reportRequest,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            cancelRequest(requestId);
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            // Only the message text is delivered.
                            callback.onResult(success, errCode, response.getMessage());
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 我的待办查询
     *
      */
    public String getIxriLinList(String keyword, int type, PageInfo pageInfo, final ApiCallback<IxriLinListResponse> callback){

                // keyword is sent as the name filter and type as the state filter, along with the
                // caller's PageInfo.
                IxriLinRequest request = new IxriLinRequest("/uas/v1/api/scs/app/portal/ixrilin/list");
                request.setPageInfo(pageInfo);
                request.setName(keyword);
                request.setState(type);
                request.setClientNonce(accessToken);
                return sendRequest(request, IxriLinListResponse.class, callback);

    }

    /**
     * 签到
     *
     * @param taskId             任务id
     * @param info                   签到点信息
     */
    public String clockInPatrol(String taskId, PatrolPointInfo info, final ApiCallback<BaseResponse> callback){

                // taskId is sent as the id, together with the check-in point info.
                PatrolReport request = new PatrolReport("/uas/v1/api/scs/app/portal/ixrilin/clockin");
                request.setId(taskId);
                request.setPatrolPointInfo(info);
                request.setClientNonce(accessToken);
                return sendRequest(request, BaseResponse.class, callback);

    }

    /**
     * 【巡更】任务记录查询
     *
     * @param taskId             任务id
     * @param userId                   用户id
     */
    public String getTaskRecord(String taskId, String userId, final ApiCallback<PatrolTask> callback){
        // Task id and user id are both sent unchecked.
        PatrolUserRef request = new PatrolUserRef("/uas/v1/api/scs/app/portal/taskrecord/info");
        request.setId(taskId);
        request.setUserId(userId);
        request.setClientNonce(accessToken);
        return sendRequest(request, PatrolTask.class, callback);
    }

    /**
     * 修改任务状态
     *
     * @param ids             任务id
     * @param status                   任务状态
     */
    public String modifyTaskState(String ids, int status, final ApiCallback<BaseResponse> callback){
        PatrolTaskInfo request = new PatrolTaskInfo("/uas/v1/api/scs/app/portal/ixrilin/modifystate");
        // ids is a single string sent as the task id; status is sent as the state.
        request.setTaskId(ids);
        request.setState(status);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 查询相机权限
     *
     * @param keys                   查询代码
     * @param cameraId             查询权限的相机ID
     */
    public String getDevRight(String keys, String cameraId, final ApiCallback<Integer> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();
            VerifyRequest request = new VerifyRequest("/uas/v1/api/dev/right/get");
            // keys is sent as the code to check for the given camera.
            request.setCode(keys);
            request.setCameraId(cameraId);
            request.setClientNonce(accessToken);

            final HttpClient<VerifyResult> client =
                    new HttpClient<>(VerifyResult.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<VerifyResult>() {
                        @Override
                        public void onResponse(VerifyResult verifyResult) {
                            int errCode = verifyResult.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            // Only the integer value from the reply reaches the callback, on
                            // failure as well as on success.
                            callback.onResult(success, errCode, verifyResult.getValue());
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取清洗记录
     *
     * @param defectSearch             查询内容对象
     */
    public String getWashRecords(WashRecordFilter defectSearch, final ApiCallback<WashRecordResponse> callback){
        // No client nonce is set here, nor in getAlarmList, getCatchList, getProjectInfo or
        // modifyProject; only the filter is sent.
        WashRecordRequest request = new WashRecordRequest("/mss/v1/api/washRecord/getList");
        request.setFilter(defectSearch);
        return sendRequest(request, WashRecordResponse.class, callback);
    }

    /**
     * 获取告警信息
     *
     * @param alarmSearch             查询内容对象
     */
    public String getAlarmList(AlarmFilter alarmSearch, final ApiCallback<app.api.alarm.AlarmListResponse> callback){
        // Typed on app.api.alarm's AlarmListResponse, a different class from the other alarm list
        // replies used here.
        AlarmListRequest request = new AlarmListRequest("/mss/v1/api/alarm/getList");
        request.setFilter(alarmSearch);
        return sendRequest(request, app.api.alarm.AlarmListResponse.class, callback);
    }

    /**
     * 获取抓拍列表
     *
     * @param catchSearch             请求内容
     */
    public String getCatchList(CatchQuery catchSearch, final ApiCallback<CatchListResponse> callback){
        // The query object is sent unchecked.
        CatchRequest request = new CatchRequest("/mss/v1/api/catch/getList");
        request.setQuery(catchSearch);
        return sendRequest(request, CatchListResponse.class, callback );
    }

    /**
     * 获取登录历史记录
     *
     * @param pageNum             页码
     * @param pageSize            单页记录数
     */
    public String getLoginHistory(int pageNum, int pageSize, final ApiCallback<LoginHistoryResponse> callback){
        // Same PageQuery type as getAgreementList, sent to a different path.
        PageQuery request = new PageQuery("/uas/v1/api/login/history/list");
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setClientNonce(accessToken);
        return sendRequest(request, LoginHistoryResponse.class, callback );
    }

    /**
     * 获取项目信息
     *
     * @param projectId             项目ID
     */
    public String getProjectInfo(String projectId, final ApiCallback<ProjectInfo> callback){
        // Project id only, with no nonce.
        ProjectRequest request = new ProjectRequest("/mss/v1/api/project/get");
        request.setProjectId(projectId);
        return sendRequest(request, ProjectInfo.class, callback );
    }

    /**
     * 修改项目信息
     *
     * @param info             项目信息编辑提交对象
     */
    public String modifyProject(ProjectEditInfo info, final ApiCallback<BaseResponse> callback){
        // Edit info only, with no nonce.
        ProjectModifyRequest request = new ProjectModifyRequest("/mss/v1/api/project/mod");
        request.setProjectInfo(info);
        return sendRequest(request, BaseResponse.class, callback );
    }

    /**
     * 查询人员信息
     *
     * @param page                     分页信息
     * @param searchParams             人员信息查询对象
     */
    public String searchFaces(PageInfo page, FaceSearchParams searchParams, final ApiCallback<FaceListResult> callback){
        // Search params and paging are sent together with the stored token.
        FaceSearch request = new FaceSearch("/uas/v1/api/scs/app/person/snap/apppersonlist");
        request.setSearchParams(searchParams);
        request.setPageInfo(page);
        request.setClientNonce(accessToken);
        return sendRequest(request, FaceListResult.class, callback );
    }

    /**
     * 车辆查询
     *
     * @param page                 分页信息
     * @param info                 车辆信息搜索查询对象
     */
    public String searchCars(PageInfo page, CarInfo info, final ApiCallback<CarSearchResult> callback){
        // Car search info and paging are sent together with the stored token.
        CarDetail request = new CarDetail("/uas/v1/api/scs/app/car/search/list");
        request.setCarInfo(info);
        request.setPageInfo(page);
        request.setClientNonce(accessToken);
        return sendRequest(request, CarSearchResult.class, callback );
    }

    /**
     * 通知列表查询
     *
     * @param message              通知标题
     * @param type                 发送人
     * @param createTime           创建时间
     * @param pageInfo             分页信息
     */
    public String getNoticeList(String message, String type, String createTime,PageInfo pageInfo,   final ApiCallback<NoticeListResponse> callback){
        // message is sent as the notice title, type as the sender user name and createTime as is.
        NoticeSearchRequest request = new NoticeSearchRequest("/uas/v1/api/scs/app/notice/list");
        request.setNoticeTitle(message);
        request.setPageInfo(pageInfo);
        request.setSenderUserName(type);
        request.setCreateTime(createTime);
        request.setClientNonce(accessToken);
        return sendRequest(request, NoticeListResponse.class, callback );
    }

    /**
     * 删除/批量删除通知
     *
     * @param noticeIds                 通知ID列表
     */
    public String deleteNotices(List<String> noticeIds, final ApiCallback<BaseResponse> callback){
        // The id list is sent unchanged, so one id deletes one notice and several ids delete them
        // in one call.
        NoticeIdsRequest request = new NoticeIdsRequest("/uas/v1/api/scs/app/notice/delete");
        request.setNoticeIds(noticeIds);
        request.setClientNonce(accessToken);
        return sendRequest(request, BaseResponse.class, callback );
    }

    /**
     * 通知详情
     *
     * @param noticeId                 指定ID
     * @param flag                 0未读 1已读
     */
    public String getNoticeDetail(String noticeId, int flag, final ApiCallback<AppNoticeBase> callback){
        // flag is sent as the read state.
        NoticeReadStatus request = new NoticeReadStatus("/uas/v1/api/scs/app/notice/detail");
        request.setNoticeId(noticeId);
        request.setIsRead(flag);
        request.setClientNonce(accessToken);
        return sendRequest(request, AppNoticeBase.class, callback );
    }

    /**
     * 告警类型列表查询（条件查询）
     *
     * @param pageInfo   分页信息
     * @param searchInfo 查询信息对象
     */
    public String getAlarmTypeList(PageInfo pageInfo, AlarmRule searchInfo, final ApiCallback<AlarmTypeList> callback){
        // Goes through getInstance().sendRequest with paging and the search rule.
        AlarmSearchRequest request = new AlarmSearchRequest("/uas/v1/api/alarm/type/list");
        request.setPageInfo(pageInfo);
        request.setSearchInfo(searchInfo);
        request.setClientNonce(accessToken);
        return getInstance().sendRequest(request, AlarmTypeList.class, callback);
    }

    /**
     * 告警群组列表查询
     *
     */
        public String getAlarmGroupList(final ApiCallback<AlarmGroupList> callback){
            // Goes through getInstance().sendRequest with the stored token only.
            AuthenticatedRequest request = new AuthenticatedRequest("/uas/v1/api/alarm/group/list");
            request.setClientNonce(accessToken);
            return getInstance().sendRequest(request, AlarmGroupList.class, callback);
    }


    /** |---------- 告警管理 - 查看最近告警 ---------- */

    public String getRecentAlarms(final ApiCallback<app.alarm.AlarmListResponse> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            // Only the stored token is sent.
            ClientNonceOnlyRequest request = new ClientNonceOnlyRequest("/ecs/v1/api/alarm/recent");
            request.setClientNonce(accessToken);

            final HttpClient<app.alarm.AlarmListResponse> client =
                    new HttpClient<>(app.alarm.AlarmListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<app.alarm.AlarmListResponse>() {
                        @Override
                        public void onResponse(app.alarm.AlarmListResponse response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 告警列表查询（分页及条件）
     *
     * @param pageInfo  分页信息
     * @param condition 查询条件
     */
    public String listAlarms(PageInfo pageInfo, AlarmSearchInfo condition, final ApiCallback<AlarmListResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            // Sends the caller's paging and condition; queryAlarms sends the same request through
            // sendRequest.
            AlarmQueryRequest request = new AlarmQueryRequest("/ecs/v1/api/alarm/list");
            request.setPageInfo(pageInfo);
            request.setSearchInfo(condition);
            request.setClientNonce(accessToken);

            final HttpClient<AlarmListResponse> client =
                    new HttpClient<>(AlarmListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<AlarmListResponse>() {
                        @Override
                        public void onResponse(AlarmListResponse response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 告警列表查询（第1页，最多500条）
     *
     * @param condition 查询条件
     */
    public String listAlarmsEx(AlarmSearchInfo condition, final ApiCallback<AlarmListResponse> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            AlarmQueryRequest request = new AlarmQueryRequest("/ecs/v1/api/alarm/list/ex");
            // Always page 1 with 500 entries, whatever the condition; a larger result is not
            // fetched beyond that page.
            request.setPageInfo(new PageInfo(1, 500));
            request.setSearchInfo(condition);
            request.setClientNonce(accessToken);

            final HttpClient<AlarmListResponse> client =
                    new HttpClient<>(AlarmListResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<AlarmListResponse>() {
                        @Override
                        public void onResponse(AlarmListResponse response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 告警列表查询（条件查询）
     *
     * @param pageNum   分页信息
     * @param pageSize  查询信息对象
     */

    public String queryAlarms(PageInfo pageNum, AlarmSearchInfo pageSize, final ApiCallback<AlarmListResponse> callback) {
        // pageNum carries the PageInfo and pageSize the search condition. Because it goes through
        // sendRequest, a null callback is accepted here, unlike in listAlarms.
        AlarmQueryRequest request = new AlarmQueryRequest("/ecs/v1/api/alarm/list");
        request.setPageInfo(pageNum);
        request.setSearchInfo(pageSize);
        request.setClientNonce(accessToken);
        return getInstance().sendRequest(request, AlarmListResponse.class, callback);
    }

    /** |---------- 告警管理 - 根据告警类型查看告警统计信息 ---------- */

    public String getAlarmStatistics(String cameraId1, final ApiCallback<AlarmStatistics> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            // cameraId1 is sent as the camera id, unchecked.
            CameraNonceRequest request = new CameraNonceRequest("/ecs/v1/api/alarm/statistics");
            request.setCameraId(cameraId1);
            request.setClientNonce(accessToken);

            final HttpClient<AlarmStatistics> client =
                    new HttpClient<>(AlarmStatistics.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<AlarmStatistics>() {
                        @Override
                        public void onResponse(AlarmStatistics response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response);
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 告警核验
     *
     * @param alarmId   告警ID
     * @param result    核验结果
     * @param remark    备注
     * @param handler   处理人
     * @param confirmed 核验标记
     */
    public String checkAlarm(String alarmId, int result, String remark, String handler, boolean confirmed, final ApiCallback<String> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            AlarmCheckRequest request = new AlarmCheckRequest("/ecs/v1/api/alarm/check");
            request.setAlarmId(alarmId);
            request.setResult(result);
            request.setRemark(remark);
            request.setHandler(handler);
            // The boolean is sent as the confirmed flag as is.
            request.setConfirmed(confirmed);
            request.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            // Only the message text is delivered.
                            callback.onResult(success, errCode, response.getMessage());
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 告警确认
     *
     * @param alarmId   告警ID
     * @param remark    备注
     * @param handler   处理人
     * @param result    确认结果
     */
    public String submitAlarmConfirm(String alarmId, String remark, String handler, int result, final ApiCallback<String> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            // Fully qualified to use app.alarm's AlarmConfirmRequest, since the imported one from
            // the handle package is used by confirmAlarm.
            app.alarm.AlarmConfirmRequest request = new app.alarm.AlarmConfirmRequest("/ecs/v1/api/alarm/confirm");
            request.setAlarmId(alarmId);
            request.setResult(result);
            request.setRemark(remark);
            request.setHandler(handler);
            request.setClientNonce(accessToken);

            final HttpClient<BaseResponse> client =
                    new HttpClient<>(BaseResponse.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            callback.onResult(success, errCode, response.getMessage());
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }

    /**
     * 获取告警抓图，成功时返回抓图内容，失败时返回提示内容
     *
     * @param alarmId   告警ID
     * @param cameraId  相机ID
     * @param index     序号
     */
    public String getAlarmSnap(String alarmId, String cameraId, int index, final ApiCallback<String> callback) {
        // Null callback is thrown to the caller, before the try.
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null.");
        }
        try {
            checkAuthAndInit();

            AlarmSnapRequest request = new AlarmSnapRequest("/ecs/v1/api/alarm/snap/get");
            request.setAlarmId(alarmId);
            request.setCameraId(cameraId);
            // The index is sent as a decimal string; for example, 3 becomes "3".
            request.setIndex(String.valueOf(index));
            request.setClientNonce(accessToken);

            final HttpClient<AlarmSnapResult> client =
                    new HttpClient<>(AlarmSnapResult.class);
            final String requestId = registerRequest(client);
            client.send(
                    request,
                    new HttpClient.ResponseCallback<AlarmSnapResult>() {
                        @Override
                        public void onResponse(AlarmSnapResult response) {
                            int errCode = response.getCode();
                            boolean success = errCode == 0;
                            cancelRequest(requestId);
                            // The String payload is the snap URL on success and the server message
                            // on failure.
                            if (success) {
                                callback.onResult(success, errCode, response.getSnapUrl());
                            } else {
                                callback.onResult(success, errCode, response.getMessage());
                            }
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            notifyError(ex, callback);
            return "";
        }
    }


    /**
     * 告警确认
     *
     * @param confirmInfo 告警确认信息对象
     */
    public String confirmAlarm(AlarmHandleInfo confirmInfo, final ApiCallback<BaseResponse> callback) {
        // Sends the whole confirm info object through the handle package's AlarmConfirmRequest.
        AlarmConfirmRequest request = new AlarmConfirmRequest("/ecs/v1/api/alarm/confirm");
        request.setConfirmInfo(confirmInfo);
        request.setClientNonce(accessToken);
        return getInstance().sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * 告警核验
     *
     * @param checkInfo 待核验告警信息
     */
    public String checkAlarmInfo(AlarmHandleInfo checkInfo, final ApiCallback<BaseResponse> callback) {
        // Same check path as checkAlarm, but it sends a whole AlarmHandleInfo through sendRequest.
        app.alarm.handle.AlarmHandleRequest request = new app.alarm.handle.AlarmHandleRequest("/ecs/v1/api/alarm/check");
        request.setHandleInfo(checkInfo);
        request.setClientNonce(accessToken);
        return getInstance().sendRequest(request, BaseResponse.class, callback);
    }

    /**
     * Generic send path used by most simple calls. It needs credentials, and the callback may be
     * null, in which case replies are dropped and errors only logged.
     */
    public <T extends BaseResponse> String sendRequest(final BaseRequest request, final Class<T> dataClass, final ApiCallback<T> callback) {
        try {
            checkAuthAndInit();
            // dataClass tells the client which BaseResponse subtype to parse the reply into, so T
            // and the callback type always match.
            final HttpClient<T> client = new HttpClient<>(dataClass);
            final String requestId = registerRequest(client);
            client.send(request,
                    new HttpClient.ResponseCallback<T>() {
                        @Override
                        public void onResponse(T result) {
                            // Frees the pending entry first, even when nobody is listening.
                            cancelRequest(requestId);
                            if (callback != null) {
                                int errCode = result.getCode();
                                // Only code 0 counts as success; the parsed object is passed on
                                // either way.
                                boolean success = (errCode == 0);
                                callback.onResult(success, errCode, result);
                            }
                        }
                    });
            return requestId;
        } catch (Exception ex) {
            if (callback != null) {
                notifyError(ex, callback);
            } else {
                Logger.logException(ex);
            }
            return "";
        }
    }

    /**
     * Removes the entry first and then stops the client, so a second cancel of the same id finds
     * nothing. Empty ids, such as the "" returned after a failure, are ignored.
     */
    public void cancelRequest(String requestId) {
        if (StringUtils.isEmpty(requestId)) {
            return;
        }
        HttpClient client = pendingRequests.remove(requestId);
        if (client != null) {
            client.stop();
        }
    }

    /**
     * Ids are millisecond timestamps in string form, and an id becomes free again once
     * cancelRequest removes it.
     */
    private String registerRequest(HttpClient client) {
        // Two requests in one millisecond get the next free id, so one's answer does not cancel the other.
        long id = System.currentTimeMillis();
        // putIfAbsent claims the id atomically. For example, with "5000" already held, a second
        // request in that millisecond fails on 5000 and takes "5001".
        while (pendingRequests.putIfAbsent(String.valueOf(id), client) != null) {
            id++;
        }
        return String.valueOf(id);
    }


    // 错误码：102001 参数错误，102002 状态错误，102003 其他异常
    private void notifyError(final Exception ex, final ApiCallback<?> callback) {
        // Logs every error, even when there is no callback to notify.
        Logger.logException(ex);
        final int errCode;
        // IllegalArgumentException comes from the parameter checks inside try blocks and
        // IllegalStateException from checkInitialized and checkAuthAndInit; any other exception,
        // such as one thrown by a request setter, gets 102003.
        if (ex instanceof IllegalArgumentException) {
            errCode = 102001;
        } else if (ex instanceof IllegalStateException) {
            errCode = 102002;
        } else {
            errCode = 102003;
        }
        if (callback != null) {
            // Posted rather than called, so the callback runs later on the main thread, after the
            // method has already returned "". The payload is null for all three codes.
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(false, errCode, null);
                        }
                    });
        }
    }
}
