/*
 * Binds three switches to AppSettings. The primary and second switches act as a pair that stores
 * stream type 1 or 2, and the auto switch stores its own flag. Each change is written to
 * AppSettings at once.
 */
package com.belvilor.smartpark.ui.module.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.widget.view.SlidButton;

/**
 * 描述: 流类型配置
 */

public class StreamSettingFragment extends LoadableFragment {

    private Context context;

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        context = getActivity();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        final SlidButton sbPrimary = (SlidButton) view.findViewById(R.id.sb_stream_primary);
        final SlidButton sbSecond = (SlidButton) view.findViewById(R.id.sb_stream_second);
        final SlidButton sbAuto = (SlidButton) view.findViewById(R.id.sb_stream_auto);

        // The initial state comes from the stored type; a value other than 1 or 2 leaves both
        // switches of the pair off.
        sbPrimary.setChecked(AppSettings.getInstance().getStreamType() == 1);
        sbSecond.setChecked(AppSettings.getInstance().getStreamType() == 2);
        sbAuto.setChecked(AppSettings.getInstance().isStreamAuto());

        sbPrimary.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onChanged(boolean isChecked) {
                // Keeps the pair opposite: turning primary off checks second and stores type 2,
                // and turning it on stores 1.
                sbSecond.setChecked(!isChecked);
                AppSettings.getInstance().setStreamType(isChecked ? 1 : 2);
            }
        });

        sbSecond.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onChanged(boolean isChecked) {
                // Mirror of the primary listener: turning second on unchecks primary and stores 2,
                // and turning it off stores 1.
                sbPrimary.setChecked(!isChecked);
                AppSettings.getInstance().setStreamType(isChecked ? 2 : 1);
            }
        });

        sbAuto.setOnChangedListener(new SlidButton.OnChangedListener() {
            @Override
            public void onChanged(boolean isChecked) {
                AppSettings.getInstance().setStreamAuto(isChecked);
            }
        });
    }

    @Override
    public int getTitleRes() {
        return R.string.me_stream_type;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stream_setting;
    }
}
