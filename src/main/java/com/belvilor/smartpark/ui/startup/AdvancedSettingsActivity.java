/*
 * Lets the user enter a server address and port, test a connection to it, and keep the pair only
 * if the test succeeds. onCreate binds the views, then loads the saved values into them, then
 * wires the button. A click validates both fields, reinitialises the shared CloudApiClient with
 * the typed address, and sends an asynchronous link test whose callback decides whether
 * AppSettings is updated.
 */
package com.belvilor.smartpark.ui.startup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.CloudApiClient;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.utils.DensityUtils;

/**
 * 高级设置页面
 *
 */
public class AdvancedSettingsActivity extends BaseActivity {
    /** 确定、连接 */
    private TextView btSure;

    /** 测试连接结果 */
    private TextView tvConnectStatus;

    /** 测试连接ip输入框 */
    private EditText etIP;

    /** 测试连接port输入框 */
    private EditText etPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_advanced_settings, R.layout.activity_main_title_layout);

        DensityUtils.apply(getWindow(), true);

        bindViews();

        // Must follow bindViews, since it writes the title, button text and saved ip and port into
        // the bound views.
        loadSettings();

        bindListeners();
    }

    private void bindViews() {
        btSure = (TextView) findViewById(R.id.tv_sure);
        tvConnectStatus = (TextView) findViewById(R.id.tv_setting_connect_status);
        etIP = (EditText) findViewById(R.id.et_setting_ip);
        etPort = (EditText) findViewById(R.id.et_setting_port);
    }

    private void loadSettings() {
        setTitleResId(R.string.login_advanced_setting_title);

        btSure.setText(R.string.login_advanced_setting_connect);
        btSure.setVisibility(View.VISIBLE);

        etIP.setText(AppSettings.getInstance().getClientRequestIp());
        etPort.setText(AppSettings.getInstance().getClientRequestPort());
    }

    private void bindListeners() {
        btSure.setOnClickListener(view -> submitConnection());
    }

    private void submitConnection() {
        String ip = etIP.getText().toString().trim();
        String port = etPort.getText().toString().trim();

        // An empty field stops here with a hint toast, before the loading indicator is shown, so
        // nothing needs dismissing.
        if (StringUtils.isEmpty(ip)) {
            showToast(getString(R.string.login_advanced_setting_ip_hint));
            return;
        }

        if (StringUtils.isEmpty(port)) {
            showToast(getString(R.string.login_advanced_setting_port_hint));
            return;
        }

        showLoadingById(R.string.common_requesting);
        // The client is reinitialised with the typed address before the test, so later calls
        // through the shared CloudApiClient use it even if the test fails; the saved settings,
        // however, change only on success.
        CloudApiClient.getInstance().initWithPort(getApplicationContext(), ip, Integer.parseInt(port));
        CloudApiClient.getInstance().loginWithAppKey("test", "test001");
        connectServer(ip, port);
    }

    private void connectServer(final String ip, final String port) {
        // The callback dismisses the loading indicator in both outcomes; only success writes ip
        // and port to AppSettings, so a failed test leaves the saved pair as it was and only the
        // status text changes.
        CloudApiClient.getInstance().testLink((isSuccess, status, response) -> {
            dismissLoading();
            if (isSuccess) {
                AppSettings.getInstance().setClientRequestIp(ip);
                AppSettings.getInstance().setClientRequestPort(port);
                tvConnectStatus.setText(getString(R.string.login_connect_common_tip_success));
            } else {
                tvConnectStatus.setText(getString(R.string.login_connect_common_tip_failure));
            }
        });
    }
}
