/*
 * Shows the waiting layout as a dialog, and runs the base dialog's initWindow after the content
 * view is set.
 */
package app.ui.dialog;

import android.content.Context;

import com.belvilor.smartpark.R;

/**
 * 用于弹出等待提示框的对话框
 * 
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context, null);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_waiting);

        initWindow();
    }
}
