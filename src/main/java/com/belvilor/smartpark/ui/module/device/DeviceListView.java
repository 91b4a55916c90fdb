/*
 * Pull-to-refresh panel that lists cameras in one of three modes: a group tree, a collection tree,
 * or a flat list of groups with up to three camera tiles each, where a tap opens a grid of all the
 * group's cameras. Group data comes from the GroupCache singleton. The constructor shows the
 * cached tree if there is one and a loading state otherwise, and onDataLoaded then redraws
 * whichever mode is current. Collection data comes from the GroupManager singleton, and this view
 * listens to it only while in collection mode. Every camera pick goes through selectCamera, which
 * records the camera, notifies the outside listener and highlights it in the active tree.
 */
package com.belvilor.smartpark.ui.module.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.Camera;
import app.camera.DeviceGroupListResponse;
import app.camera.Group;

import sdk.cloud.net.util.StringUtils;
import lib.sdk.common.util.tree.CollectState;
import lib.sdk.common.util.tree.GroupDeviceEntry;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.component.dialog.GuideHelper;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.browse.BrowseSearchDialog;
import com.belvilor.smartpark.browse.CameraDetailDialog;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.group.GroupManager;
import com.belvilor.smartpark.group.GroupTree;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.NetworkUtils;
import com.belvilor.smartpark.widget.view.EmptyView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 设备列表组件
 *
 */
public class DeviceListView extends PtrFrameLayout implements GroupListView.GroupChangeListener,
                                                           GroupListView.ItemChangeListener,
                                                           GroupManager.GroupListener, GroupCache.DataListener, View.OnClickListener {

    /**
     * currentMode starts at 0, which matches none of these constants, so the constructor's first
     * switchMode(MODE_GROUP) always goes through.
     */
    private static final int MODE_GROUP      = 0x01;

    private static final int MODE_LIST       = 0x02;

    private static final int MODE_COLLECTION = 0x03;

    /**
     * Preferences key whose stored group id restoreChosenGroup reads back; its empty default
     * selects nothing.
     */
    public static final String SHOW_GROUP_KEY = "device_list_show_group"; // 记录的节点

    /**
     * Despite its name this holds the GroupCache singleton, the source of the device group tree;
     * this view registers as its DataListener while attached.
     */
    private GroupCache groupManager = GroupCache.getInstance();

    /**
     * GroupManager singleton that supplies the collection tree; this view is registered as its
     * listener only while the collection mode is active and the view is attached.
     */
    private GroupManager collectManager = GroupManager.getInstance();

    private OnCameraDevChangeListener cameraChangeListener;

    private OnExpandRequestListener expandListener;
    /**
     * Shared by both tree views, so a detail tap in either one opens the same camera detail
     * dialog.
     */
    private DetailListener detailListener = new DetailListener() {
        @Override
        public void onDeviceDetail(Camera camera) {
            showCameraDetail(camera);
        }
    };

    /**
     * Changes only when the expand listener accepts a request, so it always matches the last
     * accepted state and the icon shown.
     */
    private boolean expanded = false;

    private Camera         currentDev;
    private Group          currentGroup;
    private int            currentMode;
    private LayoutInflater inflater;

    private GridView    cityGrid;
    private ImageView   groupModeButton;
    private ImageView   collectionButton;
    private ListView    listView;
    private GroupListView groupList;
    private GroupListView collectList;

    private GroupTreeAdapter modeListAdapter;

    private EmptyView emptyView;

    private CameraDetailDialog detailDialog;

    /**
     * Gates pull-to-refresh. It is false until group data exists and during a refresh, and
     * onDataLoaded sets it back to true.
     */
    private boolean refreshEnabled;

    public DeviceListView(Context context) {
        this(context, null);
    }

    private void showCollectGuide() {
        GuideHelper.show(getContext(), "g_cam_collect", R.mipmap.guide_collect_portrait);
    }

    /**
     * Reloads the collection tree, re-highlights the current camera and swaps in the empty tip
     * when the collection root holds nothing.
     */
    private void refreshCollectView() {
        CollectState collectState = collectManager.getTree();

        collectList.loadTree(collectManager.getTree());
        collectList.setSelectedCamera(currentDev);

        if (collectState.getRoot().isEmpty()) {
            emptyView.showEmpty(R.string.module_collect_empty_tip, R.mipmap.icon_collect_none_tip);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Needs the current activity as the dialog's host; when there is none, the search is silently
     * skipped.
     */
    private void showSearchDialog() {
        BaseActivity activity = ActivityNavigator.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        final BrowseSearchDialog dialog = new BrowseSearchDialog(activity);
        dialog.setSource((List) null, (Collection) null);
        dialog.show();
        // The dialog is dismissed before the result is applied, so the selection lands on the list
        // underneath.
        dialog.setOnSelectListener(new BrowseSearchDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                dialog.dismiss();
                onSearchResult(item);
            }
        });
    }

    /**
     * Expands the group tree down to the given group. Empty ids, ids with no matching group and
     * groups with an empty root path are all ignored.
     */
    private void setChosenGroup(String id) {
        if (StringUtils.isEmpty(id)) {
            return;
        }

        Group group = groupManager.findGroupById(id);
        if (group != null) {
            List<Group> path = groupManager.getPathToRoot(group);
            if (path.size() > 0) {
                groupList.selectGroups(path);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Reads the group id saved under SHOW_GROUP_KEY and selects that group; an empty or unknown id
     * changes nothing.
     */
    public void restoreChosenGroup() {
        String groupId = PreferenceStore.getInstance().getString(SHOW_GROUP_KEY, "");
        setChosenGroup(groupId);
    }

    /**
     * Re-registers for group data on every attach, matching the removal on detach. If the cache
     * needs a refresh, the loading state is shown and collection data is released. The collection
     * listener is added back only when the view is in collection mode, as switchMode does.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        groupManager.addListener(this);

        if (groupManager.needsRefresh()) {
            emptyView.setVisibility(VISIBLE);
            emptyView.showLoading();

            collectManager.release();
        }

        if (currentMode == MODE_COLLECTION) {
            collectManager.addListener(this);
        }
    }

    /**
     * Only the four buttons wired in the constructor are handled; any other id falls through with
     * no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mode_group:
                switchMode(MODE_GROUP);
                break;

            case R.id.btn_expand:
                toggleExpand(v);
                break;

            case R.id.btn_collection:
                switchMode(MODE_COLLECTION);
                break;

            case R.id.btn_search:
                showSearchDialog();
                break;
        }
    }

    /**
     * Dismisses any open detail dialog so it does not outlive the view, then unregisters from both
     * data sources.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
            detailDialog = null;
        }

        collectManager.removeListener(this);
        groupManager.removeListener(this);
    }

    public void setOnCameraDevChangeListener(OnCameraDevChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnExpandRequest(OnExpandRequestListener listener) {
        this.expandListener = listener;
    }

    public DeviceListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Null cameras are ignored. Each call builds a new dialog, and the field keeps only the latest
     * one for onDetachedFromWindow to dismiss.
     */
    private void showCameraDetail(Camera camera) {
        if (camera == null) {
            return;
        }

        detailDialog = new CameraDetailDialog(getContext(), camera);
        detailDialog.show();
    }

    /**
     * Order matters here: the layout is inflated and its views looked up before any listener or
     * visibility is set, and switchMode runs last, once every view it touches exists.
     */
    public DeviceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        // infalte
        inflater.inflate(R.layout.view_device_list, this);

        cityGrid = (GridView) findViewById(R.id.gv_group_city);
        groupModeButton = (ImageView) findViewById(R.id.btn_mode_group);
        collectionButton = (ImageView) findViewById(R.id.btn_collection);
        groupModeButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view1);
        groupList = (GroupListView) findViewById(R.id.view_group_list);
        collectList = (GroupListView) findViewById(R.id.view_collect_list);

        emptyView = (EmptyView) findViewById(R.id.view_empty);

        // The adapter starts without groups and is filled only when onDataLoaded calls
        // updateGroups.
        modeListAdapter = new GroupTreeAdapter();
        listView.setAdapter(modeListAdapter);

        groupList.setDetailListener(detailListener);
        collectList.setDetailListener(detailListener);
        collectList.setType(GroupListView.TYPE_COLLECT);
        collectList.setRootName(context.getString(R.string.module_collect_title));
        groupList.setGroupChangeListener(this);
        groupList.setItemChangeListener(this);
        collectList.setGroupChangeListener(this);
        collectList.setItemChangeListener(this);

        // With no cached groups, the tree is hidden, loading is shown and pull-to-refresh is
        // blocked until onDataLoaded. Otherwise the cached tree is shown right away.
        if (groupManager.isEmpty()) {
            refreshEnabled = false;
            groupList.setVisibility(GONE);
            emptyView.showLoading().setVisibility(VISIBLE);
        } else {
            refreshEnabled = true;
            emptyView.setVisibility(GONE);
            groupList.setVisibility(VISIBLE);
            groupList.loadTree(groupManager.getTree());
            groupList.setSelectedCamera(currentDev);
        }

        findViewById(R.id.btn_expand).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);

        DensityUtils.setupPtrHeader(context, this);

        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                AbsListView target;

                // The scroll target depends on mode. In list mode it is the city grid when that
                // overlay is visible and the plain list otherwise.
                if (currentMode == MODE_GROUP) {
                    target = groupList.getListView();
                } else if (currentMode == MODE_COLLECTION) {
                    target = collectList.getListView();
                } else if (cityGrid.getVisibility() == VISIBLE) {
                    target = cityGrid;
                } else {
                    target = listView;
                }

                // A pull starts only when refresh is allowed and the visible list is scrolled to
                // its top.
                return refreshEnabled && PtrDefaultHandler.checkContentCanBePulledDown(frame, target, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Blocks further pulls until onDataLoaded sets the flag back and calls
                // refreshComplete.
                refreshEnabled = false;

                // 在这里刷新数据
                groupManager.requestData();
                collectManager.release();
            }
        });

        switchMode(MODE_GROUP);
    }

    /**
     * Null picks are ignored. Otherwise the camera becomes currentDev, the outside listener hears
     * about it, and it is highlighted in the group or collection tree; list mode has no highlight.
     */
    private void selectCamera(Camera camera) {
        if (camera == null) {
            return;
        }

        currentDev = camera;

        OnCameraDevChangeListener listener = cameraChangeListener;
        if (listener != null) {
            listener.onCameraDevChanged(currentDev);
        }

        if (currentMode == MODE_GROUP) {
            groupList.setSelectedCamera(currentDev);
        } else if (currentMode == MODE_COLLECTION) {
            collectList.setSelectedCamera(currentDev);
        }
    }

    /**
     * Asks the expand listener before changing anything. For example, with expanded false the
     * request is for true; if the listener returns false, expanded and the icon stay as they were.
     * Without a listener, or for a button that is not an ImageView, nothing happens.
     */
    private void toggleExpand(View button) {
        if (expandListener == null || !(button instanceof ImageView)) {
            return;
        }

        boolean nextState = !expanded;
        ImageView imageButton = (ImageView) button;

        if (expandListener.onExpandRequest(nextState)) {
            expanded = nextState;
            // 切换图标
            imageButton.setImageResource(expanded ? R.mipmap.btn_item_expand_nor
                                                  : R.mipmap.btn_item_dispand_nor);

        }
    }

    /**
     * The group tree's root is reset first. A Camera result is selected and its group expanded, a
     * Group result is only expanded, and any other object leaves just the reset.
     */
    public void onSearchResult(Object result) {
        groupList.resetRoot();

        if (result instanceof Camera) {
            Camera camera = (Camera) result;

            // 选中设备并显示
            selectCamera(camera);
            setChosenGroup(camera.getGroupId());
        } else if (result instanceof Group) {
            Group group = (Group) result;
            setChosenGroup(group.getId());
        }
    }

    // 切换模式
    private void switchMode(int mode) {
        if (currentMode == mode) {
            return;
        }

        currentMode = mode;
        groupModeButton.setSelected(mode == MODE_GROUP);
        collectionButton.setSelected(mode == MODE_COLLECTION);

        boolean hasData = !groupManager.isEmpty();
        if (hasData) {
            emptyView.setVisibility(GONE);
        }

        if (mode == MODE_GROUP) {
            setVisibilityIfChanged(groupList, hasData ? VISIBLE : GONE);
            setVisibilityIfChanged(collectList, GONE);
            setVisibilityIfChanged(listView, GONE);

            groupList.loadTree(groupManager.getTree());
            groupList.setSelectedCamera(currentDev);
            // Group and list modes drop the collection listener so that collection updates do not
            // redraw a hidden list.
            collectManager.removeListener(this);
        } else if (mode == MODE_LIST) {
            setVisibilityIfChanged(listView, hasData ? VISIBLE : GONE);
            setVisibilityIfChanged(groupList, GONE);
            setVisibilityIfChanged(collectList, GONE);

            modeListAdapter.notifyDataSetChanged();
            collectManager.removeListener(this);
        } else {
            setVisibilityIfChanged(collectList, hasData ? VISIBLE : GONE);
            setVisibilityIfChanged(groupList, GONE);
            setVisibilityIfChanged(listView, GONE);

            collectManager.addListener(this);
            // The collection tree is drawn only once group data exists; until then onDataLoaded
            // will draw it.
            if (hasData) {
                refreshCollectView();
            }
        }

        cityGrid.setVisibility(GONE);
    }

    /**
     * Skips setVisibility when the value is already the same, so switching modes makes no
     * redundant visibility changes.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Collection changes redraw only when the collection list is on screen; in other modes,
     * switchMode redraws it on entry.
     */
    @Override
    public void onGroupChanged(GroupManager manager) {
        if (currentMode == MODE_COLLECTION) {
            refreshCollectView();
        }
    }

    /**
     * Runs after each group load, including the first one and every pull-to-refresh. It re-enables
     * refresh, refills the list adapter, shows the empty message or the current mode's view, and
     * ends the pull indicator.
     */
    @Override
    public void onDataLoaded(DeviceGroupListResponse data) {
        refreshEnabled = true;

        if (modeListAdapter != null) {
            // The list adapter is refilled in every mode, so switching to list mode later finds
            // current groups.
            modeListAdapter.updateGroups(groupManager.getTree());
        }

        if (groupManager.isEmpty()) {
            // 展示空页面
            emptyView.showEmpty(getContext().getString(R.string.view_empty_no_camera)).setVisibility(VISIBLE);
            groupList.setVisibility(GONE);
            collectList.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);

            if (currentMode == MODE_GROUP) {
                listView.setVisibility(GONE);
                collectList.setVisibility(GONE);
                groupList.setVisibility(VISIBLE);

                groupList.loadTree(groupManager.getTree());
                groupList.setSelectedCamera(currentDev);
            } else if (currentMode == MODE_LIST) {
                groupList.setVisibility(GONE);
                collectList.setVisibility(GONE);
                listView.setVisibility(VISIBLE);

                modeListAdapter.notifyDataSetChanged();
            } else {
                listView.setVisibility(GONE);
                groupList.setVisibility(GONE);
                collectList.setVisibility(VISIBLE);

                refreshCollectView();
            }
        }

        refreshComplete();
    }

    @Override
    public void onGroupChanged(Group group) {
        currentGroup = group;
    }

    @Override
    public void onDeviceSelected(Camera device) {
        selectCamera(device);
    }

    /**
     * Puts a fresh adapter on the grid and shows it over the list; tapping the grid's header row
     * hides it again.
     */
    private void showCityGrid(Group group, List<Camera> camerals) {
        if (cityGrid != null) {
            cityGrid.setAdapter(new CityCameraAdapter(group, camerals));
            cityGrid.setVisibility(VISIBLE);
        }
    }

    /**
     * Rows for the list mode: each row shows a group name, up to three camera tiles and a
     * shown/total count, and tile taps feed back into selectCamera and showCameraDetail.
     */
    private class GroupTreeAdapter extends BaseAdapter implements CameraGridView.OnCameraDevSelectListener,
                                                                  DetailListener {

        private List<GroupDeviceEntry<Group, Camera, String>> groups;

        /**
         * Takes the first non-empty source: tree.getEntries(1), then the root's children, then
         * every entry in the tree.
         */
        void updateGroups(GroupTree tree) {
            List<GroupDeviceEntry<Group, Camera, String>> entryList = tree.getEntries(1);
            if (!entryList.isEmpty()) {
                groups = entryList;
                return;
            }

            entryList = tree.getRoot().getChildren();
            if (!entryList.isEmpty()) {
                groups = entryList;
                return;
            }

            groups = tree.getAllEntries();
        }

        @Override
        public void onCameraDevSelected(Camera camera) {
            selectCamera(camera);
        }

        @Override
        public int getCount() {
            return NetworkUtils.countOf(groups);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView. All three tiles are first hidden and their listeners cleared, so a
         * recycled row keeps no cameras from the group it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.item_mode_list, parent, false);
            }

            View layout = view.findViewById(R.id.layout_city);

            TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
            TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            final CameraGridView tvCamera1 = (CameraGridView) view.findViewById(R.id
                    .tv_camera1);
            final CameraGridView tvCamera2 = (CameraGridView) view.findViewById(R.id
                    .tv_camera2);
            final CameraGridView tvCamera3 = (CameraGridView) view.findViewById(R.id
                    .tv_camera3);

            GroupDeviceEntry<Group, Camera, String> item = getItem(position);
            final Group group = item.getNode();
            final List<Camera> cameras = item.getDevices();

            tvCity.setText(group.getName());
            tvCamera1.setVisibility(INVISIBLE);
            tvCamera1.setOnCameraDevSelectListener(null);
            tvCamera1.setOnCameraDevDetailListener(null);

            tvCamera2.setVisibility(INVISIBLE);
            tvCamera2.setOnCameraDevSelectListener(null);
            tvCamera2.setOnCameraDevDetailListener(null);

            tvCamera3.setVisibility(INVISIBLE);
            tvCamera3.setOnCameraDevSelectListener(null);
            tvCamera3.setOnCameraDevDetailListener(null);

            // Tapping the group header opens the full grid with a copy of this group's camera
            // list.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCityGrid(group, new ArrayList<Camera>(cameras));
                }
            });

            int total = NetworkUtils.countOf(cameras);

            if (total > 0) {
                bindCameraView(tvCamera1, cameras.get(0));
            }

            if (total > 1) {
                bindCameraView(tvCamera2, cameras.get(1));
            }

            // Caps the shown count at three tiles. With 5 cameras, tiles 1 to 3 are bound and the
            // count reads "3/5"; with 2 cameras it reads "2/2"; with none it reads "0/0" and all
            // tiles stay hidden.
            int display = total;
            if (total > 2) {
                display = 3;
                bindCameraView(tvCamera3, cameras.get(2));
            }

            String countInfo = String.format(Locale.getDefault(), "%d/%d", display, total);
            tvCount.setText(countInfo);

            return view;
        }

        /**
         * Returns null for an empty adapter or a position past the end instead of throwing.
         */
        @Override
        public GroupDeviceEntry<Group, Camera, String> getItem(int position) {
            if (getCount() == 0) {
                return null;
            }

            if (position >= groups.size()) {
                return null;
            }

            return groups.get(position);
        }

        /**
         * Both listeners point back at this adapter, which forwards picks and detail taps to the
         * enclosing view.
         */
        private void bindCameraView(CameraGridView view, Camera camera) {
            view.setCameraDev(camera);
            view.setOnCameraDevSelectListener(this);
            view.setOnCameraDevDetailListener(this);
            view.setVisibility(VISIBLE);
        }

        @Override
        public void onDeviceDetail(Camera camera) {
            showCameraDetail(camera);
        }
    }

    /**
     * Grid for one group: position 0 is a header with the group name and count, and positions 1 to
     * n are camera tiles, so the count is n + 1. Views are built fresh on every call, and
     * convertView is not reused.
     */
    private class CityCameraAdapter extends BaseAdapter implements CameraGridView.OnCameraDevSelectListener,
                                                                   DetailListener {

        Group          group;
        List<Camera> cameras;

        CityCameraAdapter(Group group, List<Camera> cameras) {
            this.group = group;
            this.cameras = cameras;
        }

        @Override
        public void onDeviceDetail(Camera camera) {
            showCameraDetail(camera);
        }

        @Override
        public void onCameraDevSelected(Camera camera) {
            selectCamera(camera);
        }

        @Override
        public int getCount() {
            return NetworkUtils.countOf(cameras) + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            if (position == 0) {
                view = inflater.inflate(R.layout.view_grid_city, parent, false);
                ImageView ivExpand = (ImageView) view.findViewById(R.id.iv_expand);
                TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
                TextView tvCount = (TextView) view.findViewById(R.id.tv_count);

                ivExpand.setImageResource(R.mipmap.btn_item_dispand_nor);
                // Every camera is shown in this grid, so the count reads size/size, e.g. "4/4" for
                // four cameras.
                final int size = cameras.size();
                tvCity.setText(group.getName());
                tvCount.setText(String.format(Locale.getDefault(), "%d/%d", size, size));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the header closes the grid and reveals the list underneath.
                        cityGrid.setVisibility(GONE);
                    }
                });
            } else {
                CameraGridView cameraView = new CameraGridView(getContext());
                cameraView.setCameraDev(getItem(position));
                cameraView.setOnCameraDevSelectListener(this);
                cameraView.setOnCameraDevDetailListener(this);
                view = cameraView;
            }

            return view;
        }

        /**
         * Shifts positions past the header: position 3 returns cameras.get(2), and position 0
         * returns null.
         */
        @Override
        public Camera getItem(int position) {
            if (position == 0) {
                return null;
            }

            return cameras.get(position - 1);
        }

    }

    /**
     * Told about every camera accepted by selectCamera, whether it comes from a tree, a tile or a
     * search.
     */
    public interface OnCameraDevChangeListener {
        void onCameraDevChanged(Camera device);
    }

    public interface OnExpandRequestListener {

        /**
         * Returning true accepts the requested state, and the view then updates its expanded flag
         * and icon; returning false leaves both unchanged.
         */
        boolean onExpandRequest(boolean wantExpand);

    }

}
