/*
 * Non-cancelable dialog with one text field for a rotation interval: the left button dismisses it,
 * while the right button hands the raw text to the OnConfirmListener without dismissing or parsing
 * it, so the listener must check the value and close the dialog. setInputValue fills the field
 * with the current number.
 */
package com.belvilor.smartpark.ui.module.rotation;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.belvilor.smartpark.R;

/**
 * 轮询计划 - 修改轮询时间间隔  的dialog
 */
public class TimeUpdateDialog extends Dialog {

    private EditText inputView;
    private LayoutInflater inflater;
    private OnConfirmListener listener;


    public TimeUpdateDialog(@NonNull Context context) {
        this(context, R.style.InputDialog);
    }

    public TimeUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View layout = inflater.inflate(R.layout.dialog_rotation_time_update, null, false);
        setContentView(layout);
        // Neither the back key nor a touch outside closes it; only the left button or an explicit
        // dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        inputView = (EditText) layout.findViewById(R.id.dialog_rotation_time_update_et);

        // findViewById on the dialog finds these buttons only because setContentView ran just
        // above.
        findViewById(R.id.dialog_rotation_time_update_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_rotation_time_update_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = inputView.getText().toString();
                // With no listener set, pressing the right button does nothing.
                if (listener != null) {
                    listener.onConfirm(editText);
                }
            }
        });
    }

    public void setInputValue(int time) {
        inputView.setText(String.valueOf(time));
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }


    public interface OnConfirmListener {
        /**
         * 点击确定时,返回输入信息
         *
         * @param message 输入信息
         */
        void onConfirm(String message);
    }
}
