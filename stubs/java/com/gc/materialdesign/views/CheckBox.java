/*
 * Stand-in for the material-design widget library's CheckBox (not served by any registry): a
 * platform check box that reports each change of its state to one OnCheckListener.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOncheckListener(OnCheckListener listener) {
        setOnCheckedChangeListener(null == listener ? null
                : (button, isChecked) -> listener.onCheck(this, isChecked));
    }

    public interface OnCheckListener {
        void onCheck(CheckBox view, boolean check);
    }
}
