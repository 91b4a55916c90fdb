// Stand-in for razerdp BasePopup 2.x's razerdp.basepopup.BasePopupWindow (not served): a popup
// built on android.widget.PopupWindow around the view the subclass makes in onCreateContentView.
// It shows under an anchor view, at a point of the window, or centred. The library's dimmed or
// blurred backdrop is not drawn.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    /** Told when the popup has closed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    private final Context context;
    private final View contentView;
    private final PopupWindow popup;
    private int offsetY;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
    }

    /** The popup's view, made once in the constructor (usually with createPopupById). */
    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /** The colour of the backdrop behind the popup; the stand-in draws none, as for colour 0. */
    public BasePopupWindow setBackgroundColor(int color) {
        return this;
    }

    /** Whether a touch outside closes the popup. */
    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        popup.setOutsideTouchable(dismiss);
        popup.setFocusable(dismiss);
        return this;
    }

    /** Lets the soft keyboard resize or pan the popup (flag: a WindowManager SOFT_INPUT_ADJUST_ mode). */
    public BasePopupWindow setAdjustInputMethod(boolean needAdjust, int flag) {
        popup.setInputMethodMode(needAdjust ? PopupWindow.INPUT_METHOD_NEEDED : PopupWindow.INPUT_METHOD_NOT_NEEDED);
        if (needAdjust) {
            popup.setSoftInputMode(flag);
        }
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        popup.setOnDismissListener(listener);
        return this;
    }

    /** Shows the popup centred in the window of the activity it was made with. */
    public void showPopupWindow() {
        View root = windowRoot();
        if (root != null) {
            popup.showAtLocation(root, Gravity.CENTER, 0, offsetY);
        }
    }

    /** Shows the popup under anchor. */
    public void showPopupWindow(View anchor) {
        popup.showAsDropDown(anchor, 0, offsetY);
    }

    /** Shows the popup with its top left corner at (x, y) of the window. */
    public void showPopupWindow(int x, int y) {
        View root = windowRoot();
        if (root != null) {
            popup.showAtLocation(root, Gravity.TOP | Gravity.START, x, y + offsetY);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    private View windowRoot() {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            // Made with the application's context, the popup shows over the app's top screen.
            c = com.belvilor.smartpark.manager.activity.ActivityNavigator.getInstance().getTopActivity();
        }
        return c instanceof Activity ? ((Activity) c).getWindow().getDecorView() : null;
    }
}
