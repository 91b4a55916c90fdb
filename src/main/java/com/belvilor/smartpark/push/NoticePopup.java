/*
 * Shows one pushed notification in a popup. The content view comes from the notice layout,
 * setMessage writes the text into its message view, and tapping the close view dismisses the
 * popup.
 */
package com.belvilor.smartpark.push;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvilor.smartpark.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 推送消息弹框：显示收到的通知消息，点击关闭
 */
public class NoticePopup extends BasePopupWindow {

    public NoticePopup(Context context) {
        super(context);
        findViewById(R.id.tv_notice_popup_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_notice_message);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_notice_popup_message)).setText(message);
    }
}
