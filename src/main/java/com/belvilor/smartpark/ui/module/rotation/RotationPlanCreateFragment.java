/*
 * Editor for creating or changing a rotation plan: a named, ordered list of cameras, each with a
 * play time in seconds. onIntentReceived picks create or edit mode and opens RotationPlanDao,
 * loading the existing plan in edit mode. onViewCreated then builds the list, which reads the
 * cameras field directly. The add button round-trips the list as JSON strings through
 * CameraSelectFragment, and onActivityResult merges the answer. Rows can be reordered by
 * long-press drag, retimed through TimeUpdateDialog or deleted. Both save buttons validate and
 * persist through checkAndSave before finishing with their own result code.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.cloud.net.util.StringUtils;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class RotationPlanCreateFragment extends LoadableFragment implements View.OnClickListener {

    /**
     * Inclusive bounds for a camera's play time in seconds: 10 and 600 are accepted, 9 and 601 are
     * not.
     */
    public static final int MIN_TIME_SECONDS     = 10;

    public static final int MAX_TIME_SECONDS     = 600;

    /**
     * Values of the "type" intent extra; a missing extra means create.
     */
    public static final int TYPE_CREATE             = 157;
    public static final int TYPE_EDIT               = 156;

    /**
     * Shared key that carries the camera JSON list to CameraSelectFragment and, in the save-done
     * result, the plan id.
     */
    public static final String EXTRA_CAMERA_LIST = "RotationPlanCreateFragment.key";

    public static final int REQUEST_PLAN_INFO = 151;
    /**
     * Result codes for the two save buttons; only RESULT_SAVE_DONE carries data.
     */
    public static final int RESULT_SAVE = 155;
    public static final int RESULT_SAVE_DONE = 154;

    private Context context;

    private RecyclerView recyclerView;

    private CameraInfoAdapter adapter;

    /**
     * Ordered cameras as shown and saved; the adapter, the drag callback and the time dialog all
     * index into this list.
     */
    private ArrayList<RotationPlanInfo> cameras;

    private TimeUpdateDialog timeDialog;

    private EditText nameEdit;

    private int planType;

    private PlanInfo plan;

    /**
     * Opened in onIntentReceived and closed in onDestroy.
     */
    private RotationPlanDao planStore;

    // 拖动调整轮巡顺序
    private ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        // Swaps the two entries in cameras and notifies the adapter itself, so the saved order
        // matches the screen. For example, dragging row 0 onto row 1 turns [A, B, C] into [B, A,
        // C].
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder, RecyclerView.ViewHolder targetHolder) {
            Collections.swap(cameras, sourceHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
            adapter.notifyItemMoved(sourceHolder.getAdapterPosition(), targetHolder.getAdapterPosition());

            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // The first argument, 3, combines ItemTouchHelper.UP (1) and DOWN (2), so rows drag
            // only vertically.
            return ItemTouchHelper.Callback.makeMovementFlags(3, 3);
        }
    });

    @Override
    public int getTitleRes() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rotation_plan_create;
    }

    /**
     * Merges the picker's answer. The new order follows the returned list, cameras already in the
     * plan keep their existing entry and play time, new ones use the parsed entry, and cameras not
     * returned are dropped. For example, cameras [A at 45 s] and a return of [A, B] give [A at 45
     * s, B at 30 s]. An empty return leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == CameraSelectFragment.REQUEST_CAMERA_SELECT
                && resultCode == Activity.RESULT_OK) {
            ArrayList<String> returnCameras = data.getStringArrayListExtra(CameraSelectFragment.EXTRA_CAMERA_SELECT_RETURN);

            if (!returnCameras.isEmpty()) {
                ArrayList<RotationPlanInfo> allCameras = new ArrayList<>();

                for (String json : returnCameras) {
                    RotationPlanInfo info = new RotationPlanInfo();

                    info.parseJson(json);

                    if (containsCamera(info)) {
                        allCameras.add(findCamera(info.getId()));
                    } else {
                        allCameras.add(info);
                    }
                }

                // allCameras is fully built before the clear because findCamera searches cameras.
                cameras.clear();
                cameras.addAll(allCameras);

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.fragment_rotation_plan_create_lin_add:
                Intent intent = new Intent();

                // An empty list is sent rather than no extra, so CameraSelectFragment always
                // receives a list to check.
                if (!cameras.isEmpty()) {
                    intent.putStringArrayListExtra(EXTRA_CAMERA_LIST, toJsonList());
                } else {
                    intent.putStringArrayListExtra(EXTRA_CAMERA_LIST, new ArrayList<String>());
                }

                // The answer comes back through onActivityResult with REQUEST_CAMERA_SELECT.
                PlaceHolderActivity.startForResult(
                        this,
                        CameraSelectFragment.class,
                        intent,
                        CameraSelectFragment.REQUEST_CAMERA_SELECT);
                break;

            case R.id.fragment_rotation_plan_create_tv_save_done:
                // The plan id is read after checkAndSave has stored the plan.
                if (checkAndSave()) {
                    Intent saveDoneIntent = new Intent();

                    saveDoneIntent.putExtra(EXTRA_CAMERA_LIST, plan.getId());

                    getActivity().setResult(RESULT_SAVE_DONE, saveDoneIntent);
                    getActivity().finish();
                }
                break;

            case R.id.fragment_rotation_plan_create_tv_save:
                if (checkAndSave()) {
                    getActivity().setResult(RESULT_SAVE);
                    getActivity().finish();
                }

                break;

            case R.id.fragment_rotation_plan_create_tv_cancle:
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        planStore.close();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        recyclerView = (RecyclerView)view.findViewById(R.id.fragment_rotation_plan_create_rv);
        nameEdit = (EditText)view.findViewById(R.id.fragment_rotation_plan_create_et);
        // Needs plan, loaded by onIntentReceived, to fill in the name in edit mode.
        if (planType == TYPE_EDIT) {
            nameEdit.setText(plan.getName());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Created after onIntentReceived has set context and cameras, which the adapter reads.
        adapter = new CameraInfoAdapter();

        recyclerView.setAdapter(adapter);
        touchHelper.attachToRecyclerView(recyclerView);

        view.findViewById(R.id.fragment_rotation_plan_create_lin_add).setOnClickListener(RotationPlanCreateFragment.this);
        view.findViewById(R.id.fragment_rotation_plan_create_tv_save_done).setOnClickListener(RotationPlanCreateFragment.this);
        view.findViewById(R.id.fragment_rotation_plan_create_tv_save).setOnClickListener(RotationPlanCreateFragment.this);
        view.findViewById(R.id.fragment_rotation_plan_create_tv_cancle).setOnClickListener(RotationPlanCreateFragment.this);
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        context = getActivity();

        planType = intent.getIntExtra("type", TYPE_CREATE);

        planStore = new RotationPlanDao(context);

        // Edit mode loads the plan named by the "plan_id" extra (0 when absent) and edits its item
        // list. Any type other than the two constants leaves plan and cameras unset.
        if (planType == TYPE_EDIT) {
            // 解析获取已选设备信息
            int planId = intent.getIntExtra("plan_id", 0);
            plan = planStore.getPlanById(planId);
            cameras = plan.getItems();
        } else if (planType == TYPE_CREATE){
            plan = new PlanInfo();
            cameras = new ArrayList<>();
        }
    }

    /**
     * Validates the entered time against the inclusive 10 to 600 second range. An empty value or
     * an out-of-range number shows a message and keeps the dialog open. Out-of-range values are
     * replaced in the input by the nearest bound, so 5 becomes 10 and 900 becomes 600, and they
     * are applied only when confirmed again. A valid value updates the camera at position and
     * closes the dialog.
     */
    private void showTimeDialog(final int position) {
        timeDialog = new TimeUpdateDialog(context);
        timeDialog.setOnConfirmListener(new TimeUpdateDialog.OnConfirmListener(){

            @Override
            public void onConfirm(String value) {
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showMessageRes(context, R.string.module_rotation_please_input_time);
                } else {
                    int time = Integer.parseInt(value);

                    if (time < MIN_TIME_SECONDS) {
                        ToastUtils.showMessage(context, context.getString(R.string.module_rotation_min_time, Integer.valueOf(MIN_TIME_SECONDS)));
                        timeDialog.setInputValue(MIN_TIME_SECONDS);
                    } else if (time > MAX_TIME_SECONDS) {
                        ToastUtils.showMessage(context, context.getString(R.string.module_rotation_max_time, Integer.valueOf(MAX_TIME_SECONDS)));
                        timeDialog.setInputValue(MAX_TIME_SECONDS);
                    } else {
                        cameras.get(position).setRotationTime(time);
                        adapter.notifyDataSetChanged();
                        timeDialog.dismiss();
                    }
                }
            }
        });

        timeDialog.show();
    }

    /**
     * Matches by camera id through StringUtils.isEqual.
     */
    private boolean containsCamera(RotationPlanInfo newInfo) {
        for (RotationPlanInfo info : cameras) {
            if (StringUtils.isEqual(info.getId(), newInfo.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns a blank RotationPlanInfo instead of null when no id matches; onActivityResult calls
     * it only after containsCamera succeeded.
     */
    private RotationPlanInfo findCamera(String cameraId) {
        for (RotationPlanInfo info : cameras) {
            if (StringUtils.isEqual(info.getId(), cameraId)) {
                return info;
            }
        }

        return new RotationPlanInfo();
    }

    /**
     * Reads cameras directly on every bind and count, so changes to that list show after a notify
     * call.
     */
    private class CameraInfoAdapter extends RecyclerView.Adapter<CameraInfoViewHolder> {

        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public CameraInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.item_rotation_plan_create_camera_info, parent, false);
            CameraInfoViewHolder cameraInfoViewHolder = new CameraInfoViewHolder(view);

            return cameraInfoViewHolder;
        }

        @Override
        public void onBindViewHolder(final CameraInfoViewHolder holder, final int position) {
            // Both click handlers read the holder's current adapter position when clicked, so
            // rows moved by dragging still act on the camera they show.
            final RotationPlanInfo cameraInfo = cameras.get(position);

            holder.nameView.setText(cameraInfo.getName());
            // Concatenating with "" passes a String; an int argument would be taken as a resource
            // id by setText.
            holder.timeView.setText("" + cameraInfo.getRotationTime());

            holder.timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        showTimeDialog(current);
                    }
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        // Removing shifts later entries up by one; the full refresh redraws them.
                        cameras.remove(current);
                        CameraInfoAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return cameras.size();
        }
    }

    /**
     * Validates and persists the plan. The trimmed name must be non-empty and at least one camera
     * must be listed; otherwise a message is shown and false is returned without saving, and a
     * name of only spaces counts as empty. Edit mode updates the stored plan, create mode adds it,
     * and the DAO's answer becomes the result.
     */
    private boolean checkAndSave() {
        String name = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessageRes(context, R.string.module_rotation_please_input_name);
            return false;
        }

        if (cameras.isEmpty()) {
            ToastUtils.showMessageRes(context, R.string.module_rotation_no_select);
            return false;
        }

        // Name and items are written into plan before the DAO call so the stored plan carries
        // them.
        plan.setName(name);
        plan.setItems(cameras);

        boolean isSuccess = false;

        if (planType == TYPE_EDIT) {
            isSuccess = planStore.updatePlan(plan);
        } else if (planType == TYPE_CREATE){
            isSuccess = planStore.addPlan(plan);
        }

        return isSuccess;
    }

    /**
     * Serializes cameras in display order, play time included, for CameraSelectFragment to
     * preselect.
     */
    private ArrayList<String> toJsonList() {
        ArrayList<String> jsonList = new ArrayList<>();

        for (RotationPlanInfo info : cameras) {
            jsonList.add(info.toJsonText());
        }

        return jsonList;
    }

    private class CameraInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private TextView timeView;

        private View deleteView;

        public CameraInfoViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView)itemView.findViewById(R.id.item_rotation_plan_create_camera_info_tv_name);
            timeView = (TextView)itemView.findViewById(R.id.item_rotation_plan_create_camera_info_tv_time);
            deleteView = itemView.findViewById(R.id.item_rotation_plan_create_camera_info_img_delete);
        }
    }
}
