/*
 * Shows one level of a group and camera tree as a list, with the breadcrumb indicator above it.
 * currentBranch is the shared state: the adapter reads its sub-groups and then its cameras, and
 * every navigation path replaces it. Tapping a sub-group pushes it onto the indicator and moves to
 * that child branch. Tapping a breadcrumb pops levels and moves to that ancestor, and both paths
 * notify the group listener. loadTree rebuilds the breadcrumb from a new tree and keeps the
 * current group when it can still be found there.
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

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;
import lib.sdk.common.util.tree.GroupDeviceEntry;
import app.camera.Camera;
import app.camera.Group;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.group.GroupTree;
import com.belvilor.smartpark.utils.NetworkUtils;

import java.util.List;

/**
 * 组设备列表视图
 */

public class GroupListView extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * TYPE_GROUP and TYPE_COLLECT only change which icon group rows show.
     */
    static final int TYPE_GROUP = 1;
    static final int TYPE_COLLECT = 2;
    // 组设备详情监听器
    private DetailListener detailListener;
    // 组改变监听器
    private GroupChangeListener groupChangeListener;
    // 设备选择监听器
    private ItemChangeListener itemChangeListener;
    // 当前分组构成的树型结构
    private GroupDeviceEntry<Group, Camera, String> currentBranch;
    // 分组指示器
    private GroupIndicator indicator = new GroupIndicator();
    // 适配器
    private GroupAdapter adapter;
    // 列表类型(分组类型/收藏类型)
    private int type = TYPE_GROUP;

    /**
     * This runs after the indicator has already popped to the tapped group, so only the list
     * contents and the outside listener remain to update.
     */
    private GroupIndicator.IndicatorListener indicatorListener = new GroupIndicator.IndicatorListener() {
        @Override
        public void onGroupSelected(Group group) {
            // 点击了指示器中的分组
            enterGroup(group);
            if (groupChangeListener != null) {
                groupChangeListener.onGroupChanged(group);
            }

        }
    };

    public GroupListView(Context context) {
        this(context, null);
    }


    public GroupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must provide list_view and the indicator container. The indicator is bound
        // last because it needs that container.
        inflate(getContext(), R.layout.fragment_company_contacts, this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new GroupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        indicator.bind((LinearLayout) findViewById(R.id.indicator), indicatorListener);
    }

    /**
     * 设置当前树形结构
     *
     * @param branch 新的分级树型数据结构
     */
    private void setCurrentBranch(GroupDeviceEntry<Group, Camera, String> branch) {
        // A null branch or the same instance is ignored, so no sort or refresh happens in those
        // cases.
        if (branch == null || branch == currentBranch) {
            return;
        }
        currentBranch = branch;
        adapter.notifyDataSetChanged();
    }

    public ListView getListView() {
        return (ListView) findViewById(R.id.list_view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = adapter.getItem(position);

        if (obj instanceof Group) {
            // 点击了下级分组
            Group group = (Group) obj;
            // The tapped group's id is saved under the device_list_show_group key before
            // navigating.
            PreferenceStore.getInstance().put("device_list_show_group", group.getId());

            selectGroup(group);
        } else if (obj instanceof Camera) {
            // 点击了设备
            Camera camera = (Camera) obj;
            if (itemChangeListener != null) {
                itemChangeListener.onDeviceSelected(camera);
            }
        }
    }

    public void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setGroupChangeListener(GroupChangeListener groupChangeListener) {
        this.groupChangeListener = groupChangeListener;
    }

    public void setItemChangeListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public void setRootName(String rootName) {
        indicator.setAllLabel(rootName);
    }

    /**
     * 设置列表类型(分组类型/收藏类型)
     */
    public void setType(int type) {
        this.type = type;

        adapter.notifyDataSetChanged();
    }

    /**
     * 根据分组树结构，显示当前分支或初始分支
     *
     * @param groupTree 用户分组树结构
     */
    public void loadTree(GroupTree groupTree) {
        Logger.trace();

        // The breadcrumb is emptied first and then refilled on every path below.
        indicator.clear();
        if (currentBranch == null) {
            showInitialBranch(groupTree);
        } else {
            // The current group is looked up by id in the new tree. If it is gone or has no
            // ancestors, the initial branch is shown instead.
            GroupDeviceEntry<Group, Camera, String> branch = groupTree.getRoot()
                    .findBranchById(currentBranch.getNode().getId());

            if (branch == null) {
                showInitialBranch(groupTree);
            } else {
                List<Group> stackGroups = branch.getAncestors();
                if (stackGroups.isEmpty()) {
                    showInitialBranch(groupTree);
                } else {
                    // Ancestors are pushed in list order and the branch's own group last, so that
                    // group becomes the selected label.
                    for (Group group : stackGroups) {
                        indicator.pushGroup(group);
                    }
                    indicator.pushGroup(branch.getNode());
                    setCurrentBranch(branch);
                }
            }
        }
    }

    public void setSelectedCamera(Camera camera) {
        if (camera != null) {
            // Only a non-null camera changes the highlight, and the adapter refreshes only when
            // the id differs.
            adapter.setSelectedId(camera.getId());
        }
    }

    /**
     * 显示树形结构中第一个有多个子节点的分组分支，
     * 使得列表中有东西而不是一片空白
     *
     * @param groupTree 本用户的分组树形结构
     */
    private void showInitialBranch(GroupTree groupTree) {
        GroupDeviceEntry<Group, Camera, String> branch = groupTree.getRoot();
        //  将初始节点压入栈，用于显示在头部位置

        indicator.pushGroup(branch.getNode());
        //  循环寻找下一个最近的节点，其子节点数量存在多级或者多个设备
        while (branch.getLeafCount() == 0 && branch.getBranchCount() == 1) {
            //  如果只有一个子节点，继续沿着树向下查找
            branch = branch.getBranch(0);

            indicator.pushGroup(branch.getNode());
        }
        //  将最终获取的结点显示出来
        setCurrentBranch(branch);
    }

    public void selectGroups(List<Group> groups) {
        // Iterates from the end of the list. Each match descends one level, so later groups are
        // checked against the children of the newly entered level.
        for (int i = groups.size() - 1; i >= 0; i--) {
            Group group = groups.get(i);
            if ((currentBranch != null) && containsGroup(currentBranch.getChildKeys(), group)) {
                // 该分组在当前显示的设备列表中，则直接切换
                selectGroup(group);
            }
        }
    }

    public void selectGroup(Group group) {
        //  将该分组添加到头部，并进入该目录
        indicator.pushGroup(group);
        leaveGroup(group);
        if (groupChangeListener != null) {
            groupChangeListener.onGroupChanged(group);
        }
    }

    /**
     * 分组在设备组中是否存在
     *
     * @param groups 分组列表
     * @param group  分组标识
     * @return true，分组存在；false，分组不存在
     */
    public boolean containsGroup(List<Group> groups, Group group) {
        for (Group item : groups) {
            if (StringUtils.isEqual(group.getId(), item.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 回退到根节点
     */
    public void resetRoot() {
        // Navigating the indicator to the cached tree's root pops it to the first level. Through
        // the indicator listener, this also updates the list and notifies the group listener.
        Group group = (Group) GroupCache.getInstance().getTree().getRoot().getNode();
        indicator.navigateTo(group);
    }


    /**
     * 切换到指示器中选中的分组
     */
    private void enterGroup(Group group) {
        if (currentBranch != null) {
            // The tapped group is resolved as an ancestor of the current branch. A null result
            // leaves the list unchanged through setCurrentBranch.
            GroupDeviceEntry<Group, Camera, String> branch = currentBranch.getAncestorBranch(group);
            //  显示所进入的组的内容信息
            setCurrentBranch(branch);
        }
    }

    /**
     * 进入下级分组
     */
    private void leaveGroup(Group group) {
        if (currentBranch != null) {
            GroupDeviceEntry<Group, Camera, String> branch = currentBranch.getChildBranch(group);
            //  显示所进入的组的内容信息
            setCurrentBranch(branch);
        }
    }

    /**
     * 展示设备列表的adapter
     */
    private class GroupAdapter extends BaseAdapter {

        private String selectedId;

        public void setSelectedId(String id) {
            if (!StringUtils.isEqual(selectedId, id)) {
                selectedId = id;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            if (currentBranch == null) {
                return 0;
            }

            // Sub-groups come first, then cameras, so 2 sub-groups and 3 cameras give 5 rows.
            return currentBranch.getBranchCount() + currentBranch.getLeafCount();
        }

        @Override
        public Object getItem(int position) {
            // Positions below the sub-group count map to sub-groups, and the rest map to cameras
            // offset by that count, so with 2 sub-groups, position 3 is camera 1. This is only
            // called for rows that exist, so currentBranch is non-null here.
            if (position < currentBranch.getBranchCount()) {
                return currentBranch.getBranch(position).getNode();
            } else {
                return currentBranch.getLeaf(position - currentBranch.getBranchCount());
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(getContext(), R.layout.item_group, null);
            }
            // The background is reset on every bind because rows are recycled, and a selected
            // camera overrides it below.
            view.setBackgroundResource(R.drawable.sel_bg_common_btn);
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_left);
            View imageDetail = view.findViewById(R.id.btn_detail);

            Object o = getItem(position);
            if (o instanceof Group) {
                Group group = (Group) o;
                textView.setText(group.getName());
                imageView.setImageResource(type == TYPE_GROUP ? R.mipmap.icon_group_city : R.mipmap.icon_collect_group);
                imageDetail.setVisibility(View.INVISIBLE);
                // Clearing the handler stops a recycled row from keeping an earlier camera's
                // detail action.
                imageDetail.setOnClickListener(null);
            } else {
                // Every non-group item is treated as a camera.
                final Camera camera = (Camera) o;
                if (StringUtils.isEqual(selectedId, camera.getId())) {
                    view.setBackgroundResource(R.color.text_title_transparent);
                }
                textView.setText(camera.getName());
                imageView.setImageResource(DeviceIcons.getDeviceIcon(camera));

                imageDetail.setVisibility(View.VISIBLE);

                imageDetail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (detailListener != null) {
                            detailListener.onDeviceDetail(camera);
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            if (currentBranch != null) {
                // The branch is sorted before each refresh, so every data change also reorders
                // sub-groups and cameras with the two comparators.
                currentBranch.sort(NetworkUtils.nameComparator(), NetworkUtils.pairNameComparator());
            }

            super.notifyDataSetChanged();
        }
    }

    public interface GroupChangeListener {
        void onGroupChanged(Group group);
    }

    public interface ItemChangeListener {
        void onDeviceSelected(Camera camera);
    }
}
