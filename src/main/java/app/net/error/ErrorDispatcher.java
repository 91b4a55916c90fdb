package app.net.error;

import android.content.Context;

import com.belvilor.smartpark.R;
import sdk.cloud.common.log.Logger;
import com.belvilor.smartpark.utils.ToastUtils;

import com.belvilor.app.core.base.BaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>unified handle request response error.</p>
 *
 */
public class ErrorDispatcher extends BaseComponent {

    /**
     * Optional. While it is null, mapErrorCode returns every code unchanged.
     */
    private ErrorCodeMapper errorMapper;

    /**
     * Listeners are asked in insertion order. Null listeners are never added.
     */
    private List<ErrorListener> listeners = new ArrayList<ErrorListener>();

    public static ErrorDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * <p>set a mapper to change the semantics of error code sent by the service.</p>
     *
     * @param mapper ErrorCodeMapper
     */
    public void setErrorMapper(ErrorCodeMapper mapper) {
        errorMapper = mapper;
    }

    /**
     * <p>add an error listener.</p>
     *
     * @param listener ErrorListener
     */
    public void addListener(ErrorListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * <p>map 'errorCode' to inner client error code.</p>
     *
     * @param errorCode int
     * @return int
     */
    public int mapErrorCode(int errorCode) {
        if (null == errorMapper) {
            return errorCode;
        }
         return errorMapper.mapCode(errorCode);
    }

    /**
     * <p>handle error is the same as {@link ErrorDispatcher#dispatchError(int, int)}.</p>
     * <p>this method will set functionId as 0.</p>
     *
     * @param errorCode int
     */
    public void handleError(int errorCode) {
        dispatchError(0, errorCode);
    }

    /**
     * <p>dispatch error code to {@link ErrorListener}s.</p>
     *
     * @param functionId int
     * @param errorCode int
     */
    public void dispatchError(int functionId, int errorCode) {

        Logger.info("functionId:", Integer.toString(functionId), " | errorCode: " + errorCode);

        // request timed out
        if (520 == errorCode) {
            // 520 always gets this toast and returns here, so listeners never see it.
            ToastUtils.showMessage(context, R.string.error_520_time_out);
            return;
        }

        boolean handled = false;
        for (ErrorListener listener : listeners) {
            // Stops at the first listener that returns true, so later listeners never see that
            // code.
            handled = listener.handle(functionId, errorCode);
            if (handled) {
                break;
            }
        }

        // An unhandled code 0 shows nothing. Any other unhandled code shows the common tip with
        // the number filled in.
        if (!handled && errorCode != 0) {
            Context context = this.context;
            ToastUtils.showText(context, context.getString(R.string.error_tip_common, errorCode));
        }

    }


    public interface ErrorListener {

        boolean handle(int functionId, int errorCode);

    }

    public interface ErrorCodeMapper {

        /**
         * <p>change error code sent by service.</p>
         *
         * @param errorCode int
         * @return int
         */
        int mapCode(int errorCode);

    }

    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, on the first getInstance call. Class
         * loading makes this happen once.
         */
        private static ErrorDispatcher INSTANCE = new ErrorDispatcher();
    }

}
