/*
 * Shows and edits the alarm SMS setting: a list of phone numbers and a yes/no choice for SMS
 * alerts. onViewCreated binds the input and radio buttons. onStart fetches the current setting
 * from CloudApiClient and fills those views. The confirm action in the title bar validates the
 * typed numbers before submitPhones sends them. Both network callbacks write to the bound views,
 * so they depend on onViewCreated having run first.
 */
package com.belvilor.smartpark.alarm;

import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;

import api.CloudApiClient;

/**
 * 消息通知
 */
public class AlarmPhoneFragment extends LoadableFragment {

    private RadioButton yesRadio;
    private RadioButton noRadio;
    private EditText phoneInput;

    @Override
    public SparseArray<View.OnClickListener> getRightClickListeners() {
        // Extends the map from the base class, keyed by string resource, so any actions it already
        // holds stay alongside confirm.
        SparseArray<View.OnClickListener> listeners = super.getRightClickListeners();
        listeners.put(R.string.common_txt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = phoneInput.getText().toString().trim();
                if (StringUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(getActivity(),
                            getActivity().getString(R.string.module_phone_cannot_null));
                    showSoftInput(phoneInput);
                } else if (phoneNum.contains("，")) {
                    // A full-width comma gets its own message, since otherwise the whole string
                    // would fail the 11-digit check with the generic error.
                    ToastUtils.showToast(getActivity(),
                            getActivity().getString(R.string.module_phone_a_comma_english));
                    showSoftInput(phoneInput);
                } else {
                    String[] split = phoneNum.split(",");
                    // Input made only of commas, such as ",,", splits to an empty array because
                    // String.split drops trailing empty strings; swapping in one empty part makes
                    // the loop fail the pattern instead of passing with nothing checked.
                    if (split.length == 0) {
                        split = new String[]{""};
                    }
                    boolean flag = true;
                    for (int i = 0; i < split.length; i++) {
                        // Each part must be exactly 11 ASCII digits, and the first bad part shows
                        // the error, refocuses the input and stops. Only the whole string was
                        // trimmed, so "12345678901, 10987654321" fails on the leading space of the
                        // second part.
                        if (!split[i].matches("^[0-9]{11}$")) {
                            ToastUtils.showToastRes(getActivity(), R.string.module_phone_error);
                            showSoftInput(phoneInput);
                            flag = false;
                            break;
                        } else {
                            flag = true;
                        }
                    }
                    if (flag) {
                        showProgress();
                        // Sends the trimmed string as typed, not the split parts; the progress
                        // shown above is hidden in the submit callback.
                        submitPhones(phoneNum, yesRadio.isChecked());
                    }
                }

            }
        });

        return listeners;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alarm_setting;
    }

    @Override
    public int getTitleRes() {
        return R.string.me_alarm_setting;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        yesRadio = view.findViewById(R.id.rb_yes);
        noRadio = view.findViewById(R.id.rb_no);
        phoneInput = view.findViewById(R.id.et_mobile);
    }

    @Override
    public void onStart() {
        loadPhones();
        super.onStart();
    }

    private void loadPhones() {
        // Asynchronous fetch: on success the saved numbers replace the input text, and an
        // smsEnable of 1 checks yes while any other value checks no.
        CloudApiClient.getInstance().getAlarmConfig((success, errorCode, data) -> {
            if (success) {
                phoneInput.setText(data.getPhoneNum());
                (data.getSmsEnable() == 1 ? yesRadio : noRadio).setChecked(true);
            } else {
                ErrorHandler.handleError(errorCode, data);
            }
        });
    }

    private void submitPhones(String phoneNum, boolean isChecked) {
        // hideProgress runs first so the spinner clears on both outcomes; on failure only the
        // message is passed, or null when no data came back.
        CloudApiClient.getInstance().setAlarmConfig(phoneNum, isChecked, (success, errorCode, data) -> {
            hideProgress();
            if (success) {
                ToastUtils.showToastRes(getActivity(), R.string.me_alarm_setting_success);
            } else {
                ErrorHandler.handleError(errorCode, data == null ? null : data.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
