/*
 * Lets the user pick one camera from a tree of groups and cameras, or clear the pick. The tree
 * loads 100 ms after the view is created, once the app reports ready. Tapping a camera leaf
 * selects it and tapping it again clears it. The selected id is passed to the tree adapter as its
 * keyword so that row is highlighted. Confirm returns the selected id to the calling activity only
 * when it differs from the id that came in with the intent; otherwise the result is cancelled.
 */
package com.belvilor.smartpark.cameraselect;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import sdk.cloud.common.log.Logger;
import app.core.entity.Identifiable;
import sdk.cloud.net.util.StringUtils;
import app.camera.Camera;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.tree.TreeBaseAdapter;
import com.belvilor.smartpark.tree.TreeNode;
import com.belvilor.smartpark.tree.TreeNodeAdapter;
import com.belvilor.smartpark.widget.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CameraTreeFragment extends LoadableFragment {

    /** 树形列表 */
    private ListView                listView;

    private EmptyView emptyView;

    private TreeBaseAdapter         treeAdapter;

    private Camera                  selectedCamera;

    /**
     * Key for both the incoming preselected camera id and the id returned in the result.
     */
    public final static String EXTRA_CAM_ID = "sel_cam_id";

    /**
     * Key for the boolean that makes each camera tap relabel the host's button between confirm and
     * all.
     */
    public final static String EXTRA_SHOW_ALL = "tree_show_all";

    /**
     * The current pick; an empty string means no camera is picked.
     */
    private String                  selectedCamId;

    /**
     * The id received with the intent, kept so confirm can tell whether the pick changed.
     */
    private String                  initialCamId;

    /** 是否显示确认按钮 */
    private boolean                 showAll;

    /**
     * Groups followed by cameras: the data the tree is built from and the list findItem searches.
     */
    private List<Identifiable>  allItems           = new ArrayList<Identifiable>();

    @Override
    public int getTitleRes() {
        return R.string.module_select_camera;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_tree;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // 获取控件
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (EmptyView) view.findViewById(R.id.view_empty);
        // The loading view stays up until loadTree finishes.
        emptyView.getLoadingView().setVisibility(View.VISIBLE);

        // 加载树结构
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                AppContext.getInstance().runWhenReady(new Runnable() {

                    @Override
                    public void run() {
                        if (listView != null) {
                            // When GroupCache has nothing, the empty content is shown instead of a
                            // tree.
                            if (!GroupCache.getInstance().isEmpty()) {
                                loadTree();
                            } else {
                                // 显示空布局
                                emptyView.getEmptyContent().setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }, 100);
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Without an intent the ids stay null and showAll stays false.
        if (intent != null) {
            initialCamId = intent.getStringExtra(EXTRA_CAM_ID);
            selectedCamId = initialCamId;
            showAll = intent.getBooleanExtra(EXTRA_SHOW_ALL, false);
        }
    }

    /** 加载分组树 */
    private void loadTree() {
        Logger.init();

        emptyView.getLoadingView().setVisibility(View.VISIBLE);

        // Cleared first so that a repeated load does not duplicate items.
        allItems.clear();
        // 分组
        allItems.addAll(GroupCache.getInstance().getGroups());
        // 摄像机
        allItems.addAll(GroupCache.getInstance().getDevices());

        // Expand level 1 opens the roots. The selected id, passed as keyword, also opens the
        // branch holding it and highlights its row. The adapter constructor installs itself as the
        // list's item click handler.
        try {
            // 初始化适配器
            treeAdapter = new TreeNodeAdapter<Identifiable>(listView, getActivity(), allItems,
                1, selectedCamId);

            treeAdapter.setListener(new TreeBaseAdapter.OnNodeClickListener() {
                @Override
                public void onNodeClick(TreeNode node, int position) {
                    // 如果是叶节点设备
                    if (node.isLeaf()) {
                        // 查找节点对应的数据对象
                        Identifiable item = findItem(treeAdapter.getItem(position).getId());
                        // A leaf can be a group with no children, which is not a Camera, so only
                        // camera leaves change the pick. The base adapter has already run
                        // toggleNode, which leaves leaves untouched, so position still points to
                        // the tapped node.
                        if (item == null || !(item instanceof Camera)) {
                            return;
                        }

                        // 再次点击已选中的摄像机则取消选中
                        if (StringUtils.equals(selectedCamId, ((Camera) item).getId())) {
                            // Tapping the picked camera again clears the pick to an empty id.
                            selectedCamera = null;
                            selectedCamId = "";
                        } else {
                            selectedCamera = (Camera) item;
                            selectedCamId = selectedCamera.getId();
                        }
                        //如果需要显示所有按钮
                        if (showAll) {
                            // Relabels the host button to match whether a camera is now picked.
                            updateConfirmButton();
                        }
                        // The adapter highlights the row whose id equals its keyword, so the new
                        // id must be set before redrawing.
                        treeAdapter.setKeyword(selectedCamId);
                        treeAdapter.notifyDataSetChanged();
                    }
                }
            });
            listView.setAdapter(treeAdapter);
        } catch (IllegalAccessException e) {
            // When the adapter cannot be built, the error is only logged and the empty view is
            // still hidden below.
            Logger.error(e);
        }
        emptyView.setVisibility(View.GONE);
    }

    /** 确认选择的摄像机 */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Example: opened with id c1, the user taps c1 twice and ends with an empty id. That
            // differs from c1, so the result is RESULT_OK carrying an empty id.
            if (!StringUtils.equals(selectedCamId, initialCamId)) {
                // 返回选中的摄像机id
                Intent data = new Intent();
                data.putExtra(EXTRA_CAM_ID, selectedCamId);
                setResult2(Activity.RESULT_OK, data);
            } else {
                setResultCode(Activity.RESULT_CANCELED);
            }

            finishActivity();
        }
    };

    @Override
    public SparseArray<View.OnClickListener> getRightClickListeners() {
        SparseArray<View.OnClickListener> listeners = super.getRightClickListeners();
        // Adds the confirm action, keyed by its label string, to the right-side actions the base
        // class supplies.
        listeners.put(R.string.common_txt_confirm, confirmClickListener);
        return listeners;
    }

    /**
     * 获取编号对应的对象
     *
     * @param cameraId 摄像机编号
     * @return 匹配的对象，没有则为null
     */
    private Identifiable findItem(String cameraId) {
        // Linear scan over groups, then cameras; the first match wins, so a group sharing a
        // camera's id would be returned instead of the camera.
        for (Identifiable item : allItems) {
            if (StringUtils.equals(cameraId, item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 更新确认按钮的状态
     *
     */
    private void updateConfirmButton() {
        // Both labels use the same listener: with no pick the button reads all, otherwise confirm.
        getHostActivity().clearOperButtons();
        if (StringUtils.isEmpty(selectedCamId)) {
            getHostActivity().addTextButton(R.string.common_text_all, confirmClickListener, false);
        } else {
            getHostActivity().addTextButton(R.string.common_txt_confirm, confirmClickListener,
                false);
        }
    }

}
