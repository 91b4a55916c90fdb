/*
 * Lists one row per day for the current camera and fills each row with that day's locally stored
 * snaps. loadData and onRefresh query all of the user's snaps for the camera into snapList.
 * loadPageData then copies the entries whose time text matches the selected day into that day's
 * group and calls loadNextDay. The adapter turns each group into a grid of photo maps in the key
 * layout PhotoActivity expects, skipping files no longer on disk.
 */
package com.belvilor.smartpark.ui.module.videotape.snap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.cameraselect.PagedListFragment;
import com.belvilor.smartpark.model.SnapInfo;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.GalleryUtils;
import com.belvilor.smartpark.utils.NetworkUtils;
import com.belvilor.smartpark.widget.view.PhotoGridView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快照管理fragment
 */
public class SnapManagerFragment extends PagedListFragment<SnapManagerFragment.SnapDateGroup> {

    /**
     * All snaps for the current camera; replaced on each load and filtered per day in
     * loadPageData.
     */
    private List<SnapInfo> snapList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_snap_manager;
    }

    @Override
    protected void initListView() {
        adapter = new SnapAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRefresh() {
        // A refresh starts again from the first day and reloads from storage before filling it.
        selectedIndex = 0;
        loadLocalSnaps();
        loadPageData();
    }

    @Override
    protected void loadPageData() {

        SnapDateGroup group = items.get(selectedIndex);

        // Clearing first keeps repeated loads of the same day from stacking duplicates.
        group.snaps.clear();

        for (SnapInfo info : snapList) {
            Logger.debug(info.getTimeDesc() + "<>" + group.date);
            // Matching is an exact text comparison against the yyyy-MM-dd date that
            // createItemForDate gives each group.
            if (StringUtils.isEqual(info.getTimeDesc(), group.date)) {
                group.snaps.add(info);
                Logger.debug(StringUtils.concat(group.date), " find local snap");
            }
        }
        loadNextDay();
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    private void loadLocalSnaps() {
        // Without a camera, the previous snapList is kept unchanged.
        if (currentCamera != null) {
            snapList = SnapInfo.queryByCamera(UserSession.getInstance().getId(), currentCamera.getId());
            Logger.trace();
        }
    }

    class SnapAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return NetworkUtils.countOf(items);
        }

        @Override
        public SnapDateGroup getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_snap_list, null);
            }

            SnapDateGroup group = getItem(position);
            TextView dateView = convertView.findViewById(R.id.tv_date);
            RelativeLayout platMoreLayout = convertView.findViewById(R.id.layout_plat_more);
            RelativeLayout localMoreLayout = convertView.findViewById(R.id.layout_local_more);
            PhotoGridView platGridView = convertView.findViewById(R.id.grid_view_plat);
            PhotoGridView localGridView = convertView.findViewById(R.id.grid_view_local);
            ProgressBar progressBar = convertView.findViewById(R.id.progress_bar);
            // Only the day currently being filled shows the spinner.
            progressBar.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // The platform section is always hidden; only local snaps are shown.
            platMoreLayout.setVisibility(View.GONE);

            // 设置照片的内容
            List<Map<String, String>> localList = new ArrayList<>();

            for (SnapInfo info : group.snaps) {
                // Snaps whose file is gone are left out of the grid but stay in the group.
                if (GalleryUtils.isFileExists(info.getPath())) {
                    Map<String, String> map = new HashMap<>();
                    map.put(PhotoActivity.IMAGE_URL_KEY, info.getPath());
                    map.put(PhotoActivity.IMAGE_NAME_KEY, info.getName());
                    localList.add(map);
                }
            }
            // The local section is hidden when no file passes the check.
            localMoreLayout.setVisibility(NetworkUtils.countOf(localList) == 0 ? View.GONE : View.VISIBLE);

            dateView.setText(group.date);
            localGridView.setPhotos(localList, true);

            return convertView;
        }
    }

    @Override
    protected void onCameraChanged() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCameraChanged has an empty body here, so these calls add nothing to the base class
        // teardown.
        onCameraChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onCameraChanged();
    }

    @Override
    protected void loadData() {
        // Snaps are queried before the base load, so loadPageData has data to filter.
        loadLocalSnaps();
        super.loadData();
    }

    @Override
    public int getTitleRes() {
        return R.string.module_snap_fragment_title;
    }

    @Override
    protected SnapDateGroup createItemForDate(Date date) {
        return new SnapDateGroup(DateUtils.format(date, "yyyy-MM-dd"));
    }

    class SnapDateGroup {
        String date;

        List<SnapInfo> snaps = new ArrayList<>();

        SnapDateGroup(String date) {
            this.date = date;
        }
    }
}
