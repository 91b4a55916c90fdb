package com.belvilor.app.core.base;

import android.view.View;

import com.belvilor.smartpark.base.BaseActivity;

/**
 * An activity of the older framework: the app's BaseActivity with its title bar, seen as a toolbar
 * whose right-hand buttons the shown fragment sets.
 */
public class ToolbarActions extends BaseActivity {

    /** Removes the right-hand buttons. */
    public void resetToolbar() {
        clearOperButtons();
    }

    /** Adds a right-hand button: an icon for a drawable id, else text for a string id. */
    public void addRightButton(int oper, View.OnClickListener listener) {
        addOperButton(oper, listener, false);
    }

    /** Adds a right-hand icon button running the action. */
    public void addAction(int iconRes, View.OnClickListener action) {
        addImageButton(iconRes, action, false);
    }
}
