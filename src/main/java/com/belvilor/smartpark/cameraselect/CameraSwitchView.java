/*
 * Shows the chosen camera in a header row. Tapping the header swaps it for a scrollable drop-down
 * of the cameras, and tapping a row there chooses that camera, closes the drop-down and brings the
 * header back. The drop-down rows are built once, on the first open, from the cameras held at that
 * moment. On each open their selected state is reset to mark the chosen camera. A change of choice
 * updates the header name and notifies the select listener.
 */
package com.belvilor.smartpark.cameraselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.camera.Camera;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraSwitchView extends FrameLayout {

    private View                 switchLayout;
    private Camera               chosenCamera;
    private List<Camera>         cameras     = new ArrayList<Camera>();
    private ScrollView           dropdownScroll;
    private CameraSelectListener selectListener;

    /**
     * Shared by all drop-down rows; each row carries its Camera as its tag, and this listener
     * passes that tag to setChosenCamera.
     */
    private OnClickListener      itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            setChosenCamera((Camera) v.getTag());
        }

    };

    public CameraSwitchView(Context context) {
        this(context, null);
    }

    public CameraSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.view_camera_switch, this);
        switchLayout = findViewById(R.id.layout_choose_camera);
        switchLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleDropdown();
            }
        });
    }

    public CameraSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void toggleDropdown() {
        // The header stays hidden while the drop-down is open; setChosenCamera makes it visible
        // again.
        switchLayout.setVisibility(GONE);
        LinearLayout items;
        if (dropdownScroll == null) {
            items = new LinearLayout(getContext());
            items.setOrientation(LinearLayout.VERTICAL);
            // Rows fill the width and wrap their height, with a one-pixel bottom margin between
            // them.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
            itemParams.bottomMargin = 1;
            for (Camera camera : cameras) {
                View item = View.inflate(getContext(), R.layout.item_text, null);
                // Each row is at least as tall as this view is when the drop-down is first built.
                item.setMinimumHeight(getHeight());
                item.findViewById(R.id.check_box).setVisibility(VISIBLE);
                ((TextView) item.findViewById(R.id.name)).setText(camera.getName());
                item.setTag(camera);
                item.setOnClickListener(itemClickListener);
                items.addView(item, itemParams);
            }
            dropdownScroll = new ScrollView(getContext());
            dropdownScroll.addView(items, new LayoutParams(-1, -2));
        } else {
            items = (LinearLayout) dropdownScroll.getChildAt(0);
        }
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            // Compares by reference, so a row is marked only when its tag is the very Camera
            // object that is chosen.
            child.setSelected(child.getTag() == chosenCamera);
        }
        // The scroll view is kept after closing, so later opens only re-add it once it has been
        // removed.
        if (dropdownScroll.getParent() == null)
            addView(dropdownScroll, new FrameLayout.LayoutParams(-1, -2));
    }

    public void setChosenCamera(Camera camera) {
        // Choosing always closes the drop-down and restores the header, even when the same camera
        // is picked again. Only a different camera updates the name and calls the listener.
        removeView(dropdownScroll);
        switchLayout.setVisibility(VISIBLE);
        if (chosenCamera == camera) {
            return;
        }
        chosenCamera = camera;
        ((TextView) (findViewById(R.id.attence_camera_name))).setText(camera.getName());
        if (selectListener != null) {
            selectListener.onCameraSelected(camera);
        }
    }

    public void setCameraSelectListener(CameraSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setCameras(List<Camera> cameras) {
        // With no cameras the whole view is hidden and no camera is chosen.
        if (NetworkUtils.countOf(cameras) == 0) {
            setVisibility(GONE);
            return;
        }
        this.cameras.addAll(cameras);
        // An earlier choice is kept; otherwise the first camera is chosen. For example, for
        // cameras A and B with none chosen, A is chosen and the listener hears A.
        setChosenCamera(chosenCamera == null ? this.cameras.get(0) : chosenCamera);
    }

    public interface CameraSelectListener {

        void onCameraSelected(Camera camera);
    }

    public Camera getChosenCamera() {
        return chosenCamera;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchLayout.setEnabled(enabled);
        // Rows exist only after the drop-down has been opened once, so before that only the header
        // is enabled or disabled.
        if (dropdownScroll != null && dropdownScroll.getChildAt(0) != null) {
            ViewGroup group = (ViewGroup) dropdownScroll.getChildAt(0);
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setEnabled(enabled);
            }
        }
    }
}
