/*
 * Shows one branch of a group tree in a list, with sub-groups before cameras. A tap on a camera
 * row toggles that camera in saveDeviceList, up to MAX_DEVICE_COUNT, and a tap on a group row
 * moves into that group. loadTree picks the branch and rebuilds the breadcrumb held by
 * GroupIndicator, and breadcrumb taps move back to an ancestor. A caller can swap in the selection
 * list through setListSaveDevice, and getView then re-links selected entries by id to the Camera
 * objects of the current tree so their ticks show. Every redraw sorts the current branch first so
 * that getItem positions match the drawn order.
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
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <设备窗口界面>
 */
public class GroupListSelectView extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Group rows show the city icon for TYPE_CITY and the collect icon for any other value passed
     * to setType.
     */
    static final int TYPE_CITY = 1;

    static final int TYPE_COLLECT = 2;

    /**
     * Upper bound on the size of saveDeviceList, enforced in onItemClick; the same number fills in
     * the toast text.
     */
    private static final int MAX_DEVICE_COUNT = 100;

    private GroupChangeListener groupChangeListener;

    private ItemChangeListener itemChangeListener;

    private DetailListener groupPicker;

    /** 当前的树状区域结构 */
    private GroupDeviceEntry<Group, Camera, String> currentBranch;

    private GroupIndicator indicator = new GroupIndicator();

    /** 区域列表展示类型，相应图标会改变 */
    private int viewType = TYPE_CITY;

    /**
     * Selected cameras, tested with contains. setListSaveDevice can replace this list, and after
     * that the view reads and changes the caller's list object directly.
     */
    private ArrayList<Camera> saveDeviceList;

    /**
     * 适配器
     * 
     */
    private class SelectAdapter extends BaseAdapter {

        /**
         * Id of the camera whose row gets the highlight background; it is compared by id rather
         * than by Camera equality.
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

            // The list stays empty until loadTree sets a branch, so getView is not reached before
            // the constructor creates saveDeviceList.
            if (currentBranch == null) {
                return 0;
            }

            return currentBranch.getBranchCount() + currentBranch.getLeafCount();
        }

        @Override
        public Object getItem(int position) {

            // Positions below the branch count map to child groups and the rest to cameras offset
            // by that count; with 2 groups and 3 cameras, position 4 returns leaf 2.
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
                convertView = View.inflate(getContext(), R.layout.item_group, null);
            }

            // Rows are recycled, so the normal background is set again on each bind before a
            // camera row may replace it with the highlight.
            convertView.setBackgroundResource(R.drawable.sel_bg_common_btn);

            TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView imgleft = (ImageView) convertView.findViewById(R.id.image_left);
            ImageView imgDetailBtn = (ImageView) convertView.findViewById(R.id.btn_detail);

            Object obj = getItem(position);
            if (obj instanceof Group) {

                Group group = (Group) obj;
                nameText.setText(group.getName());
                imgleft.setImageResource(viewType == TYPE_CITY ? R.mipmap.icon_group_city
                        : R.mipmap.icon_collect_group);
                // Group rows never show a tick. Visibility is set on every bind because rows are
                // recycled.
                imgDetailBtn.setVisibility(View.INVISIBLE);
            } else {

                Camera camera = (Camera) obj;

                if (StringUtils.isEqual(highlightId, camera.getId())) {
                    convertView.setBackgroundResource(R.color.text_title_transparent);
                }

                nameText.setText(camera.getName());
                imgleft.setImageResource(DeviceIcons.getDeviceIcon(camera));
                // Swaps a selected entry that has the same id for this Camera object before the
                // contains check below, so a camera selected through another object with that id
                // still shows its tick.
                replaceDevice(camera);

                // Visibility is set in both cases, because a recycled row may still carry the tick
                // from another camera.
                if (saveDeviceList.contains(camera)) {
                    imgDetailBtn.setVisibility(View.VISIBLE);
                    imgDetailBtn.setImageResource(R.drawable.ic_selected);
                } else {
                    imgDetailBtn.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {

            if (currentBranch != null) {
                // Sorts the current branch before every redraw, so getItem positions and the drawn
                // order stay the same.
                currentBranch.sort(NetworkUtils.nameComparator(), NetworkUtils.pairNameComparator());
            }

            super.notifyDataSetChanged();
        }
    }

    public GroupListSelectView(Context context) {
        this(context, null);
    }

    public GroupListSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame, connects the list to the adapter with this view as its
     * click listener, and binds the breadcrumb bar to indicatorListener.
     */
    public GroupListSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(getContext(), R.layout.fragment_company_contacts, this);

        ListView list = (ListView) findViewById(R.id.list_view);

        // 初始化数据
        adapter = new SelectAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        // 初始化导航栏
        indicator.bind((LinearLayout) findViewById(R.id.indicator), indicatorListener);

        // Created after setAdapter; getView is not reached before this line because getCount stays
        // 0 until loadTree sets a branch.
        saveDeviceList = new ArrayList<>();
    }

    /**
     * Returns the live selection list rather than a copy.
     */
    public ArrayList<Camera> getListSaveDevice() {
        return saveDeviceList;
    }

    /**
     * Replaces the selection with the caller's list object without redrawing, so the ticks change
     * on the next notifyDataSetChanged.
     */
    public void setListSaveDevice(ArrayList<Camera> tempList) {
        saveDeviceList = tempList;
    }

    public ListView getListView() {
        return (ListView) findViewById(R.id.list_view);
    }

    /** 适配器交互 */
    private SelectAdapter adapter;

    /** 列表点击时间 */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object obj = adapter.getItem(position);

        if (obj instanceof Group) {

            Group g = (Group) obj;
            // Pushes the group onto the breadcrumb before moving into it through getChildBranch.
            indicator.pushGroup(g);
            exitBranch(g);

            if (groupChangeListener != null) {
                groupChangeListener.onGroupChanged(g);
            }

        } else if (obj instanceof Camera) {
            final Camera camera = (Camera) obj;

            // Tapping a selected camera always removes it. Adding works only below
            // MAX_DEVICE_COUNT, so with 100 cameras selected a new tap only shows the toast. The
            // item listener fires only when the list actually changes.
            if (saveDeviceList.contains(camera)) {
                saveDeviceList.remove(camera);
                if (itemChangeListener != null) {
                    itemChangeListener.onItemChanged(camera);
                }
            } else {
                if (saveDeviceList.size() < MAX_DEVICE_COUNT) {
                    saveDeviceList.add(camera);
                    if (itemChangeListener != null) {
                        itemChangeListener.onItemChanged(camera);
                    }
                } else {
                    // 已达到最大支持的设备数量限制
                    ToastUtils.show(getContext(),
                            getContext().getString(R.string.module_rotation_max_device, MAX_DEVICE_COUNT));
                }
            }

            // Redraws so the tick follows the new state, and also redraws after a refused add.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 适配器选择监听接口
     * 
     */
    public static interface GroupChangeListener {

        /**
         * 区域选择触发接口，点击区域后触发对应的选择接口
         * 
         * @param group 区域
         */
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

        /**
         * 设备选择触发接口
         * 
         * @param camera 设备
         */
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

        // Cleared first because every path below pushes the full breadcrumb again.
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
                List<Group> path = branch.getAncestors();

                // An empty ancestor path means the found branch is the root, so the root walk runs
                // again and skips single-child levels.
                if (path.isEmpty()) {
                    descendToRoot(tree);
                } else {
                    // 恢复导航路径
                    for (Group g : path) {
                        // Ancestors are pushed before the branch itself, so the breadcrumb reads
                        // from the top down.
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
        // group, pushing each level onto the breadcrumb; a root holding only group A, where A has
        // cameras, ends showing A.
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

        // A null lookup result, or the branch already shown, leaves the view unchanged and skips
        // the sort and redraw.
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

    public void setType(int type) {
        // Redraws at once so that group icons pick up the new type.
        viewType = type;

        adapter.notifyDataSetChanged();
    }

    private void replaceDevice(Camera camera) {

        if (saveDeviceList.isEmpty()) {
            return;
        }

        // Finds the first selected entry with this camera's id. If the list does not contain this
        // exact camera by equals, that entry moves out and the camera goes in at the end. The
        // break right after the change ends the loop, so the iterator never moves over the changed
        // list.
        for (Camera item : saveDeviceList) {
            if (StringUtils.isEqual(item.getId(), camera.getId())) {

                if (!saveDeviceList.contains(camera)) {
                    saveDeviceList.remove(item);
                    saveDeviceList.add(camera);
                }

                break;
            }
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
}
