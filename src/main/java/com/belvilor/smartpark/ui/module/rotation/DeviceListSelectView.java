/*
 * Pull-to-refresh container that shows the shared device group tree for picking several cameras,
 * or an empty view when GroupCache holds no devices. Callers preload the cameras already chosen
 * with setListCameraInfo and call refreshView to fill the tree. They then read the chosen cameras
 * back as JSON strings from getSelectDevice.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.camera.Camera;
import app.camera.DeviceGroupListResponse;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.ui.module.device.GroupListSelectView;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.EmptyView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class DeviceListSelectView extends PtrFrameLayout implements GroupCache.DataListener{

    private Context context;

    private LayoutInflater inflater;

    private GroupListSelectView groupListView;

    private EmptyView emptyView;

    /**
     * Process-wide device cache from GroupCache.getInstance, read by refreshView for its empty
     * check and its tree.
     */
    private GroupCache deviceManager = GroupCache.getInstance();

    public DeviceListSelectView(Context context){
        this(context, null);
    }

    public DeviceListSelectView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DeviceListSelectView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflates the layout into this view itself, so both findViewById lookups below search the
        // inflated children.
        inflater.inflate(R.layout.view_browse_device_select_list, this);

        groupListView = (GroupListSelectView)findViewById(R.id.view_group_list);
        emptyView = (EmptyView)findViewById(R.id.view_empty);

    }

    @Override
    public void onDataLoaded(DeviceGroupListResponse response) {

        ToastUtils.showMessageRes(context, R.string.view_empty_no_camera);
    }

    /**
     *    获取选择的设备信息(JSON)
     * */
    public ArrayList<String> getSelectDevice(){
        // Each selected Camera is wrapped in a RotationPlanInfo and serialized, keeping the order
        // GroupListSelectView returns.
        ArrayList<Camera> listCameraInfo = groupListView.getListSaveDevice();
        ArrayList<String> list = new ArrayList<>();

        for(Camera deviceInfo: listCameraInfo) {
            //默认轮巡时间为30秒
            RotationPlanInfo rotationPlanInfo = new RotationPlanInfo(deviceInfo);
            // Every camera gets 30 seconds, which lies inside the 10 to 600 second range the plan
            // editor enforces.
            rotationPlanInfo.setRotationTime(30);
            list.add(rotationPlanInfo.toJsonText());
        }

        return list;
    }

    /**
     *    刷新界面
     * */
    public void refreshView() {
        // When the cache is empty the group list is hidden and the empty view's content is shown
        // instead.
        if (deviceManager.isEmpty()) {
            groupListView.setVisibility(View.GONE);
            emptyView.getContentView().setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
            groupListView.loadTree(deviceManager.getTree());
        }

        groupListView.loadTree(deviceManager.getTree());
    }

    /**
     *    初始化已选设备信息
     * */
    public void setListCameraInfo(ArrayList<Camera> listCameraInfo) {
        groupListView.setListSaveDevice(listCameraInfo);
    }

}
