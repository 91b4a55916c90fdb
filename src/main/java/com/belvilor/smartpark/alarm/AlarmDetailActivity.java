/*
 * Shows one alarm passed in as JSON, with its icon, details, snapshot and confirm/check state. The
 * user can confirm it with a remark, or mark it as real or false. Both actions build the same
 * handle request from the alarm, the group type and the trimmed remark, then show progress and go
 * through whenHandled. On success the local alarm is updated, the state is rebound, the remark box
 * is cleared and the updated alarm is returned as the activity result.
 */
package com.belvilor.smartpark.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.ToastUtils;
import com.bumptech.glide.Glide;

import api.ApiCallback;
import api.CloudApiClient;
import app.alarm.handle.AlarmHandleInfo;
import app.alarm.query.AlarmInfo;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

/**
 * 告警详情：告警信息与抓图，确认告警（带备注）、核验为真实告警或误报。
 * 由告警列表（请求码625）与首页网页的告警点击打开，extras：alarm_image（图标资源）、
 * alarm_info（AlarmInfo 的 JSON）、alarm_group_type（告警分组类型）。
 * 确认或核验成功后返回 RESULT_OK，alarm_info 为更新后的告警。
 */
public class AlarmDetailActivity extends LoadableFragment {

    /**
     * Extra keys; alarm_info also carries the updated alarm back in the result.
     */
    public static final String EXTRA_ALARM_IMAGE = "alarm_image";

    public static final String EXTRA_ALARM_INFO = "alarm_info";

    public static final String EXTRA_ALARM_GROUP_TYPE = "alarm_group_type";

    /** 核验结果：真实告警 */
    private static final int CHECK_TRUE = 2;

    /** 核验结果：误报 */
    private static final int CHECK_FALSE = 1;

    private AlarmInfo alarm;

    /**
     * The icon from the extra, or the icon derived from the alarm when the extra is missing.
     */
    private int iconRes;

    /**
     * Sent as the alarm group type in every confirm and check request.
     */
    private String groupType;

    private TextView stateText;

    private TextView remarkText;

    private EditText remarkInput;

    private View confirmButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alarm_detail;
    }

    @Override
    public int getTitleRes() {
        return R.string.alarm_detail_title;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        alarm = new AlarmInfo();
        alarm.fromJson(intent.getStringExtra(EXTRA_ALARM_INFO));
        // The default icon is computed even when the extra is present, because it is passed as an
        // argument.
        iconRes = intent.getIntExtra(EXTRA_ALARM_IMAGE, AlarmTypeIcons.getAlarmIconOfInfo(alarm));
        // The list passes the group type as an int, the web page as the alarm's group string.
        Bundle extras = intent.getExtras();
        // Read untyped so that both an Integer and a String work; for example, an int 3 becomes
        // "3", and a missing extra falls back to the alarm's own group.
        Object group = extras == null ? null : extras.get(EXTRA_ALARM_GROUP_TYPE);
        groupType = group == null ? alarm.getGroup() : String.valueOf(group);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        ((ImageView) view.findViewById(R.id.iv_alarm_detail_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.tv_alarm_detail_type)).setText(alarm.getTypeName());
        ((TextView) view.findViewById(R.id.tv_alarm_detail_device)).setText(alarm.getDevName());
        ((TextView) view.findViewById(R.id.tv_alarm_detail_time)).setText(alarm.getAlarmTime());
        ((TextView) view.findViewById(R.id.tv_alarm_detail_level)).setText(alarm.getLevelName());
        stateText = view.findViewById(R.id.tv_alarm_detail_state);
        remarkText = view.findViewById(R.id.tv_alarm_detail_remark);
        remarkInput = view.findViewById(R.id.et_alarm_detail_remark);
        confirmButton = view.findViewById(R.id.btn_alarm_detail_confirm);

        ImageView picture = view.findViewById(R.id.iv_alarm_detail_pic);
        // With no picture URL the no-picture image is set directly; with a URL, Glide shows that
        // image while loading and on error.
        if (StringUtils.isEmpty(alarm.getPic())) {
            picture.setImageResource(R.drawable.ic_alarm_no_picture);
        } else {
            Glide.with(this).load(alarm.getPic()).placeholder(R.drawable.ic_alarm_no_picture)
                    .error(R.drawable.ic_alarm_no_picture).into(picture);
        }

        confirmButton.setOnClickListener(v -> confirm());
        view.findViewById(R.id.btn_alarm_detail_true).setOnClickListener(v -> check(CHECK_TRUE));
        view.findViewById(R.id.btn_alarm_detail_false).setOnClickListener(v -> check(CHECK_FALSE));
        bindState();
    }

    private void bindState() {
        // A confirm state of 1 means confirmed, and a check result is appended after a dot; for
        // example, state 1 with check 2 gives the confirmed text, " · ", then the success text.
        String confirm = getString(alarm.getConfirmState() == 1
                ? R.string.module_alarm_confirmed : R.string.module_alarm_unconfirm);
        if (alarm.getCheckState() == CHECK_TRUE) {
            confirm = confirm + " · " + getString(R.string.module_alarm_statistics_success);
        } else if (alarm.getCheckState() == CHECK_FALSE) {
            confirm = confirm + " · " + getString(R.string.module_alarm_statistics_error);
        }
        stateText.setText(confirm);
        remarkText.setText(alarm.getConfirmDesc());
        // A confirmed alarm cannot be confirmed again.
        confirmButton.setEnabled(alarm.getConfirmState() != 1);
    }

    private AlarmHandleInfo buildHandleInfo() {
        AlarmHandleInfo info = new AlarmHandleInfo();
        info.setAlarmId(alarm.getAlarmId());
        info.setAlarmGroupType(groupType);
        info.setCameraId(alarm.getDevId());
        info.setAlarmTime(alarm.getAlarmTime());
        // The remark is trimmed, so input of only spaces is sent as empty.
        info.setConfirmDesc(remarkInput.getText().toString().trim());
        return info;
    }

    /**
     * 确认告警
     */
    private void confirm() {
        final AlarmHandleInfo info = buildHandleInfo();
        // Confirm type 1 marks this request as a confirm; on success the local confirm state
        // becomes 1, which disables the button in bindState.
        info.setConfirmType(1);
        showProgress();
        CloudApiClient.getInstance().confirmAlarm(info, whenHandled(() -> {
            alarm.setConfirmState(1);
            alarm.setConfirmDesc(info.getConfirmDesc());
            onAlarmChanged(R.string.alarm_detail_confirm_done);
        }));
    }

    /**
     * 核验告警：真实告警或误报
     */
    private void check(final int result) {
        final AlarmHandleInfo info = buildHandleInfo();
        info.setCheckResult(result);
        showProgress();
        CloudApiClient.getInstance().checkAlarmInfo(info, whenHandled(() -> {
            // A check keeps the existing remark when the new one is empty, whereas confirm always
            // copies the remark.
            alarm.setCheckState(result);
            if (!StringUtils.isEmpty(info.getConfirmDesc())) {
                alarm.setConfirmDesc(info.getConfirmDesc());
            }
            onAlarmChanged(R.string.alarm_detail_check_done);
        }));
    }

    /**
     * The answer to a confirm or check: the progress ends, a refusal shows its code, success runs
     * done (nothing when the screen is gone).
     */
    private ApiCallback<BaseResponse> whenHandled(final Runnable done) {
        return new ApiCallback<BaseResponse>() {
            @Override
            public void onResult(boolean success, int code, BaseResponse response) {
                // The answer can arrive after the fragment is detached; nothing is touched then,
                // not even the progress.
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                if (!success) {
                    // The failure code is shown as a toast and the alarm stays as it was, so the
                    // action can be tried again.
                    showToast(code);
                    return;
                }
                done.run();
            }
        };
    }

    private void onAlarmChanged(int messageRes) {
        bindState();
        // Cleared after bindState so the next action starts with no remark.
        remarkInput.setText("");
        ToastUtils.showToastRes(getActivity(), messageRes);
        Intent data = new Intent();
        // The alarm's string form goes under the same key it arrived in, so the caller reads the
        // updated alarm back from there.
        data.putExtra(EXTRA_ALARM_INFO, alarm.toString());
        // Each later success replaces the earlier result.
        setResult2(Activity.RESULT_OK, data);
    }
}
