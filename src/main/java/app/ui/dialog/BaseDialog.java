package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belvilor.smartpark.R;

/**
 * Base of the app's small floating dialogs: the subclass sets its content in initView, which runs
 * when the dialog is created.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * @param cancelListener told when the dialog is cancelled (back key), or null
     */
    public BaseDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Dialog_Custom);
        setOnCancelListener(cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /** Sets the content view; called from onCreate. */
    protected abstract void initView();

    /** Centres the dialog and sizes its window to the content. */
    protected void initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
