/*
 * Screen for SOS alarms: it shows how many remain unclosed and the current location, and lets the
 * user open an SOS there and later close it with a remark. The location comes from the shared
 * LocationService, which this screen starts on create and stops on destroy. A successful open
 * stores the returned sosAlarmId, which enables the close button; closing sends that id and then
 * clears it. Each successful open or close reloads the count.
 */
package com.belvilor.smartpark.ui.module.sos;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.location.LocationListener;
import com.belvilor.smartpark.location.LocationService;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.view.dialog.InputDialog;

import api.CloudApiClient;
import sdk.cloud.net.util.StringUtils;

/**
 * SOS：未关闭的SOS数目，在当前位置发起SOS，填写备注关闭自己发起的SOS
 */
public class SosActivity extends BaseActivity implements LocationListener {

    private TextView countText, locationText, closeButton;

    /** 本界面发起的、尚未关闭的SOS */
    private String sosAlarmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        setTitleResId(R.string.sos_title);

        countText = findViewById(R.id.tv_sos_count);
        locationText = findViewById(R.id.tv_sos_location);
        closeButton = findViewById(R.id.tv_sos_close);
        findViewById(R.id.tv_sos_open).setOnClickListener(v -> confirmOpen());
        closeButton.setOnClickListener(v -> askRemark());
        // Stays disabled until an open succeeds with a non-empty id.
        closeButton.setEnabled(false);

        LocationService.getInstance().addListener(this);
        LocationService.getInstance().start();
        // Shows the last known location at once instead of waiting for the first update; a null
        // location leaves the text unchanged.
        onLocationChanged(LocationService.getInstance().getLastLocation());
        loadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the service stops, so the destroyed screen receives no
        // further updates.
        LocationService.getInstance().removeListener(this);
        LocationService.getInstance().stop();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            locationText.setText(getString(R.string.sos_location, location.getLongitude(), location.getLatitude(),
                    location.getAddress()));
        }
    }

    private void loadCount() {
        // 0：不限时间，统计全部未关闭的SOS
        CloudApiClient.getInstance().getUnclosedSosCount(0, (success, code, data) -> {
            // Failures, and successes without data, go to ErrorHandler with the code.
            if (success && data != null) {
                countText.setText(getString(R.string.sos_count, data.getNums()));
            } else {
                ErrorHandler.handle(code, data);
            }
        });
    }

    private void confirmOpen() {
        // The location is taken now and passed into the dialog, so the SOS uses where the user was
        // on tapping, even if an update arrives before confirming.
        final AMapLocation location = LocationService.getInstance().getLastLocation();
        if (null == location) {
            // Without a fix yet, only a toast is shown and no SOS is sent.
            ToastUtils.show(this, R.string.sos_locating);
            return;
        }
        showDialog(R.string.sos_open_confirm, new DialogActionListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                open(location);
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
    }

    /**
     * 在当前位置发起SOS（CloudApiClient.controlPtz即SOS发起接口）
     */
    private void open(AMapLocation location) {
        // Longitude and latitude are sent as strings, together with the address from the same
        // location.
        CloudApiClient.getInstance().controlPtz(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()),
                location.getAddress(), (success, code, data) -> {
                    if (success && data != null) {
                        // close later sends this id; an empty or null id keeps the close button
                        // disabled.
                        sosAlarmId = data.getSosAlarmId();
                        closeButton.setEnabled(!StringUtils.isEmpty(sosAlarmId));
                        ToastUtils.show(this, R.string.sos_open_done);
                        loadCount();
                    } else {
                        ErrorHandler.handle(code, data);
                    }
                });
    }

    private void askRemark() {
        new InputDialog(this, getString(R.string.sos_close), getString(R.string.sos_remark_hint), new DialogActionListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // The remark is trimmed, and an empty remark is still sent.
                close(((InputDialog) dialog).getInputText().toString().trim());
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        }).show();
    }

    private void close(String remark) {
        CloudApiClient.getInstance().closeSos(sosAlarmId, remark, (success, code, data) -> {
            if (success) {
                // Clearing the id and disabling the button stop a closed SOS from being closed
                // again from this screen.
                sosAlarmId = null;
                closeButton.setEnabled(false);
                ToastUtils.show(this, R.string.sos_close_done);
                loadCount();
            } else {
                ErrorHandler.handle(code, data);
            }
        });
    }
}
