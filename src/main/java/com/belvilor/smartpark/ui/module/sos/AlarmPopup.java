/*
 * Popup for an incoming SOS alarm, built from the popup_sos_alarm layout, with the sender's name
 * in its message. The view action dismisses it and opens SosActivity; the close action only
 * dismisses it.
 */
package com.belvilor.smartpark.ui.module.sos;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvilor.smartpark.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 收到SOS告警时的弹框：谁发起了SOS，可查看SOS或关闭弹框
 */
public class AlarmPopup extends BasePopupWindow {

    public AlarmPopup(Context context) {
        super(context);
        // The popup closes before the activity starts. FLAG_ACTIVITY_NEW_TASK is required when the
        // context is not an Activity.
        findViewById(R.id.tv_sos_popup_view).setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(getContext(), SosActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
        findViewById(R.id.tv_sos_popup_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_sos_alarm);
    }

    /**
     * @param userName 发起SOS的用户
     */
    public void setMessage(String userName) {
        ((TextView) findViewById(R.id.tv_sos_popup_message)).setText(getContext().getString(R.string.sos_popup_message, userName));
    }
}
