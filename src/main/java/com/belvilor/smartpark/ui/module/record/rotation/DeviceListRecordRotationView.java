/*
 * Shows a camera picker with two tabs, device groups and favourites, each a
 * GroupListRecordRotationView, plus an empty view for when the group cache has nothing. Which tab
 * button is selected decides which list is visible and which list getListSaveDevice reads from.
 * refreshDeviceLists reloads both lists from the shared GroupCache and GroupManager singletons,
 * and onDataLoaded calls it when group data arrives.
 */
package com.belvilor.smartpark.ui.module.record.rotation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.camera.Camera;
import app.camera.DeviceGroupListResponse;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.group.GroupManager;
import com.belvilor.smartpark.ui.module.device.GroupListRecordRotationView;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.EmptyView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 轮巡设备选择界面，包括组列表，和收藏列表
 *
 */

public class DeviceListRecordRotationView extends PtrFrameLayout implements GroupCache.DataListener {

    private Context context;
    private LayoutInflater inflater;
    private GroupCache groupStore;
    private GroupManager collectStore;
    // 设备组视图
    private GroupListRecordRotationView groupList;
    // 收藏设备视图
    private GroupListRecordRotationView collectList;
    // 空设备视图
    private EmptyView emptyView;
    // 设备收藏按钮
    private ImageView collectTab;
    // 设备组按钮
    private ImageView groupTab;

    public DeviceListRecordRotationView(Context context) {
        this(context, null);
    }

    public DeviceListRecordRotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceListRecordRotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.groupStore = GroupCache.getInstance();
        this.collectStore = GroupManager.getInstance();
        this.context = context;
        inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.view_device_select_list, this);
        groupList = findViewById(R.id.view_group_list);
        collectList = findViewById(R.id.view_collect_list);
        emptyView = findViewById(R.id.view_empty);
        collectTab = findViewById(R.id.iv_collection);
        groupTab = findViewById(R.id.iv_mode_group);

        // The group tab starts selected, so the group list is the one read until the favourites
        // tab is tapped.
        groupTab.setSelected(true);

        groupTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already selected tab returns early; otherwise the tabs and lists are
                // swapped together, so selection and visibility stay in step.
                if (groupTab.isSelected()) {
                    return;
                }

                groupTab.setSelected(true);
                collectTab.setSelected(false);
                groupList.setVisibility(VISIBLE);
                collectList.setVisibility(GONE);
            }
        });

        collectTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (collectTab.isSelected()) {
                    return;
                }

                groupTab.setSelected(false);
                collectTab.setSelected(true);
                groupList.setVisibility(GONE);
                collectList.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void onDataLoaded(DeviceGroupListResponse response) {
        refreshDeviceLists();
        // The empty-camera toast comes after the lists have been refreshed, so the empty view is
        // already showing.
        if (groupStore.isEmpty()) {
            ToastUtils.showRes(context, R.string.view_empty_no_camera);
        }
    }

    /**
     * 刷新当前列表
     */
    public void refreshDeviceLists() {
        // An empty group cache hides the group list and shows the prepared empty view; the
        // favourites list is not hidden.
        if (groupStore.isEmpty()) {
            groupList.setVisibility(GONE);
            emptyView.prepare().setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            groupList.setVisibility(VISIBLE);
            groupList.loadTree(groupStore.getTree());
        }

        // The group tree is loaded whether or not the cache is empty, so in the non-empty case it
        // is loaded twice.
        groupList.loadTree(groupStore.getTree());

        collectList.loadTree(collectStore.getTree());
        // The favourites type is set after the favourites list has been filled.
        collectList.setType(GroupListRecordRotationView.TYPE_COLLECT);
    }

    /**
     * 获取已选列表
     */
    public ArrayList<Camera> getListSaveDevice() {
        // The selection comes only from the list whose tab is selected; picks made in the other
        // tab are ignored.
        if (groupTab.isSelected()) {
            return groupList.getListSaveDevice();
        }

        return collectList.getListSaveDevice();
    }
}
