/*
 * Binds one switch to a stored boolean: it starts from the saved value, off when nothing is saved,
 * and writes each toggle at once.
 */
package com.belvilor.smartpark.ui.module.me;

import android.view.View;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.widget.view.SlidButton;

/**
 * 描述: 抓图设置。开启后实时视频的抓图由平台完成（SnapHelper 读取 user_snap_setting）
 */
public class SnapSettingFragment extends LoadableFragment {

    /**
     * PreferenceStore key for the switch; with no stored value it reads as false.
     */
    private static final String PLATFORM_SNAP_KEY = "user_snap_setting";

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        SlidButton platformSnap = view.findViewById(R.id.sb_snap_platform);
        platformSnap.setChecked(PreferenceStore.getInstance().getBoolean(PLATFORM_SNAP_KEY, false));
        // Attached after setChecked, so restoring the saved state does not write it back.
        platformSnap.setOnChangedListener(isChecked ->
                PreferenceStore.getInstance().putBoolean(PLATFORM_SNAP_KEY, isChecked));
    }

    @Override
    public int getTitleRes() {
        return R.string.me_snap_setting;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_snap_setting;
    }
}
