/*
 * Keeps a list of per-day items for one chosen camera and loads them one day at a time.
 * prepareDays builds the items newest first, in batches of DisplayConstants.MAX_RETRY_COUNT, with
 * each item one day older than the one before. loadData resets or extends that list, points
 * currentItem at selectedIndex and hands off to the subclass's loadPageData; loadNextDay then
 * moves to the next day until the list runs out. Pull-to-refresh restarts at the first day, the
 * footer appends another batch, and picking a different camera through CameraTreeFragment triggers
 * a full reload. All of these paths share items, selectedIndex, currentItem and the two loading
 * flags.
 */
package com.belvilor.smartpark.cameraselect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.DisplayConstants;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.widget.loadmore.LoadMoreHandler;
import com.belvilor.smartpark.widget.loadmore.LoadMoreContainer;
import com.belvilor.smartpark.widget.loadmore.LoadMoreState;
import com.belvilor.smartpark.widget.view.EmptyView;

import app.camera.Camera;

import sdk.cloud.common.log.Logger;

import app.net.util.CollectionUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class PagedListFragment<T> extends LoadableFragment {

    private static final int REQUEST_CHOOSE_CAMERA = 627;

    protected PtrFrameLayout refreshLayout;

    protected LoadMoreContainer loadMoreContainer;

    protected ListView listView;

    protected BaseAdapter adapter;

    /**
     * When true, prepareDays appends a batch instead of clearing the list, and loadData keeps
     * selectedIndex where it is.
     */
    protected boolean isLoadingMore = false;

    /**
     * Gates pull-to-refresh: loadData clears it and loadNextDay sets it once the index passes the
     * last item.
     */
    protected boolean isDataLoaded = false;

    protected List<T> items = new ArrayList<>();

    private CameraSearchFragment listPresenter;

    /**
     * The date for the next item to be created; it moves one day back for each item added, so a
     * load-more batch continues where the last one stopped.
     */
    protected Date startDate;

    protected T currentItem;

    protected TextView cameraNameView;

    protected Camera currentCamera;

    /**
     * Position of the day now loading; it also drives the list scroll and currentItem.
     */
    protected int selectedIndex;

    /**
     * Restarts at the first day without rebuilding items, so the dates stay as they were when the
     * list was last built.
     */
    protected void onRefresh() {
        selectedIndex = 0;
        currentItem = items.get(selectedIndex);
        loadPageData();
    }

    protected abstract boolean canLoadMore();

    /**
     * Steps to the next, older day and redraws the adapter so the new selection shows before its
     * data arrives.
     */
    protected void loadNextDay() {
        selectedIndex++;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        listView.smoothScrollToPosition(selectedIndex);

        int counts = CollectionUtils.size(items);
        // Reaching the size means every built day has been loaded; for example, with 3 items and
        // selectedIndex moving from 2 to 3, the else branch ends the loading cycle.
        if (selectedIndex != counts) {
            currentItem = items.get(selectedIndex);

            loadPageData();
        } else {
            // Tells the footer whether the list is empty and whether it holds at least one full
            // batch, then stops both the footer and the refresh spinners.
            loadMoreContainer.finishLoadMore(counts == 0, counts >= DisplayConstants.MAX_RETRY_COUNT);
            loadMoreContainer.stopLoading();
            refreshLayout.refreshComplete();

            isDataLoaded = true;
        }
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        // Without a camera passed in, falls back to the first cached device; the copy into an
        // ArrayList is what allows access by index.
        if (currentCamera == null && CollectionUtils.size(
                GroupCache.getInstance().getDevices()) != 0) {
            ArrayList<Camera> devices = new ArrayList<>(
                    GroupCache.getInstance().getDevices());
            currentCamera = devices.get(0);
        }
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        listView = view.findViewById(R.id.list_view);
        initListView();

        loadMoreContainer = view.findViewById(R.id.container_load_more);
        // With automatic load-more off, a new batch is requested only through the footer.
        loadMoreContainer.setAutoLoadMore(false);
        loadMoreContainer.setupDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState state) {
                // The subclass can refuse; otherwise the flag makes loadData append a batch and
                // keep the current index.
                if (!canLoadMore()) {
                    return;
                }
                isLoadingMore = true;

                loadData();
            }
        });

        refreshLayout = view.findViewById(R.id.layout_ptr_frame);
        DensityUtils.setupPtrHeader(getActivity(), refreshLayout);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only after the previous load cycle has finished and the list
                // is scrolled to its top.
                return isDataLoaded && PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        cameraNameView = view.findViewById(R.id.attence_camera_name);
        if (currentCamera != null) {
            cameraNameView.setVisibility(View.VISIBLE);
            cameraNameView.setText(currentCamera.getName());
        }

        view.findViewById(R.id.layout_choose_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The current id goes to the picker under the same key that onActivityResult reads
                // back.
                intent.putExtra("sel_cam_id", currentCamera.getId());
                PlaceHolderActivity.startForResult(PagedListFragment.this, CameraTreeFragment.class,
                        intent, REQUEST_CHOOSE_CAMERA);
            }
        });

        // With no cached devices, the list and camera picker are hidden, an empty message is shown
        // and nothing loads; otherwise a fresh first batch starts.
        if (CollectionUtils.size(GroupCache.getInstance().getDevices()) == 0) {
            cameraNameView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

            EmptyView emptyView = view.findViewById(R.id.view_empty);
            emptyView.showEmptyText(getString(R.string.view_empty_no_camera)).setVisibility(
                    View.VISIBLE);

            view.findViewById(R.id.view_left_line).setVisibility(View.GONE);
            view.findViewById(R.id.layout_choose_camera).setVisibility(View.GONE);
        } else {
            isLoadingMore = false;
            loadData();
        }
    }

    protected abstract void onCameraChanged();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only RESULT_OK with data; picking the same Camera instance, or an id the cache
        // does not know, leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String cameraId = data.getStringExtra(
                        "sel_cam_id");
                Camera chosenCamera = GroupCache.getInstance()
                        .getDevice(cameraId);
                if (chosenCamera != null) {
                    if ((currentCamera != null)
                            && (chosenCamera == currentCamera)) {
                        Logger.info(
                                "currCamera is same as chosenCamera.");
                        return;
                    }
                } else {
                    Logger.warn(
                            "chosenCamera is null.");
                    return;
                }

                // Called while currentCamera still refers to the old camera, before the field is
                // replaced and a fresh load begins.
                onCameraChanged();

                currentCamera = chosenCamera;
                cameraNameView.setText(currentCamera.getName());

                isLoadingMore = false;
                loadData();
            }
        }
    }

    /**
     * Each call adds exactly MAX_RETRY_COUNT items; a fresh load first clears the list and starts
     * from today.
     */
    protected void prepareDays() {
        Logger.trace();

        // 首日时间设定
        if (!isLoadingMore) {
            items.clear();
            startDate = new Date();
        }

        // 设置显示日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        int sIndex = CollectionUtils.size(items);
        // Starting at the current size only offsets i; the loop body never reads i, so it just
        // counts one batch.
        for (int i = sIndex; i < sIndex + DisplayConstants.MAX_RETRY_COUNT; i++) {
            T item = createItemForDate(startDate);

            items.add(item);

            calendar.add(Calendar.DAY_OF_MONTH, -1);
            startDate = calendar.getTime();
        }
    }

    protected abstract T createItemForDate(Date date);

    protected void loadData() {
        isDataLoaded = false;

        prepareDays();

        // On a load-more, selectedIndex is kept: after a first batch of n items, loadNextDay
        // leaves it at n, the new batch fills positions n to 2n-1, and items.get(n) is the first
        // new day.
        if (!isLoadingMore) {
            selectedIndex = 0;
        }

        Logger.debug("" + selectedIndex);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        currentItem = items.get(selectedIndex);
        loadPageData();
    }

    protected abstract void loadPageData();

    protected abstract void initListView();
}
