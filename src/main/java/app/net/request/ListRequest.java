package app.net.request;

import com.belvilor.smartpark.manager.app.MainExecutor;
import app.net.request.bean.Entity;
import app.net.request.bean.PageBody;
import app.net.request.bean.ResponseBean;

import com.belvilor.app.view.recycler.PagedLoader;

import app.net.model.ApiModel;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>common list request.</p>
 *
 */
public abstract class ListRequest<T extends Entity> extends BaseRequest implements PagedLoader {

    public interface ListCallback<T> {
        void onLoaded(int code, List<T> items);
    }

    public interface PagedCallback<T> {
        void onPage(int code, List<T> items, boolean hasMore);
    }

    /**
     * items loaded list.
     */
    private List<T> items;

    /**
     * last tid to load more.
     */
    private String lastId;

    /**
     * page load callback.
     */
    private PagedCallback<T> pagedCallback;

    /**
     * callback for this request.
     */
    private ListCallback<T> callback;

    /**
     * loading flag.
     */
    private boolean loading = false;

    /**
     * generic type.
     */
    private Class<T> type;

    /**
     * key for {@link List} json object in the reply.
     */
    private String listKey;

    public ListRequest(String url, Class<T> type, String listKey) {
        this(url, type, listKey, true);
    }

    public ListRequest(String url, Class<T> type, String listKey, boolean useCache) {
        super(url, useCache);
        this.type = type;
        this.listKey = listKey;
    }

    @Override
    public int getCount() {
        // Builds a throwaway first-page body only to read its page size, so a subclass that sets
        // the size in buildRequest controls the count.
        PageBody request = buildRequest("");
        return request.getPageSize();
    }

    public void setLastId(String id) {
        lastId = id;
    }

    @Override
    public void loadMore() {
        // While lastId is null or empty, loadPage sends nothing and reports an empty list.
        loadPage(lastId);
    }

    /**
     * <p>load items by specified tid.</p>
     *
     * @param tid String
     */
    public void loadPage(String tid) {
        // loading doubles as the hasMore flag passed to onPage. It stays true after a paged
        // request, and send() resets it to false.
        loading = true;
        if (StringUtils.isEmpty(tid)) {
            // An empty tid sends no request. Callbacks get an empty list with code 0 and hasMore
            // false, while the stored items and lastId stay untouched.
            replaceItems(new ArrayList<T>());
        } else {
            request(getUrl(), buildRequest(tid));
        }
    }

    @Override
    public void refresh() {
        send();
    }

    /**
     * <p>send a list request.</p>
     * <p>create a temp request and use member do callback.</p>
     */
    @Override
    public void send() {
        // The first page always reports hasMore as false to a PagedCallback.
        loading = false;
        request(getUrl(), buildRequest(""));
    }

    /**
     * <p>parse items using the item type.</p>
     *
     * @param array JSONArray
     * @return List<T>
     */
    public List<T> parseItems(JSONArray array) {
        return ApiModel.parseList(type, array);
    }

    /**
     * <p>build a special request bean for a page, this method can be overrided.</p>
     *
     * @param lastId String
     * @return PageBody
     */
    protected PageBody buildRequest(String lastId) {
        PageBody request = new PageBody();
        request.setLastId(lastId);
        return request;
    }

    @Override
    public final ApiModel parseBody(JSONObject msgBody) {
        // With no reply body at all, this method is not called and items keeps the previous page.
        if (msgBody == null) {
            items = new ArrayList<>();
            return null;
        }
        JSONArray contactsArray = msgBody.optJSONArray(listKey);
        // If this yields null, onResponse substitutes an empty list.
        items = parseItems(contactsArray);
        //don't need do something.
        return null;
    }

    /**
     * <p>bind loaded items.</p>
     */
    protected abstract void bindItems(List<T> items);

    /**
     * update last tid of this request.
     */
    private void updateLastId() {
        // An empty page leaves lastId unchanged, so a following loadMore asks for the same tid
        // again.
        if (CollectionUtils.sizeOf(items) > 0) {
            setLastId(items.get(items.size() - 1).getId());
        }
    }

    public Class<T> getType() {
        return type;
    }

    /**
     * dispatch code and result to callback.
     */
    public void notifyCallback(final int code, final List<T> items) {
        // Runs later on the callback executor and reads the callback fields at that time, so after
        // stop() nothing is delivered. hasMore is always false here.
        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A ListCallback takes precedence. pagedCallback is used only when no ListCallback
                // is set.
                if (callback != null) {
                    callback.onLoaded(code, items);
                } else if (pagedCallback != null) {
                    pagedCallback.onPage(code, items, false);
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * <p>replace items stored by this request.</p>
     *
     * @param items List<T>
     */
    public void replaceItems(List<T> items) {
        // Only reports the given list with code 0. The stored items and lastId are not changed.
        notifyCallback(0, items);
    }

    @Override
    public final void onResponse(ResponseBean response) {

        //ignore callback if no callback binded.
        if (null == callback && null == pagedCallback) {
            // With no callback, lastId is not advanced and bindItems is skipped.
            return;
        }

        if (null == items) {
            items = new ArrayList<T>();
        }

        // Takes the id of this page's last item as the tid for the next loadMore.
        updateLastId();

        //overrided by subclass implements.
        bindItems(items);

        //check error code, use loading flag indicate has more.
        if (null != callback) {
            callback.onLoaded(response.getHeader().getResultCode(), items);
        } else if (null != pagedCallback) {
            // hasMore is the loading flag: true after loadPage, false after send().
            pagedCallback.onPage(response.getHeader().getResultCode(), items, loading);
        }
    }

    public void setCallback(ListCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void stop() {
        this.callback = null;
        this.pagedCallback = null;
    }

    public void setPagedCallback(PagedCallback<T> callback) {
        this.pagedCallback = callback;
    }
}
