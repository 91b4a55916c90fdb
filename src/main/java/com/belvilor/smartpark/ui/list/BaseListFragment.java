/*
 * Shows a paged list of alarm records loaded through an AlarmPresenter, with pull-to-refresh and a
 * load-more footer. Pull-to-refresh calls loadData(false), which clears dataList and asks for the
 * first time range. The footer calls loadData(true), which asks for the next page numbered by
 * getPageCount. The fragment registers itself as the presenter's listener, so replies arrive in
 * onResult. onResult appends rows, updates the footer, and chains queryNextRange while the
 * presenter still lists unqueried time ranges and the batch was short. The loading flag keeps a
 * single request outstanding. Subclasses supply the presenter, the layout, a ListAdapter reading
 * dataList, and the click handling.
 */
package com.belvilor.smartpark.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvilor.smartpark.DisplayConstants;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.AlarmPresenter;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.ControlStateUtil;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.NetworkUtils;
import com.belvilor.smartpark.widget.loadmore.LoadMoreContainer;
import com.belvilor.smartpark.widget.loadmore.LoadMoreHandler;
import com.belvilor.smartpark.widget.loadmore.LoadMoreState;
import com.belvilor.smartpark.widget.view.EmptyView;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;
import app.alarm.query.AlarmInfo;
import app.alarm.query.AlarmListResponse;

import api.ApiCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类ListView
 *
 */
public abstract class BaseListFragment<T extends ApiModel, V extends AbsListView> extends
        LoadableFragment implements AbsListView.OnScrollListener, ApiCallback<AlarmListResponse> {

    private PtrHandler ptrHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A refresh may start only when enabled and when listView, rather than the content
            // view passed in, is scrolled to its top.
            return pullToRefreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadData(false);
        }
    };

    protected AlarmPresenter presenter;

    protected List<AlarmInfo> dataList = new ArrayList<>();

    protected ListAdapter adapter;

    private EmptyView emptyView;

    protected V listView;

    protected PtrFrameLayout ptrFrame;

    private LoadMoreContainer loadMoreView;

    private boolean pullToRefreshEnabled = true;

    protected boolean isLoadingMore = false;

    /**
     * Set when onShow runs before a presenter exists; onCreateView then starts the deferred
     * refresh once the views are in place.
     */
    private boolean pendingLoad = false;

    private boolean loading = false;

    /**
     * Lets onShow skip the automatic refresh on the first show only.
     */
    private boolean firstResume = true;

    /**
     * Rows in dataList before the time range now being read: pages count within one range.
     */
    private int rangeStart = 0;


    /**
     * 获取页数
     */
    private int getPageCount() {

        // Pages are numbered from 1 within the current range. With a page size of 20 and 40 rows
        // loaded since rangeStart, 40 % 20 is 0, so 40 / 20 + 1 gives page 3; with no rows in the
        // range the result is 1.
        int count = dataList.size() - rangeStart;
        if (count <= 0) {
            return 1;
        }

        int pages = count % DisplayConstants.MAX_RETRY_COUNT > 0 ? count
                / DisplayConstants.MAX_RETRY_COUNT + 2 : count
                / DisplayConstants.MAX_RETRY_COUNT + 1;
        return pages;
    }

    public String getEmptyText() {
        return getString(R.string.view_empty_no_data);
    }

    /**
     * 请求分页数据
     */
    protected void requestPage() {
        presenter.queryPage(getPageCount(), DisplayConstants.MAX_RETRY_COUNT);// 参考：getPageCount()
    }

    protected void requestFirstPage() {
        presenter.queryNextRange(DisplayConstants.MAX_RETRY_COUNT);
    }

    /**
     * 添加数据至dataList
     */
    protected void addItems(List<AlarmInfo> items) {
        dataList.addAll(items);
    }

    /**
     * 加载数据
     */
    public final void loadData(boolean loadMore) {

        // Drops the call while a reply is outstanding, which stops a refresh and a load-more from
        // overlapping.
        if (loading) {
            return;
        }

        // Without a presenter no request can be made, and loading stays false.
        if (presenter == null) {
            return;
        }

        loading = true;

        isLoadingMore = loadMore;
        if (isLoadingMore) {
            requestPage();
        } else {
            onVisibilityChanged(false);
            // Clears the rows and redraws at once so old data is not shown during the refresh;
            // resetting rangeStart makes paging restart at 1.
            dataList.clear();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            rangeStart = 0;
            requestFirstPage();
        }
    }


    /**
     * 判断返回数据是否是满页
     */
    protected boolean isFullPage(int itemCount) {
        return itemCount >= DisplayConstants.MAX_RETRY_COUNT;
    }


    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and wired here, before any view exists; loadData does nothing
        // until this has happened.
        presenter = createPresenter();

        if (presenter != null) {
            presenter.setListener(this);
        }
    }


    protected abstract AlarmPresenter createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = createView(inflater, container);

        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        listView = (V) view.findViewById(R.id.list_view);
        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.layout_ptr_frame);
        loadMoreView = (LoadMoreContainer) view.findViewById(R.id.container_load_more);

        // ptrFrame, loadMoreView and listView are set up here, after the views are found;
        // autoRefresh, setLoadMoreEnabled and setAdapter all rely on them.
        setupPtr(ptrFrame);
        setupLoadMore(loadMoreView);
        setupListView(listView);

        if (pendingLoad) {
            pendingLoad = false;
            autoRefresh();
        }
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onShow() {
        super.onShow();

        // A refresh runs only when no rows are loaded, and never on the first show.
        if (presenter == null) {
            pendingLoad = true;
        } else if (dataList.isEmpty()) {
            // 首次显示时不自动刷新
            if (firstResume) {
                firstResume = false;
            } else {
                autoRefresh();
            }
        }
    }

    public void autoRefresh() {
        // The 100 ms delay runs the refresh after the current layout pass; with pull-to-refresh
        // on, the frame shows its header and starts the refresh, otherwise onRefreshBegin is
        // called directly and runs loadData(false).
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pullToRefreshEnabled) {
                    ptrFrame.autoRefresh(false);
                } else {
                    ptrHandler.onRefreshBegin(ptrFrame);
                }
            }
        }, 100L);
    }


    public void hideEmptyView() {
        if (emptyView != null) {
            // Fills the empty view with text and icon and makes it visible, then drops the
            // reference, so only the first call after onCreateView has any effect.
            emptyView.setContent(getEmptyText(), getEmptyIconRes()).setVisibility(View.VISIBLE);

            emptyView = null;
        }
    }

    public int getEmptyIconRes() {
        return R.drawable.ic_empty_image;
    }

    public void setLoadMoreEnabled(boolean enable) {
        if (enable) {
            // When enabled, scrolling to the footer calls loadData(true); when disabled, the
            // footer view and both handlers are removed.
            loadMoreView.setupDefaultFooter();
            loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreState state) {
                    loadData(true);
                }
            });
        } else {
            loadMoreView.setLoadMoreView(null);
            loadMoreView.setLoadMoreHandler(null);
            loadMoreView.setLoadMoreUIHandler(null);
        }
    }

    /**
     * 请求执行后的回调
     */
    @Override
    public void onResult(boolean isSuccess, int responseCode, AlarmListResponse responseData) {

        List<AlarmInfo> datas = responseData.getAlarms();

        // Cleared first so a chained range request below can set it again, and a later load can
        // start otherwise.
        loading = false;

        hideEmptyView();
        if (isSuccess) {
            int itemCount = NetworkUtils.countOf(datas);
            if (itemCount == 0) {
                // An empty batch while time ranges remain starts the next range. rangeStart is
                // moved to the current row count so getPageCount restarts at 1 for that range. The
                // refresh header stays open because isLoadingMore is true.
                if (presenter.getAlarmTimes().size() > 0) {
                    // 无数据但仍有时间段未查询
                    isLoadingMore = true;
                    loading = true;
                    rangeStart = dataList.size();
                    presenter.queryNextRange(DisplayConstants.MAX_RETRY_COUNT);
                } else {
                    isLoadingMore = false;
                    // With no rows and no ranges left, isFullPage(0) is false and nothing is
                    // appended.
                    loadMoreView.finishLoadMore(true, isFullPage(itemCount));
                    addItems(datas);

                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }

                }
            } else if (itemCount < DisplayConstants.MAX_RETRY_COUNT) {

                // A short batch is appended; if ranges remain, the next one is requested straight
                // away to fill the page.
                loadMoreView.finishLoadMore(false, isFullPage(DisplayConstants.MAX_RETRY_COUNT));
                addItems(datas);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }

                if (presenter.getAlarmTimes().size() > 0) {
                    // 当前满足条件警报记录可能不够一页，但是还有时间未查询
                    isLoadingMore = true;
                    loading = true;
                    rangeStart = dataList.size();
                    presenter.queryNextRange(DisplayConstants.MAX_RETRY_COUNT);
                } else {
                    isLoadingMore = false;
                }
            } else {
                // A full batch means more pages may follow in this range, so only the footer is
                // updated.
                isLoadingMore = false;
                loadMoreView.finishLoadMore(false, isFullPage(itemCount));
                addItems(datas);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The refresh header closes only when no chained range request is still pending.
            if (!isLoadingMore) {
                ptrFrame.refreshComplete();
            }
            ControlStateUtil.setState(6001, true);
        } else {
            // Failure shows an error in the footer only for load-more requests; the toast and the
            // closing of the refresh header happen in both cases.
            if (isLoadingMore) {
                loadMoreView.showLoadMoreError(String.valueOf(responseCode), responseData.getResultDesc());
            }
            showToast(responseCode);
            ptrFrame.refreshComplete();
        }
    }
    
    
    /**
     * 搜索key
     */
    public AlarmInfo findItemByKey(String key) {
        // An empty key returns null; otherwise the first row whose alarm id equals the key is
        // returned after a linear scan.
        if(StringUtils.isEmpty(key)){
            return null;
        }
        
        for(AlarmInfo alarm : dataList){
            if(StringUtils.isEqual(alarm.getAlarmId(), key)){
                return alarm;
            }
        }
        
        return null;
    }


    protected void setupPtr(PtrFrameLayout ptrFrame) {
        DensityUtils.setupPtrHeader(getActivity(), ptrFrame);
        ptrFrame.setPtrHandler(ptrHandler);
    }


    protected void setupLoadMore(LoadMoreContainer loadMoreContainer) {
        // Auto load-more lets the footer request the next page as the list reaches its end; this
        // fragment is also the scroll listener.
        loadMoreContainer.setAutoLoadMore(true);
        setLoadMoreEnabled(true);
        loadMoreContainer.setOnScrollListener(this);
    }


    protected void setupListView(V listView) {
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView click positions include header rows, so they are shifted to dataList
                // indexes; with one header, a click at position 3 becomes index 2.
                if (BaseListFragment.this.listView instanceof ListView) {
                    int temp = position - ((ListView) BaseListFragment.this.listView).getHeaderViewsCount();
                    position = temp;
                }
                ItemClickInfo info = new ItemClickInfo();
                info.id = id;
                info.position = position;
                info.view = view;
                info.parent = parent;

                Adapter adapter = parent.getAdapter();
                try {
                    // When the view's adapter is not a BaseAdapter, such as a ListView's
                    // header-wrapping adapter, the item comes from this fragment's adapter at the
                    // adjusted position.
                    if (adapter instanceof BaseAdapter) {
                        BaseListFragment.this.onItemClick(((AlarmInfo) adapter.getItem(position)), info);
                    } else {
                        BaseListFragment.this.onItemClick(BaseListFragment.this.adapter.getItem(position), info);
                    }
                } catch (ClassCastException e) {
                    Logger.logException(e);
                }
            }
        });
    }


    /**
     * Needs listView, so it can be called only after onCreateView.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    protected abstract void onItemClick(AlarmInfo item, ItemClickInfo info);


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Reads dataList directly, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    public abstract class ListAdapter extends BaseAdapter {

        protected ListAdapter() {
        }

        /**
         * Called from onDestroyView; the base version only logs a trace.
         */
        protected void release() {
            Logger.trace();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public AlarmInfo getItem(int position) {
            // Out-of-range positions, including negative ones, return null.
            if (0 <= position && position < dataList.size()) {
                return dataList.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public abstract View createHeaderView(int resId);

    /**
     * Carries the click arguments to onItemClick; position has already been adjusted for ListView
     * headers.
     */
    public class ItemClickInfo {
        public long id;

        public int position;

        public View view;

        public AdapterView<?> parent;

        protected ItemClickInfo() {
        }
    }

}
