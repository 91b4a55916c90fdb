/*
 * Screen for picking cameras for a rotation plan. onIntentReceived reads the JSON strings of the
 * plan's current cameras, and onViewCreated turns them back into Camera objects to preselect them
 * in DeviceListSelectView. The confirm button returns the new selection as JSON strings with
 * RESULT_OK, while cancel finishes without setting a result.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.camera.Camera;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;

import java.util.ArrayList;

public class CameraSelectFragment extends LoadableFragment {

    /**
     * Result key whose value is a list of JSON strings, one per selected camera, produced by
     * DeviceListSelectView.getSelectDevice.
     */
    public static final String EXTRA_CAMERA_SELECT_RETURN = "CAMERA_SELECT_RETURN";

    public static final int REQUEST_CAMERA_SELECT = 152;

    private Context context;

    private DeviceListSelectView selectView;

    private TextView cancelView;

    private TextView sureView;

    private ArrayList<String> selectedIds;

    /**
     * Parses each stored JSON string into a RotationPlanInfo and converts it to a plain Camera,
     * keeping list order; the conversion drops the play time.
     */
    private ArrayList<Camera> toCameraInfoList() {
        ArrayList<Camera> cameraInfoList = new ArrayList<>();

        for (String json : selectedIds) {
            RotationPlanInfo info = new RotationPlanInfo();

            info.parseJson(json);
            Camera cameraInfo = info.toCameraInfo();

            cameraInfoList.add(cameraInfo);
        }

        return cameraInfoList;
    }

    @Override
    public int getTitleRes() {
        return R.string.module_rotation_camera_add;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_camera_select;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        selectView = (DeviceListSelectView)view.findViewById(R.id.fragment_camera_select_device);
        cancelView = (TextView)view.findViewById(R.id.fragment_camera_select_tv_cancle);
        sureView = (TextView)view.findViewById(R.id.fragment_camera_select_tv_sure);

        // selectedIds must already be set by onIntentReceived; an empty list skips preselection.
        if (!selectedIds.isEmpty()) {
            selectView.setListCameraInfo(toCameraInfoList());
        }

        selectView.refreshView();

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Each returned string carries the fixed play time set by getSelectDevice, not the
                // time the plan had.
                intent.putStringArrayListExtra(EXTRA_CAMERA_SELECT_RETURN, selectView.getSelectDevice());

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        context = getActivity().getApplicationContext();
        selectedIds = intent.getStringArrayListExtra(RotationPlanCreateFragment.EXTRA_CAMERA_LIST);
    }

}
