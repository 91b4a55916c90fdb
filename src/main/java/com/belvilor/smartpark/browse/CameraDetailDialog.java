/*
 * Shows a full-screen detail sheet for one camera, with its name, online state, type and a
 * favorite button, and lets the user add the camera to a favorite group on the cloud or remove it.
 * Adding opens an in-dialog group panel whose adapter fetches the user's groups on first use;
 * there rows can be selected, created through an input dialog or swiped to delete. Each cloud
 * request shows waitingView and its callback hides it again, and the entry points check that view
 * so a second request is not started while one is pending. After a collect or remove succeeds, the
 * camera's local status and GroupManager are updated and bindCameraInfo redraws the labels.
 */
package com.belvilor.smartpark.browse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import sdk.cloud.net.util.StringUtils;
import api.ApiCallback;
import api.CloudApiClient;
import app.camera.Camera;
import app.camera.Favorite;
import app.camera.FavoriteCamera;
import app.camera.FavoriteListResponse;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.view.dialog.InputDialog;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.group.GroupManager;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.ui.module.device.DeviceIcons;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.util.List;

public class CameraDetailDialog extends AlertDialog {
    /**
     * Read once when the dialog is constructed; used as the owner of new groups and as the
     * fallback group id when no group id is available.
     */
    private String userId = UserSession.getInstance().getUserId();
    private Camera camera;

    private Context context;

    private GroupAdapter groupAdapter;

    private View groupLayout;

    private View waitingView;

    /**
     * Kept so the dismiss listener can close it together with this dialog.
     */
    private InputDialog addGroupDialog;

    /**
     * Holds the name typed into the add-group dialog so the request callback can build the new
     * Favorite from it.
     */
    private String groupName;

    public CameraDetailDialog(Context context, Camera camera) {
        super(context, R.style.Dialog_Fullscreen_Dim);
        this.context = context;
        this.camera = camera;

        // Closing this dialog also closes an add-group input dialog that is still open, so it is
        // not left showing on its own.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (null != addGroupDialog && addGroupDialog.isShowing()) {
                    addGroupDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window size and animation are set before setContentView so the content is laid out in
        // the full-screen window.
        setupWindow(getWindow());

        setContentView(R.layout.dialog_camera_detail);

        // Must run after setContentView, because it looks up its views by id in the inflated
        // layout.
        bindCameraInfo();

        waitingView = findViewById(R.id.layout_waiting);
        groupLayout = findViewById(R.id.layout_collect_group);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrDismiss();
            }
        });
    }

    /**
     * The cancel button only closes the dialog while the group panel is hidden; while the panel is
     * shown, its own hide button or a successful collect closes the panel first.
     */
    private void cancelOrDismiss() {
        if (groupLayout.getVisibility() != View.VISIBLE) {

            dismiss();
        }
    }

    /**
     * 绑定设备信息
     */
    private void bindCameraInfo() {
        // Runs again after every status change, so the texts, the selected state and the click
        // listeners are all set again each time.
        TextView name = (TextView) findViewById(R.id.tv_name);
        TextView status = (TextView) findViewById(R.id.tv_status);
        TextView type = (TextView) findViewById(R.id.tv_cam_type);
        TextView collect = (TextView) findViewById(R.id.btn_collect);
        TextView addGroup = (TextView) findViewById(R.id.dialog_camera_detail_tv_add);

        name.setText(camera.getName());

        if (camera.isOnline()) {
            status.setText(R.string.module_detail_cam_online);
        } else {
            status.setText(R.string.module_detail_cam_offline);
        }
        status.setCompoundDrawablesWithIntrinsicBounds(DeviceIcons.getDeviceIcon(camera), 0, 0, 0);

        // PTZ type 3 picks the ball-camera label, 2 the gun-with-PTZ label, and any other value
        // the plain gun label.
        if (camera.getPtzType() == 3) {
            type.setText(R.string.module_detail_cam_ball);
        } else if (camera.getPtzType() == 2) {
            type.setText(R.string.module_detail_cam_gun_ptz);
        } else {
            type.setText(R.string.module_detail_cam_gun);
        }
        // When isCollectOff is true the button is drawn selected with the cancel text, and the
        // next click takes the removal branch of toggleCollect.
        if (camera.isCollectOff()) {
            collect.setSelected(true);
            collect.setText(R.string.module_collect_cancel);
        } else {
            collect.setSelected(false);
            collect.setText(R.string.module_collect_do);
        }

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollect();
            }
        });

        addGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddGroupDialog();

            }
        });
    }

    private void showAddGroupDialog() {
        // A visible waiting view means a request is pending, so the input dialog is not opened
        // until it finishes.
        if (waitingView.getVisibility() == View.VISIBLE) {
            return;
        }

        String hint = getContext().getString(R.string.module_collect_group_add_hint);
        addGroupDialog = new InputDialog(getContext(), hint, hint, new DialogActionListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // On success the server's message is used as the new group's id for the local
                // Favorite.
                groupName = addGroupDialog.getInputText().toString();
                CloudApiClient.getInstance().addFavorite(groupName, userId, new ApiCallback<String>() {
                    @Override
                    public void onResult(boolean result, int retCode, String message) {
                        waitingView.setVisibility(View.GONE);
                        if (result) {
                            // The new group is appended only if the list has already been fetched;
                            // otherwise groups is still null and the next loadGroups call fetches
                            // it with the rest.
                            if (null != groupAdapter && null != groupAdapter.groups) {
                                Favorite fav = new Favorite();
                                fav.setFavoriteId(message);
                                fav.setFavoriteName(groupName);

                                groupAdapter.groups.add(fav);
                                groupAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(getContext(), message);
                        }
                    }
                });
                // Set after the call is issued; the callback hides it again.
                waitingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        addGroupDialog.show();
    }

    private void loadGroups() {
        // First call only: wires the list, its empty view, the adapter and the confirm and hide
        // buttons; later calls just show the panel again.
        if (null == groupAdapter) {
            ListView groups = (ListView) groupLayout.findViewById(R.id.lv_group);
            EmptyView emptyView = (EmptyView) groupLayout.findViewById(R.id.view_empty);
            emptyView.showEmptyState();
            groups.setEmptyView(emptyView);
            groupAdapter = new GroupAdapter();
            groups.setAdapter(groupAdapter);

            groupLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmGroupSelection();
                }
            });

            groupLayout.findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    groupLayout.setVisibility(View.GONE);
                }
            });
        }
        groupLayout.setVisibility(View.VISIBLE);

        // The list is fetched only while groups is null, so a failed fetch leaves it null and the
        // next opening of the panel tries again.
        if (null == groupAdapter.groups) {
            CloudApiClient.getInstance().getFavoriteInfo(new ApiCallback<FavoriteListResponse>() {
                @Override
                public void onResult(boolean result, int retCode, FavoriteListResponse data) {
                    waitingView.setVisibility(View.GONE);
                    if (result) {
                        if (null != groupAdapter) {
                            groupAdapter.groups = data.getFavorites();
                            groupAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.showToast(getContext(), data.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 添加/取消收藏。
     */
    private void toggleCollect() {
        // The camera is removed on the server only when GroupManager holds a FavoriteCamera for
        // it; otherwise its status is just set to 1 locally and the labels are redrawn.
        if (camera.isCollectOff()) {
            // 取消
            FavoriteCamera favCam = GroupManager.getInstance().getGroup(camera.getId());
            if (null == favCam) {
                camera.setCollectStatus(1);
                bindCameraInfo();
            } else {
                String favoriteId = favCam.getFavoriteId();
                // An empty favorite id falls back to userId as the group id; false makes
                // collectFavorite remove rather than add.
                collectCamera(StringUtils.isEmpty(favoriteId) ? userId : favoriteId, false);
                waitingView.setVisibility(View.VISIBLE);
            }
        } else {
            // Adding needs a target group, so the group panel is shown instead of calling the
            // server directly.
            loadGroups();
        }
    }

    private void setupWindow(Window win) {
        win.setWindowAnimations(R.style.popupWindowAnim); // 添加动画

        WindowManager.LayoutParams lp = win.getAttributes();
        // MATCH_PARENT in both dimensions makes the dialog fill the screen, and
        // SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    private void confirmGroupSelection() {
        // Ignores repeated confirm taps while a request is pending.
        if (waitingView.getVisibility() == View.VISIBLE) {
            return;
        }
        Favorite favorite = groupAdapter.selectedGroup;
        String groupId = null == favorite ? null : favorite.getId();
        // With no row selected, or a selected group with an empty id, the user id is sent as the
        // group id; for example, confirming with nothing tapped calls collectCamera(userId, true).
        collectCamera(StringUtils.isEmpty(groupId) ? userId : groupId, true);
    }

    /**
     * Sends the add (collect true) or remove (collect false) request for this camera; on success
     * it hides the group panel, sets the collect status to 0 after adding or 1 after removing,
     * stores a FavoriteCamera in GroupManager and redraws, while on failure it only shows the
     * returned text as a toast.
     */
    private void collectCamera(String groupId, final boolean collect) {
        CloudApiClient.getInstance().collectFavorite(groupId, camera.getId(), userId, collect, new ApiCallback<String>() {
            @Override
            public void onResult(boolean result, int retCode, String data) {
                waitingView.setVisibility(View.GONE);
                if (!result) {
                    ToastUtils.showToast(getContext(), data);
                    return;
                }
                if (groupLayout.getVisibility() == View.VISIBLE) {
                    groupLayout.setVisibility(View.GONE);
                }

                // 更新设备本地收藏状态
                camera.setCollectStatus(collect ? 0 : 1);
                FavoriteCamera favCam = new FavoriteCamera(camera);
                // The selected group's id and name are attached only when a row is selected;
                // otherwise the FavoriteCamera keeps what its constructor set from the camera.
                if (groupAdapter != null && groupAdapter.selectedGroup != null) {
                    favCam.setFavoriteId(groupAdapter.selectedGroup.getId());
                    favCam.setFavoriteName(groupAdapter.selectedGroup.getName());
                }

                GroupManager.getInstance().updateGroup(favCam);
                bindCameraInfo();
            }
        });
        waitingView.setVisibility(View.VISIBLE);
    }

    /**
     * Swipeable list of favorite groups; groups stays null until loadGroups fetches it, and
     * selectedGroup holds the one row ticked for the next confirm.
     */
    private class GroupAdapter extends BaseSwipeAdapter {
        List<Favorite> groups = null;

        Favorite selectedGroup;

        LayoutInflater inflater = LayoutInflater.from(context);

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public View generateView(int position, ViewGroup parent) {
            View v = inflater.inflate(R.layout.item_collect_group, parent, false);
            // Closes the swipe layout so a freshly inflated row starts with its delete action
            // hidden.
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.close();
            return v;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which makes the ListView show its empty view.
            return null == groups ? 0 : groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.sl_swipelayout;
        }


        @Override
        public void fillValues(int i, View v) {
            final ImageView coverView = (ImageView) v.findViewById(R.id.iv_cover);
            final ImageView selectView = (ImageView) v.findViewById(R.id.iv_select);
            final TextView nameView = (TextView) v.findViewById(R.id.tv_name);

            final Favorite group = (Favorite) getItem(i);
            if (null == group) {
                return;
            }

            coverView.setImageResource(R.mipmap.icon_collect_group);
            // The tick is shown only for the row whose group matches selectedGroup by
            // isSameFavorite.
            final boolean isSelected = group.isSameFavorite(selectedGroup);

            selectView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            nameView.setText(group.getName());

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the ticked row clears the selection and tapping any other row moves
                    // it there; notifyDataSetChanged then redraws every tick.
                    selectedGroup = isSelected ? null : group;
                    notifyDataSetChanged();
                }
            });

            TextView delete = (TextView) v.findViewById(R.id.tv_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is ignored while another request is pending.
                    if (waitingView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    waitingView.setVisibility(View.VISIBLE);
                    CloudApiClient.getInstance().deleteFavorite(group.getId(), new ApiCallback<String>() {
                        @Override
                        public void onResult(boolean result, int retCode, String data) {
                            waitingView.setVisibility(View.GONE);
                            if (result) {
                                // The reply carries the deleted group's id; the first group with
                                // that id is removed, and the break ends the loop before the
                                // for-each iterator moves on over the changed list. An empty reply
                                // leaves the list untouched.
                                if (!StringUtils.isEmpty(data)) {
                                    for (Favorite fav : groupAdapter.groups) {
                                        if (StringUtils.isEqual(data, fav.getId())) {
                                            groupAdapter.groups.remove(fav);
                                            break;
                                        }
                                    }
                                    groupAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Failure shows the returned text if there is any, otherwise an
                                // error dialog chosen by retCode.
                                if (!TextUtils.isEmpty(data)) {
                                    ToastUtils.showToast(context, data);
                                } else {
                                    ErrorDialogManager.getInstance().showError(retCode);
                                }
                            }
                        }
                    });
                }
            });
        }

        @Override
        public long getItemId(int i) {
            // A row's id is its position.
            return i;
        }
    }

}
