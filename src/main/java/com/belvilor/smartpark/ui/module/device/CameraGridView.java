/*
 * Tile that shows one camera's name with its device icon drawn above it. setCameraDev stores the
 * camera and redraws the tile. The two click handlers read the stored camera at click time, so a
 * reused tile reports whichever camera was set on it last. A tap on the tile goes to the select
 * listener and a tap on the detail button goes to the detail listener; when no listener is set,
 * the click does nothing.
 */
package com.belvilor.smartpark.ui.module.device;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.Camera;

import com.belvilor.smartpark.R;

/**
 * 摄像机grid组件
 *
 */
public class CameraGridView extends RelativeLayout {

    private Camera                camera;
    private TextView              tvName;
    private OnCameraDevSelectListener listener;
    private DetailListener detailListener;

    public CameraGridView(Context context) {
        this(context, null);
    }

    public Camera getCameraDev() {
        return camera;
    }

    public void setOnCameraDevDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    public void setOnCameraDevSelectListener(OnCameraDevSelectListener listener) {
        this.listener = listener;
    }

    public CameraGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCameraDev(Camera camera) {
        this.camera = camera;
        refreshView();
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated and both click handlers
     * are attached whichever constructor is used.
     */
    public CameraGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // infalte
        LayoutInflater.from(context).inflate(R.layout.view_grid_camera, this);
        tvName = (TextView) findViewById(R.id.tv_name);

        findViewById(R.id.btn_detail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailListener != null){
                    detailListener.onDeviceDetail(getCameraDev());
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCameraDevSelected(getCameraDev());
                }
            }
        });
    }

    // 刷新视图
    private void refreshView() {
        // With a null camera, the name and icon from the previous camera stay on screen.
        if (camera == null) {
            return;
        }

        tvName.setText(camera.getName());

        Drawable icon = getResources().getDrawable(DeviceIcons.getDeviceIcon(camera));
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set from the drawable's minimum size.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tvName.setCompoundDrawables(null, icon, null, null);
    }

    public interface OnCameraDevSelectListener {
        void onCameraDevSelected(Camera camera);
    }
}
