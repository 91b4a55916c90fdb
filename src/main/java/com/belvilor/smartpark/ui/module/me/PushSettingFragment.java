/*
 * Shows a switch for push notifications. On view creation it reads the current state from
 * PushManager and sets the switch to match. Each change turns push on or off through PushManager
 * and saves the choice under the "ALARM_MSG_PUSH" preference.
 */
package com.belvilor.smartpark.ui.module.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.getui.PushManager;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.widget.view.SlidButton;

public class PushSettingFragment extends LoadableFragment
{
    private boolean pushEnabled;

    private Context activityContext;

    private SlidButton pushSwitch;

    /**
     * Reads the live state from PushManager rather than the saved preference, so the switch
     * follows PushManager even if the two differ.
     */
    private void refreshPushState()
    {
        pushEnabled = PushManager.getInstance().isPushOn(activityContext);
        pushSwitch.setChecked(pushEnabled);
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);

        pushSwitch = (SlidButton) view.findViewById(R.id.fragment_info_setting_sb_getui);
        refreshPushState();
        // Registered after refreshPushState, so setting the initial value does not reach this
        // listener.
        pushSwitch.setOnChangedListener(new SlidButton.OnChangedListener()
        {

            @Override
            public void onChanged(boolean checkState)
            {
                if (checkState)
                {
                    PushManager.getInstance().turnOnPush(activityContext);
                }
                else
                {
                    PushManager.getInstance().turnOffPush(activityContext);
                }

                PreferenceStore.getInstance().putBoolean("ALARM_MSG_PUSH", checkState);
            }
        });
    }

    @Override
    protected void onIntentReceived(Intent intent)
    {
        super.onIntentReceived(intent);

        activityContext = getActivity();
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_info_setting;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.me_info_type;
    }

}
