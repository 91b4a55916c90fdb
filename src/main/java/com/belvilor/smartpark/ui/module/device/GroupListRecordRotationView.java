/*
 * Shows one branch of a group tree in a list, with sub-groups first and then cameras. The user can
 * tick cameras one at a time, or all of a group's cameras at once, into saveDeviceList. loadTree
 * picks the branch to show and rebuilds the breadcrumb held by GroupIndicator. A tap on a group
 * row moves into that child and pushes it onto the breadcrumb, and a tap on the breadcrumb moves
 * back up. Every redraw goes through the adapter's notifyDataSetChanged, which sorts the current
 * branch first so that getItem positions match the drawn rows. A group's tick icon comes from
 * comparing its cached camera list with saveDeviceList.
 */
package com.belvilor.smartpark.ui.module.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import sdk.cloud.net.util.StringUtils;
import lib.sdk.common.util.tree.GroupDeviceEntry;
import app.camera.Group;
import app.camera.Camera;
import sdk.cloud.common.log.Logger;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.group.GroupTree;
import com.belvilor.smartpark.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <设备窗口界面>
 */
public class GroupListRecordRotationView extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Group rows show the city icon for TYPE_CITY and the collect icon for any other value passed
     * to setType.
     */
    public static final int TYPE_CITY = 1;

    public static final int TYPE_COLLECT = 2;

    private static final int MAX_DEVICE_COUNT = 100;

    private GroupChangeListener groupChangeListener;

    private ItemChangeListener itemChangeListener;

    private DetailListener groupPicker;

    /** 当前的树状区域结构 */
    private GroupDeviceEntry<Group, Camera, String> currentBranch;

    /**
     * Results of getSelectState, which getView maps to tick icons: every camera of the group
     * selected, none selected, or only some.
     */
    private final int stateAll = 1;

    private final int stateNone = 2;

    private final int statePartial = 3;

    /**
     * Breadcrumb of groups from the shown root down to the current branch; loadTree clears and
     * refills it, and each group row tap pushes onto it.
     */
    private GroupIndicator indicator = new GroupIndicator();

    /** 区域列表展示类型，相应图标会改变 */
    private int viewType = TYPE_CITY;

    /**
     * Cameras the user has ticked. Membership is tested with contains, so Camera equality decides
     * what counts as selected; getListSaveDevice hands out this same list.
     */
    private ArrayList<Camera> saveDeviceList;

    /**
     * 适配器
     * 
     */
    private class RotationAdapter extends BaseAdapter {

        /**
         * Id of the camera whose row gets the highlight background; it is compared by id, so a
         * different Camera object with the same id still matches.
         */
        private String highlightId;

        public void setHighlightId(String highlightId) {

            // Redraws only when the id actually changes.
            if (!StringUtils.isEqual(this.highlightId, highlightId)) {
                this.highlightId = highlightId;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {

            // There is no branch before the first loadTree, so the list stays empty and getView is
            // not reached before then.
            if (currentBranch == null) {
                return 0;
            }

            // Rows are every child group of the current branch followed by every camera.
            return currentBranch.getBranchCount() + currentBranch.getLeafCount();
        }

        @Override
        public Object getItem(int position) {

            // Positions below the branch count map to child groups and the rest to cameras offset
            // by that count; with 2 groups and 3 cameras, position 3 returns leaf 1.
            if (position < currentBranch.getBranchCount()) {
                return currentBranch.getBranch(position).getNode();
            }

            int itemPosition = position - currentBranch.getBranchCount();
            return currentBranch.getLeaf(itemPosition);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_group_list_record_rotation, null);
            }

            // Rows are recycled, so the normal background is set again on each bind before a
            // camera row may replace it with the highlight.
            convertView.setBackgroundResource(R.drawable.sel_bg_common_btn);

            TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView imgleft = (ImageView) convertView.findViewById(R.id.image_left);
            ImageView detailBtn = (ImageView) convertView.findViewById(R.id.btn_detail);

            Object obj = getItem(position);
            if (obj instanceof Group) {

                final Group group = (Group) obj;
                // The click listener below captures this list, so the toggle acts on the same
                // cameras that set the icon.
                final List<Camera> devices = getDevicesInBranch(group);
                nameText.setText(group.getName());
                imgleft.setImageResource(viewType == TYPE_CITY ? R.mipmap.icon_group_city
                        : R.mipmap.icon_collect_group);

                // The tick shows how many of the group's cached cameras are in saveDeviceList; 2
                // of 3 selected gives statePartial.
                int state = getSelectState(devices);
                switch (state) {
                    case stateAll:
                        detailBtn.setImageResource(R.mipmap.icon_list_selected_yes);
                        break;

                    case stateNone:
                        detailBtn.setImageResource(R.mipmap.icon_list_selected_no);
                        break;

                    case statePartial:
                        detailBtn.setImageResource(R.mipmap.icon_list_selected_part);
                        break;

                    default:
                        detailBtn.setImageResource(R.mipmap.icon_list_selected_no);
                        break;
                }

                // The listener is set again on every bind, because a recycled row would otherwise
                // keep the listener for its previous group.
                detailBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // The state is read again at click time, because the selection may have
                        // changed after the row was drawn.
                        int state = getSelectState(devices);

                        // Only an empty selection selects the whole group; from partial or full
                        // the tap clears every camera of the group, so 2 of 3 selected becomes 0
                        // of 3.
                        if (state == stateNone) {
                            saveDeviceList.addAll(devices);
                        } else {
                            removeDevices(devices);
                        }

                        notifyDataSetChanged();
                    }
                });
            } else {

                final Camera camera = (Camera) obj;

                // The highlighted camera's row gets the highlight colour in place of the normal
                // background set above.
                if (StringUtils.isEqual(highlightId, camera.getId())) {
                    convertView.setBackgroundResource(R.color.text_title_transparent);
                }

                nameText.setText(camera.getName());
                imgleft.setImageResource(DeviceIcons.getDeviceIcon(camera));

                if (!isSelected(camera)) {
                    detailBtn.setImageResource(R.mipmap.icon_list_selected_no);
                } else {
                    detailBtn.setImageResource(R.mipmap.icon_list_selected_yes);
                }

                detailBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Toggles just this camera, then redraws so its tick icon follows.
                        if (isSelected(camera)) {
                            removeDevice(camera);
                        } else {
                            saveDeviceList.add(camera);
                        }

                        notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {

            // Sorts the current branch before every redraw, so getItem positions and the drawn
            // order stay the same; setCurrentBranch, setType and setHighlightId all redraw through
            // here.
            if (currentBranch != null) {
                currentBranch.sort(NetworkUtils.nameComparator(), NetworkUtils.pairNameComparator());
            }

            super.notifyDataSetChanged();
        }
    }

    public GroupListRecordRotationView(Context context) {
        this(context, null);
    }

    public GroupListRecordRotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame, connects the list to the adapter with this view as its
     * click listener, and binds the breadcrumb bar to indicatorListener.
     */
    public GroupListRecordRotationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(getContext(), R.layout.fragment_company_contacts, this);

        ListView list = (ListView) findViewById(R.id.list_view);

        // Created before the adapter is attached, because getView reads it for every camera row
        // and group row.
        saveDeviceList = new ArrayList<>();

        adapter = new RotationAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        /** 初始化导航栏 */
        indicator.bind((LinearLayout) findViewById(R.id.indicator), indicatorListener);
    }

    /**
     * Returns the live selection list rather than a copy; changes made by the caller appear after
     * the next redraw.
     */
    public ArrayList<Camera> getListSaveDevice() {
        return saveDeviceList;
    }

    public ListView getListView() {
        return (ListView) findViewById(R.id.list_view);
    }

    /** 适配器交互 */
    private RotationAdapter adapter;

    /** 列表点击时间 */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses the same mapping as getView: groups first, then cameras.
        Object obj = adapter.getItem(position);

        if (obj instanceof Group) {

            Group g = (Group) obj;
            // Pushes the group onto the breadcrumb before moving into it, so the bar ends at the
            // branch now shown.
            indicator.pushGroup(g);
            exitBranch(g);

            if (groupChangeListener != null) {
                groupChangeListener.onGroupChanged(g);
            }

        } else if (obj instanceof Camera) {
            final Camera camera = (Camera) obj;
            // A tap on a camera row only redraws the list; selection changes go through the tick
            // button set up in getView.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 适配器选择监听接口
     * 
     */
    public static interface GroupChangeListener {

        void onGroupChanged(Group group);
    }

    /**
     * 设置区域改变监听
     * 
     * @param groupChangeListener 区域改变监听
     */
    public void setGroupChangeListener(GroupChangeListener groupChangeListener) {
        this.groupChangeListener = groupChangeListener;
    }

    /**
     * 设备选择监听接口定义
     * 
     */
    public static interface ItemChangeListener {

        void onItemChanged(Camera camera);
    }

    /**
     * 设置设备选择触发
     * 
     * @param itemChangeListener 设备选择触发
     */
    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    /** 导航栏的监听，点击后更换树和列表 */
    private GroupIndicator.IndicatorListener indicatorListener = new GroupIndicator.IndicatorListener() {

        @Override
        public void onGroupSelected(Group g) {

            // A breadcrumb tap moves back to the ancestor branch for g, then tells the group
            // listener.
            enterBranch(g);

            if (groupChangeListener != null) {
                groupChangeListener.onGroupChanged(g);
            }
        }
    };

    /**
     * 根据树查找指定区域的子区域、设备关系型关系
     * 
     * @param tree 树
     */
    public void loadTree(GroupTree tree) {
        Logger.trace();

        // Cleared first because every path below pushes the full breadcrumb again from the top.
        indicator.clear();

        if (currentBranch == null) {
            descendToRoot(tree);
        } else {
            // 刷新，定位当前的分支
            GroupDeviceEntry<Group, Camera, String> branch = tree.getRoot().findBranchById(
                    currentBranch.getNode().getId());

            // If the shown group no longer exists in the new tree, the view falls back to the walk
            // from the root.
            if (branch == null) {
                descendToRoot(tree);
            } else {
                // Ancestors are pushed before the branch itself, so the breadcrumb reads from the
                // top down.
                List<Group> path = branch.getAncestors();

                // An empty ancestor path means the found branch is the root, so the root walk runs
                // again and skips single-child levels.
                if (path.isEmpty()) {
                    descendToRoot(tree);
                } else {
                    // 恢复导航路径
                    for (Group g : path) {
                        indicator.pushGroup(g);
                    }

                    indicator.pushGroup(branch.getNode());

                    setCurrentBranch(branch);
                }
            }
        }
    }

    // 从树的根向下坐，找到距离根最近的非空分支
    private void descendToRoot(GroupTree tree) {

        // Starts at the root and moves down while a level holds no cameras and exactly one child
        // group, pushing each level onto the breadcrumb. Example: a root holding only group A,
        // where A has two groups, ends showing A with breadcrumb root, A.
        GroupDeviceEntry<Group, Camera, String> branch = tree.getRoot();

        indicator.pushGroup(branch.getNode());

        while (branch.getLeafCount() == 0 && branch.getBranchCount() == 1) {
            branch = branch.getBranch(0);

            indicator.pushGroup(branch.getNode());
        }

        setCurrentBranch(branch);
    }

    // 刷新当前的展示区域
    private void setCurrentBranch(GroupDeviceEntry<Group, Camera, String> branch) {

        // A null lookup result leaves the view unchanged, and so does the branch already shown,
        // which avoids a needless sort and redraw.
        if (branch == null || branch == currentBranch) {
            return;
        }

        currentBranch = branch;
        adapter.notifyDataSetChanged();
    }

    // 进入当前的分支
    private void enterBranch(Group g) {

        if (currentBranch != null) {
            // Called from breadcrumb taps: finds g among the current branch's ancestors through
            // getAncestorBranch.
            setCurrentBranch(currentBranch.getAncestorBranch(g));
        }
    }

    // 退出当前的分支
    private void exitBranch(Group g) {
        if (currentBranch != null) {
            // Called from group row taps: finds g among the current branch's children through
            // getChildBranch.
            setCurrentBranch(currentBranch.getChildBranch(g));
        }
    }

    /**
     * Redraws at once so that group icons pick up the new type.
     */
    public void setType(int type) {
        viewType = type;

        adapter.notifyDataSetChanged();
    }

    private boolean isSelected(Camera camera) {
        return saveDeviceList.contains(camera);
    }

    private void removeDevice(Camera camera) {
        if (isSelected(camera)) {
            saveDeviceList.remove(camera);
        }
    }

    /**
     * Removes each given camera from the selection; removeDevice skips any camera that is not
     * selected.
     */
    private void removeDevices(List<Camera> devices) {
        for (Camera camera : devices) {
            removeDevice(camera);
        }
    }

    /**
     * 定位设备已选中状态
     * 
     * @param camera 要定位的设备
     */
    public void highlightDevice(Camera camera) {

        // A null camera leaves the current highlight in place.
        if (camera != null) {
            adapter.setHighlightId(camera.getId());
        }
    }

    private List<Camera> getDevicesInBranch(Group g) {

        List<Camera> devices = GroupCache.getInstance().getDevicesOf(g);

        // A null result from GroupCache becomes an empty list, which getSelectState reports as
        // stateNone and the tick toggle treats as nothing to add.
        return devices == null ? new ArrayList<Camera>() : devices;
    }

    /**
     * Counts the selected cameras in the list. An all-selected result needs at least one camera,
     * so an empty group is stateNone; 3 cameras with 1 selected is statePartial.
     */
    private int getSelectState(List<Camera> devices) {

        int count = 0;

        for (int i = 0; i < devices.size(); i++) {
            if (isSelected(devices.get(i))) {
                count++;
            }
        }

        if (count > 0 && count >= devices.size()) {
            return stateAll;
        } else if (count == 0) {
            return stateNone;
        }

        return statePartial;
    }
}
