/*
 * Drives a paged list screen: a subclass supplies the ListRequest, the layout ids and a
 * DataAdapter, and this class wires pull-to-refresh, load-more and the empty view around the
 * shared items list. A pull or autoRefresh calls loadData(false) to fetch the first page, while
 * the load-more footer calls loadData(true) to fetch the next one. Both results come back through
 * onLoaded and showItems, which clear or append items and notify the adapter. The presenter exists
 * only between onAttach and onDetach. The first setAdapter call fills the list from ListCache, and
 * onPause writes it back.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.user.UserInfo;
import app.platform.client.data.cache.ListCache;
import app.net.request.DeleteRequest;
import app.net.request.ListRequest;
import app.net.request.bean.Entity;
import app.platform.client.data.stats.StatsManager;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import sdk.cloud.common.log.Logger;
import com.belvilor.smartpark.utils.DensityUtils;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.app.core.base.BaseFragment;
import com.belvilor.app.view.loadmore.LoadMoreHandler;
import com.belvilor.app.view.loadmore.LoadMoreLayout;
import com.belvilor.app.view.loadmore.LoadMoreView;
import com.belvilor.smartpark.widget.view.EmptyView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取列表的抽象Fragment
 * 
 * @param <T> 实体类
 * @param <V> 列表类型，用于区分ListView或GridView
 */
public abstract class BaseListFragment<T extends Entity, V extends AbsListView>
        extends BaseFragment implements ListRequest.ListCallback<T>, Reloadable {

    /**
     * Bundle keys for the first visible row and the cache expiry time; onSaveInstanceState writes
     * them and onCreateView reads them back.
     */
    private static final String KEY_FIRST_POS = "state_first_pos";
    private static final String KEY_CACHE_TIME = "state_cache_time";

    /**
     * Request codes for child screens; onActivityResult acts only on REQUEST_CODE_EDIT.
     */
    protected static final int REQUEST_CODE_ADD = 0x711;
    protected static final int REQUEST_CODE_EDIT = 0x712;

    /**
     * Intent extra holding the JSON of a new entity, which prependItem reads.
     */
    public static final String EXTRA_BEAN = "extra_bean";

    /**
     * Assigned by setAdapter; while it is null, reload does nothing.
     */
    private DataAdapter adapter = null;

    /**
     * Created in onAttach and cleared in onDetach; loadData, saveCache and loadFromCache do
     * nothing while it is null.
     */
    private ListRequest<T> presenter = null;

    /**
     * Backing list for the adapter. DataAdapter reads it directly, so any change here shows on the
     * next reload.
     */
    protected List<T> items = new ArrayList<T>();

    private PtrFrameLayout refreshLayout;
    private PtrHandler refreshHandler;

    private LoadMoreView loadMoreView;

    private EmptyView emptyView;
    protected V listView;

    /**
     * When false, the pull gesture is refused and autoRefresh loads without showing the header.
     */
    private boolean refreshEnabled = true;

    // 是否为加载更多（true时追加数据，不清空列表）
    private boolean isRefreshing = false;

    // 是否正在加载数据中
    private boolean isLoading = false;

    // 是否已加载过数据，决定是否保存缓存
    private boolean dataLoaded = false;

    // 缓存前item位置
    private int firstVisiblePos = 0;

    /**
     * Holds the cached page and its expiry time, which refreshIfStale also uses to judge
     * staleness.
     */
    private ListCache cache = new ListCache();

    public BaseListFragment() {
        super();

        // A pull always reloads from the first page.
        refreshHandler = new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when refresh is enabled and the list is already scrolled to
                // its top.
                return refreshEnabled
                        && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        };
    }

    /**
     * 请求数据时，获取列表最后item标识
     */
    private String lastItemId() {
        // An empty list gives an empty id; otherwise the last item's id marks where the next page
        // starts.
        if (items.isEmpty()) {
            return "";
        }

        return items.get(items.size() - 1).getId();
    }

    protected void requestRefresh() {
        // loadData routes every append load here, so overriding this changes how load-more
        // requests are made.
        presenter.loadMore();
    }

    /**
     * 自动下拉状态并刷新列表
     */
    public void autoRefresh() {
        // Runs after 100 ms. With pulling enabled, the frame shows its header and starts the
        // refresh through refreshHandler. Otherwise the handler is called directly, so the data
        // still loads.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshEnabled) {
                    refreshLayout.autoRefresh(false);
                } else {
                    refreshHandler.onRefreshBegin(refreshLayout);
                }
            }
        }, 100);
    }

    /**
     * 保存缓存
     */
    protected void saveCache() {
        Logger.trace();

        // Writes only after dataLoaded has been set. The key from getCacheKey is empty when no
        // user is logged in.
        if (presenter != null && dataLoaded) {
            cache.save(getCacheKey(), items);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only edit results are handled. The returned intent carries the entity JSON under "data"
        // and may carry a "type" extra.
        if (requestCode == REQUEST_CODE_EDIT) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                updateItemFromIntent(data);
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The presenter reports to this fragment through ListCallback, so onLoaded runs for each
        // result.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setCallback(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.trace();

        // 恢复保存的列表位置和缓存时间
        if (savedInstanceState != null) {
            // Restoring the expiry time lets refreshIfStale measure staleness against the time
            // saved before recreation.
            firstVisiblePos = savedInstanceState.getInt(KEY_FIRST_POS);
            cache.setExpireTime(savedInstanceState.getLong(KEY_CACHE_TIME));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * cancel the adapter's loader when the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        // Stops any running delete request while the views go away.
        if (adapter != null) {
            adapter.cancelLoader();
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (presenter != null) {
            // Once the presenter is stopped and dropped, later loadData, saveCache and
            // loadFromCache calls return without doing anything.
            presenter.stop();
            presenter = null;
        }

        if (adapter != null) {
            adapter.cancelLoader();
        }

        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The cache is written on every pause, and the first visible row is kept for
        // refreshIfAtTop.
        saveCache();

        firstVisiblePos = listView.getFirstVisiblePosition();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (listView != null) {
            long timeSave = System.currentTimeMillis();
            // The expiry is moved one hour ahead only if it has already passed. For example,
            // saving at 10 000 ms with an expiry of 5 000 ms stores 3 610 000 ms.
            if (cache.getExpireTime() < timeSave) {
                cache.setExpireTime(timeSave + 60 * 60 * 1000);
            }

            firstVisiblePos = listView.getFirstVisiblePosition();

            outState.putInt(KEY_FIRST_POS, firstVisiblePos);
            outState.putLong(KEY_CACHE_TIME, cache.getExpireTime());
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        refreshIfStale();
    }

    /**
     * 刷新前检测item列表位置<br>
     * 滑动到顶部位置，才重新加载数据，否则不进行刷新
     */
    public void refreshIfAtTop() {
        // Reloads only when the list was last at its top; otherwise nothing is loaded.
        if (firstVisiblePos == 0) {
            autoRefresh();
        }
    }

    /**
     * 获取缓存key<br>
     * 区分不同用户
     *
     */
    protected String getCacheKey() {
        // The key needs a user with a non-empty id but appends the user name; for example, URL
        // "/list" and user name "u1" give "/listu1". With no user, the key is empty.
        String url = presenter.getUrl();
        UserInfo loginer = UserSession.getCurrentUser();
        String uid = "";

        if (loginer != null && !StringUtils.isEmpty(loginer.getId())) {
            uid = loginer.getUserName();
        } else {
            return "";
        }

        return StringUtils.nullToEmpty(url).concat(uid);
    }

    protected void refreshIfStale() {
        // Reloads when the list is empty or when the time now is more than 15 s past the stored
        // expiry.
        long timeNow = System.currentTimeMillis();

        // 缓存时间15s
        if (items.isEmpty() || timeNow - cache.getExpireTime() > 15 * 1000) {
            // Each reload moves the expiry one hour ahead. For example, a reload at time t sets
            // t+3 600 000, so the next check reloads only after t+3 615 000 ms unless the list is
            // empty.
            cache.setExpireTime(timeNow + 60 * 60 * 1000);
            refreshIfAtTop();
        }
    }

    /**
     * 从缓存加载数据
     */
    protected void loadFromCache() {
        Logger.trace();

        if (presenter == null) {
            return;
        }

        // Cached entries are read with the presenter's type; a null result leaves the list
        // unchanged.
        List<T> caches = (List<T>) cache.load(getCacheKey(),
                presenter.getType());
        if (caches != null) {
            showItems(caches);
            // The last cached id tells the presenter where the next page starts, so load-more
            // continues after the cached items.
            presenter.setLastId(lastItemId());

            // 缓存列表为空时也视为已加载
            dataLoaded = items.isEmpty();
        }
    }

    @Override
    public void onLoaded(int body, List<T> list) {
        // The loading flag is cleared first, so both success and error allow the next loadData.
        isLoading = false;

        emptyView.stopLoading();

        refreshLayout.refreshComplete();

        // A body of 0 means success. Any other value is passed to handleError as an error code
        // and, during load-more, is also shown in the footer.
        if (body == 0) {
            showItems(list);
            dataLoaded = true;

            // 记录主动刷新
            if (!isRefreshing) {
                // Only first-page loads are recorded as refreshes; appended pages are not counted.
                StatsManager.getInstance().recordRefresh(getPageName());
            }
        } else {
            if (isRefreshing) {
                loadMoreView.loadMoreError(body, "");
            }

            handleError(body);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(View parent) {
        // The layout must contain these ids, and the found list view is cast to V. The hooks then
        // run in a fixed order, with setupListView last so that it can attach the empty view found
        // here.
        super.initView(parent);
        
        // 加载列表，根据listview里Id值来加载
        emptyView = (EmptyView) parent.findViewById(R.id.view_empty);
        listView = (V) parent.findViewById(R.id.list_view);
        refreshLayout = (PtrFrameLayout) parent
                .findViewById(R.id.layout_ptr_frame);
        loadMoreView = (LoadMoreView) parent
                .findViewById(R.id.container_load_more);

        // 加载数据值前置处理
        onEmptyViewReady(emptyView);

        // 设置下拉列表
        setupRefresh(refreshLayout);

        // 设置加载更多数据
        setupLoadMore(loadMoreView);

        // 设置数据列表
        setupListView(listView);
    }

    /**
     * 是否加载更多数据
     */
    public void setLoadMoreEnabled(boolean enable) {
        // Enabling installs the default footer, whose handler calls loadData(true). Disabling
        // removes the footer view and both handlers.
        if (enable) {
            loadMoreView.useDefaultFooter();

            loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreLayout loadmoreLayout) {
                   loadData(true);
                }
            });
        } else {
            loadMoreView.setLoadMoreView(null);
            loadMoreView.setLoadMoreHandler(null);
            loadMoreView.setLoadMoreUIHandler(null);
        }
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    /**
     * 根据标识获取实体类
     */
    public T findItemById(String id) {
        // Empty ids never match; otherwise the first item with an equal id is returned, or null if
        // none matches.
        if (StringUtils.isEmpty(id)) {
            return null;
        }

        for (T item : items) {
            if (StringUtils.equals(item.getId(), id)) {
                return item;
            }
        }

        return null;
    }

    protected void setupRefresh(PtrFrameLayout frame) {
        DensityUtils.setupPtrHeader(getActivity(), frame);
        frame.setPtrHandler(refreshHandler);

    }

    protected void setupLoadMore(LoadMoreView loadMoreView) {
        // Load-more starts by itself when the footer is reached.
        loadMoreView.setAutoLoadMore(true);
        setLoadMoreEnabled(true);
    }

    /**
     * 替换实体类数据
     */
    public boolean replaceItem(T item) {
        // Replaces the item at the same index, so the order is kept. Returns false for a null
        // item, an empty list or no id match. The adapter is not notified here; callers call
        // reload.
        if (item == null || items.isEmpty()) {
            return false;
        }

        int i;
        for (i = 0; i < items.size(); i++) {
            if (StringUtils.equals(items.get(i).getId(), item.getId())) {
                break;
            }
        }

        if (i == items.size()) {
            return false;
        }

        items.remove(i);
        items.add(i, item);

        return true;
    }

    /**
     * 设置数据列表属性
     */
    protected void setupListView(V listView) {
        // The empty view is shown whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemClickInfo info = new ItemClickInfo();
                info.id = id;
                info.position = position;
                info.view = view;
                info.parent = parent;

                Adapter adapter = parent.getAdapter();

                try {
                    // For the header grid, the item is looked up through the fragment's own
                    // DataAdapter rather than the parent's adapter. The position is passed on
                    // unchanged in both cases.
                    if (BaseListFragment.this.listView instanceof GridViewWithHeaderAndFooter) {
                        onItemClick2((T) BaseListFragment.this.adapter.getItem(position), info);
                    } else {
                        onItemClick2((T) adapter.getItem(position), info);
                    }
                } catch (ClassCastException e) {
                    // An item of the wrong type is logged, and the click is dropped.
                    Logger.error(e);
                }
            }
        });
    }

    protected void startPresenter(ListRequest<T> presenter) {
        // Sends the first-page request; subclasses can override this to change how it starts.
        presenter.send();
    }

    /**
     * 返回是否为加载更多
     */
    protected boolean appendItems(List<T> list) {
        // A first-page load restarts paging at index 0 and drops the old items; load-more keeps
        // them.
        if (!isRefreshing) {
            setPageIndex(0);
            items.clear();
        }

        items.addAll(list);

        // Fewer than 20 items in total shows the no-more footer, for example after a first page of
        // 12.
        if (items.size() < 20) {
            loadMoreView.showNoMore();
        }

        return isRefreshing;
    }

    /**
     * single state for just one data-loading task.
     */
    public final void loadData(boolean refresh) {
        // Ignored while a load is running or after detach; onLoaded clears isLoading again.
        // Passing true appends the next page through requestRefresh, and false reloads from the
        // start.
        if (!isLoading && presenter != null) {
            isLoading = true;

            isRefreshing = refresh;
            if (isRefreshing) {
                requestRefresh();
            } else {
                startPresenter(presenter);
            }
        }
    }

    protected abstract void onItemClick2(T item, ItemClickInfo info);

    protected void onEmptyViewReady(EmptyView emptyView) {
        // do nothing
    }

    public abstract View inflateHeader(int headerLayoutId);

    /**
     * A page of 20 or more items is treated as having more to load.
     */
    protected boolean hasMore(int size) {
        return size >= 20;
    }

    /**
     * 根据传入的Intent新增列表数据
     */
    protected void prependItem(Intent data, T item) {
        // The item is filled from the EXTRA_BEAN JSON and inserted first; a null intent adds
        // nothing. The adapter is not notified here.
        if (data != null) {
            String json = data.getStringExtra(EXTRA_BEAN);

            item.fromJson(json);

            items.add(0, item);

            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * 显示列表数据
     */
    private void showItems(List<T> list) {
        // For example, 12 items call loadMoreFinish(false, false), 0 items call
        // loadMoreFinish(true, false), and 20 items call loadMoreFinish(false, true).
        int size = CollectionUtils.size(list);

        loadMoreView.loadMoreFinish(size == 0, hasMore(size));

        appendItems(list);

        reload();
    }

    protected abstract ListRequest<T> createPresenter();

    @Override
    public void reload() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * remove item from the list.
     */
    public void removeItem(T item) {
        if (item == null) {
            return;
        }

        // Items are removed by equals. Setting dataLoaded makes the next saveCache store the
        // shortened list.
        items.remove(item);

        reload();

        dataLoaded = true;
    }

    @SuppressWarnings("unchecked")
    protected void updateItemFromIntent(Intent data) {
        // The entity class is taken from the first item, so an empty list returns early.
        if (items.isEmpty()) {
            return;
        }

        T obj = (T) CollectionUtils.newInstance(items.get(0).getClass());
        obj.fromJson(data.getStringExtra("data"));

        int actionType = data.getIntExtra("type", 0);

        // A type of -1 removes the item with the returned id; any other value replaces the item by
        // id.
        if (actionType == -1) {
            removeItem(findItemById(obj.getId()));
        } else {
            replaceItem(obj);
        }

        reload();
    }

    /**
     * 设置listview列表适配器
     */
    public void setAdapter(DataAdapter adapter) {
        Logger.trace();

        // 加载缓存
        if (this.adapter == null) {
            // Only the first adapter triggers the cache load, and it runs while this.adapter is
            // still null. Because of that, the reload inside showItems does nothing, and the
            // notify below displays the cached items.
            loadFromCache();
        }

        this.adapter = adapter;

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * item点击事件
     */
    protected class ItemClickInfo {

        public AdapterView<?> parent;
        public View view;
        public int position;
        public long id;
    }

    /**
     * Base adapter over items that also deletes a single entry: confirmDelete asks the user,
     * requestPage sends the request, and the callback removes the item on success.
     */
    protected abstract class DataAdapter extends BaseAdapter {

        private DeleteRequest.DeleteCallback loaderCallback = new DeleteRequest.DeleteCallback() {

            @Override
            public void onDeleted(int body) {
                hideProgress();

                // On success, removes the item whose id was stored in cursorId when the request
                // was sent.
                if (body == 0) {
                    removeItem(findItemById(cursorId));
                } else {
                    handleError(body);
                }
            }
        };

        private DeleteRequest loader = null;

        private String cursorId;// 就是记录一个ID，方便删除某个item

        // 删除请求，由子类提供
        protected DeleteRequest createLoader() {
            // requestPage calls request on the returned value, so subclasses that delete items
            // return a loader here.
            Logger.warn("you should override this method to return a new handler."); //$NON-NLS-1$
            return null;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        private void requestPage(T item) {
            // A null item reuses the id recorded for the previous delete.
            if (item != null) {
                cursorId = item.getId();
            }

            // The loader is created once and its callback registered once; later deletes reuse it
            // until cancelLoader runs.
            if (loader == null) {
                loader = createLoader();
                loader.request(loaderCallback);
            }

            showProgress(R.string.common_requesting);
            loader.handleDelete(cursorId);
        }

        @Override
        public T getItem(int postion) {
            // An out-of-range position returns null instead of throwing.
            if (postion >= 0 && postion < items.size()) {
                return items.get(postion);
            }

            return null;
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        protected void confirmDelete(final T item) {
            showConfirmDialog(R.string.common_btn_delete_tip, new DialogActionListener() {
                @Override
                public void onCancel(Dialog dialog) {
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    requestPage(item);
                }
            });
        }

        protected void cancelLoader() {
            Logger.trace();

            if (loader != null) {
                // Clearing the field lets the next delete create a new loader.
                loader.stop();
                loader = null;
            }
        }

    }
}
