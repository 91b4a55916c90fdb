/*
 * Hosts the live-view screen, swapping the first child of the root LinearLayout between a
 * single-camera player and a split-screen grid. Each mode has its own controller, which is built
 * lazily and reused while the view lives. activeController points at the controller in use, and
 * lifecycle, orientation and camera-selection events are forwarded to it. The device list reports
 * chosen cameras through playCamera and gets the active controller as its expand-request handler.
 * A camera id passed in the launch intent is played on the first start.
 */
package com.belvilor.smartpark.browse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.camera.Camera;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.ui.module.browse.split.SplitScreenController;
import com.belvilor.smartpark.ui.module.device.DeviceListView;
import com.belvilor.smartpark.ui.module.rotation.RotationPlanFragment;
import com.belvilor.smartpark.utils.ViewUtils;
import com.belvilor.smartpark.widget.view.CameraPlayView;

/**
 * 监控画面
 */
public class BrowseFragment extends LoadableFragment {

    /**
     * 外部启动时, 传递选中设备编号
     */
    public static final String CAM_ID_EXTRA = "cam_id";

    private View controlLayout;

    private LinearLayout container;

    private View splitControlLayout;

    private CameraPlayController cameraController;

    private SplitScreenController splitController;

    private DetailPresenter activeController;

    private View cameraPlayView;

    private View splitView;

    /**
     * Survives view recreation: onViewCreated reads it to reopen whichever mode was showing last.
     */
    private boolean splitMode = false;

    private DeviceListView deviceList;

    private Camera camera;
    /**
     * Cleared by the first onStart that has an intent camera, so that camera is played once and
     * later starts take the normal reload path.
     */
    private boolean initialLoad = true;

    /**
     * Stops the outgoing controller before swapping, so its playback doesn't keep running behind
     * the new view. Index 0 of the container is the play slot. A ConstraintLayout placeholder
     * there is removed. The player view is then detached from any old parent and inserted at 0,
     * unless it is already there. refresh runs only when the controller is first built.
     */
    private void showPlayer() {
        splitMode = false;
        if (activeController != null) {
            activeController.onStop();
        }
        if (cameraController == null) {
            ViewGroup contentContainer = container.findViewById(R.id.layout_container);
            cameraPlayView = new CameraPlayView(container.getContext());
            cameraController =
                    new CameraPlayController((CameraPlayView) cameraPlayView, contentContainer,
                            controlLayout);
            cameraController.refresh();
        }
        activeController = cameraController;
        deviceList.setOnExpandRequest(cameraController);
        controlLayout.setVisibility(View.VISIBLE);
        splitControlLayout.setVisibility(View.GONE);

        View curPlayView = container.getChildAt(0);
        if (curPlayView instanceof ConstraintLayout) { // 移除占位容器
            container.removeViewAt(0);
        }

        if (curPlayView != cameraPlayView) {
            ViewUtils.removeFromParent(cameraPlayView);
            container.addView(cameraPlayView, 0);
        }
    }

    /**
     * Mirror of showPlayer for split mode. Here only a CameraPlayView at index 0 is removed before
     * the split view is inserted, and the new split controller gets no refresh.
     */
    private void showSplitView() {
        splitMode = true;

        if (activeController != null) {
            activeController.onStop();
        }

        if (splitController == null) {
            ViewGroup contentContainer = container.findViewById(R.id.layout_container);

            splitView = View.inflate(container.getContext(), R.layout.view_split_camera_view, null);
            splitController = new SplitScreenController((ViewGroup) splitView, contentContainer,
                    splitControlLayout);
        }
        activeController = splitController;
        deviceList.setOnExpandRequest(splitController);
        splitControlLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.GONE);

        View curSplitView = container.getChildAt(0);
        if (curSplitView instanceof CameraPlayView) {
            container.removeViewAt(0);
        }

        if (curSplitView != splitView) {
            ViewUtils.removeFromParent(splitView);
            container.addView(splitView, 0);
        }
    }

    /**
     * Returns false before any mode has been shown. Otherwise it returns whatever isCollected
     * reports for the current controller.
     */
    private boolean isPlayerExpanded() {
        if (activeController == null) {
            return false;
        }
        return activeController.isCollected();
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Resolves the intent's camera id against GroupCache. onStart plays the result only when
        // it is non-null.
        camera = GroupCache.getInstance().getDevice(intent.getStringExtra(CAM_ID_EXTRA));
    }

    @Override
    protected void onViewCreated(View root) {
        super.onViewCreated(root);
        container = (LinearLayout) root;

        controlLayout = root.findViewById(R.id.layout_control);
        controlLayout.findViewById(R.id.btn_lx)
                .setOnClickListener(v -> openRotationScreen());
        controlLayout.findViewById(R.id.btn_switch)
                .setOnClickListener(v -> showSplitView());

        splitControlLayout = root.findViewById(R.id.layout_control_split);
        splitControlLayout.findViewById(R.id.btn_switch_split)
                .setOnClickListener(v -> showPlayer());

        deviceList = root.findViewById(R.id.view_dev_list);
        deviceList.setOnCameraDevChangeListener(this::playCamera);

        // Both controllers are dropped because they hold views from the previous hierarchy. The
        // show call then rebuilds the one for the remembered mode against the new root.
        if (splitMode) {
            splitController = null;
            cameraController = null;
            showSplitView();
        } else {
            cameraController = null;
            splitController = null;
            showPlayer();
        }

    }

    /**
     * Request code 150 comes back through onActivityResult, which passes results on only outside
     * split mode.
     */
    private void openRotationScreen() {
        PlaceHolderActivity.start2(BrowseFragment.this,
                RotationPlanFragment.class, 150);
    }

    /**
     * While the active controller reports isCollected, this requests portrait orientation and
     * returns true without consulting the base class.
     */
    @Override
    public boolean isNavigationHidden() {
        if (isPlayerExpanded()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            return true;
        }

        return super.isNavigationHidden();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In split mode, results go no further than the base class.
        if (!splitMode) {
            cameraController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseActivity activity = (BaseActivity) getActivity();
        // Portrait restores the title bar, refreshes the active controller and leaves full screen.
        // Any other orientation hides the title, calls onStart on the controller and enters full
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setTitleLayoutHidden(false);
            activeController.refresh();
            activity.exitFullScreen();
        } else {
            activity.setTitleLayoutHidden(true);
            activeController.onStart();
            activity.enterFullScreen();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activeController.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        activeController.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start with a launch camera plays it, passes it to the device list through
        // onSearchResult, and returns before loadDetail runs.
        if (initialLoad && camera != null) {
            initialLoad = false;
            playCamera(camera);
            deviceList.onSearchResult((Object) camera);
            return;
        }
        // Later starts reload the active controller's detail, but only while the fragment is
        // shown.
        if (isShown()) {
            activeController.loadDetail();
            // Restores the group selection 500 ms after loadDetail, posted to the device list.
            deviceList.postDelayed(deviceList::restoreChosenGroup, 500);
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        activeController.onStop();
    }

    /**
     * 播放指定摄像头
     *
     * @param cam 指定摄像头
     */
    private void playCamera(Camera cam) {
        // The camera goes to whichever controller is active, so a selection made in split mode
        // reaches the split controller.
        activeController.setCamera(cam);
    }

    @Override
    public int getTitleRes() {
        return R.string.module_browse_title;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_module_browse;
    }

}
