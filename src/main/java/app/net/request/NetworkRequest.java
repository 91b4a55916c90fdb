/*
 * Builds a RequestBean from a URL and body, sends it through HttpManager, and turns each reply or
 * failure into a ResponseBean for subclasses. request stores the bean, then either posts a 520
 * result to the main thread when the network is down or calls sendIfIdle. Replies arrive through
 * onJson and failures through onFailure. Both go through handleFailure, which clears the
 * requesting flag and passes to handleResponse, which calls parseBody and then onResponse. The
 * requesting flag and lastRequestTime are shared by the send path and the reply path.
 */
package app.net.request;

import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.manager.app.MainExecutor;
import app.net.error.ErrorDispatcher;
import app.net.error.RequestCodes;
import app.net.request.bean.EmptyBody;
import app.net.request.bean.RequestBean;
import app.net.request.bean.ResponseBean;
import sdk.cloud.common.log.Logger;

import app.net.model.ApiModel;
import framework.handler.JsonResponseHandler;
import framework.http.HttpManager;
import app.net.util.CollectionUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * <p>common request class.</p>
 *
 */
public abstract class NetworkRequest extends JsonResponseHandler {

    /**
     * send request bean.
     */
    private RequestBean requestBean;

    /**
     * whether to send through the cached channel.
     */
    private boolean useCache = false;

    /**
     * requesting flag to indicate do request once.
     */
    private boolean requesting = false;

    /**
     * last request time.
     */
    private long lastRequestTime;

    private HttpManager requestManager = HttpManager.getInstance();

    /**
     * The flag goes to the parent handler and is also kept here. setUseCache changes only this
     * copy, which is the one dispatch reads.
     */
    public NetworkRequest(boolean useCache) {
        super(useCache);
        this.useCache = useCache;
    }

    /**
     * parse the MsgBody of the response.
     */
    public abstract ApiModel parseBody(JSONObject json);

    /**
     * response handler.
     */
    public abstract void onResponse(ResponseBean response);

    /**
     * <p>dispatch response code and body to this request.</p>
     *
     * @param respCode int response code received.
     * @param body     JSONObject json body.
     */
    private void handleResponse(int respCode, JSONObject body) {

        Logger.debug("respCode is: " + respCode);

        ResponseBean response = new ResponseBean(body);

        // With a null body (offline, timeout) parseBody is skipped, so subclasses keep whatever
        // they parsed from an earlier reply.
        if (null != body) {
            response.setBody(parseBody(body.optJSONObject("MsgBody")));
        }

        int errorCode = response.getHeader().getResultCode();
        // A header code of -1 is replaced by the transport code: 0 becomes -1, HTTP 200 becomes 0,
        // and any other value such as 520 or 404 is kept as is.
        if (-1 == errorCode) {
            if (respCode == 0) {
                respCode = -1;
            } else if (respCode == HttpURLConnection.HTTP_OK) {
                respCode = 0;
            }
            response.getHeader().setResultCode(respCode);
        } else {
            //check overrided error mapper.
            int clientCode = ErrorDispatcher.getInstance().mapErrorCode(errorCode);
            // Other codes pass through the ErrorDispatcher mapper, which returns them unchanged
            // when no mapper is set.
            response.getHeader().setResultCode(clientCode);
        }

        onResponse(response);
    }

    /**
     * <p>build and send requests only in idle state.</p>
     */
    private void sendIfIdle() {

        //skip if the previous request is still recent.
        if (requesting && (System.currentTimeMillis() - lastRequestTime) < 60) {
            // requesting stays true until handleFailure clears it. A repeat call within 60 ms of a
            // successful dispatch is dropped, but after 60 ms another is sent even if no reply has
            // arrived.
            Logger.debug("doPost already in request");
            return;
        }

        // Only a dispatch result of 0 counts as sent. Any other value leaves requesting false, so
        // the next call tries again at once.
        requesting = dispatch() == 0;

        if (requesting) {
            lastRequestTime = System.currentTimeMillis();
        }
    }

    public RequestBean getRequestBean() {
        // Creates an empty bean when none was stored, for example if dispatch runs before any
        // request(...) call.
        if (null == requestBean) {
            Logger.warn("reqBean is null");
            requestBean = new RequestBean();
        }
        return requestBean;
    }

    protected int dispatch() {
        return useCache ? requestManager.sendWithCache(getRequestBean().encode(), this) : requestManager.send(getRequestBean().encode(), this);
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void request(String area) {
        request(area, new EmptyBody());
    }

    public void request(String area, ApiModel bodyModel) {
        RequestBean request = new RequestBean(area);
        request.setBody(bodyModel);
        request(request);
    }

    public void request(RequestBean requestBean) {
        // Stored before the network check because sendIfIdle reaches it through getRequestBean.
        this.requestBean = requestBean;

        //check network state first.
        if (!CollectionUtils.isNetworkAvailable(AppContextProvider.getInstance().getContext())) {
            MainExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main executor, so the 520 result arrives after request returns.
                    // It uses the same code that timeouts report.
                    handleResponse(520, null);
                }
            });
        } else {
            sendIfIdle();
        }
    }

    @Override
    protected void onJson(final int statusCode, JSONObject body) {
        Logger.debug("statusCode:" + statusCode);
        // JSON replies also go through handleFailure. This clears requesting and feeds statusCode
        // into the default-code logic of handleResponse.
        handleFailure(statusCode, null, body);
    }

    protected void onFailure(final int statusCode, IOException exception) {
        Logger.debug("statusCode:" + statusCode);
        handleFailure(statusCode, exception, null);
    }

    /**
     * <p>handle failed request.</p>
     *
     * @param statusCode        int
     * @param exception         Throwable
     * @param responseBodyBytes JSONObject
     */
    private void handleFailure(int statusCode, Throwable exception, JSONObject responseBodyBytes) {

        // Cleared first so that every reply or failure lets the next sendIfIdle through.
        requesting = false;

        // A 7101 status skips body parsing and the ErrorDispatcher mapper: an empty ResponseBean
        // carrying that code goes straight to onResponse.
        if (statusCode == RequestCodes.CODE_7101) {
            ResponseBean response = new ResponseBean();
            response.getHeader().setResultCode(statusCode);
            onResponse(response);
            return;
        }

        if (isTimeout(exception)) {
            // isTimeout has already reported 520, so returning here avoids a second onResponse.
            return;
        }

        handleResponse(statusCode, responseBodyBytes);
    }

    /**
     * <p>check whether is timeout error when handle failure.</p>
     *
     * @param exception Throwable
     * @return boolean
     */
    private boolean isTimeout(Throwable exception) {
        if (null == exception) {
            return false;
        }

        // ConnectException, InterruptedIOException (including socket timeouts), or any message
        // containing "timed out" all count as timeouts.
        if (exception instanceof ConnectException || exception instanceof InterruptedIOException ||
                (null != exception.getMessage() && exception.getMessage().contains("timed out"))) {
            Logger.debug("TIME_OUT");
            // Reports the timeout itself, so callers must not call handleResponse again when this
            // returns true.
            handleResponse(520, null);
            return true;
        }
        return false;
    }

}
