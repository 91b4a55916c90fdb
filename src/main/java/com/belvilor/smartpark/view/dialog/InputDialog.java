/*
 * A text-entry dialog with a title and a hinted EditText. Confirm dismisses the dialog and then
 * calls onConfirm. The cancel button and any other cancel go through cancel() to onCancel. The
 * entered text is read back through getInputText.
 */
package com.belvilor.smartpark.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.R;

/**
 * 输入对话框：标题、输入框、确定和取消按钮。点击按钮先关闭对话框再回调
 */
public class InputDialog extends Dialog {

    private final EditText inputEdit;

    public InputDialog(Context context, String title, String hint, DialogActionListener listener) {
        super(context, R.style.InputDialog);
        setContentView(R.layout.dialog_input);

        ((TextView) findViewById(R.id.tv_dialog_tip)).setText(title);
        inputEdit = findViewById(R.id.et_dialog_input);
        inputEdit.setHint(hint);

        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            // The dialog is already dismissed when onConfirm runs, but inputEdit still holds the
            // text, so the listener can read it.
            dismiss();
            if (null != listener) {
                listener.onConfirm(this);
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> cancel());
        setOnCancelListener(dialog -> {
            if (null != listener) {
                listener.onCancel(this);
            }
        });
    }

    /**
     * This returns the field's live Editable, not a snapshot.
     */
    public Editable getInputText() {
        return inputEdit.getText();
    }
}
