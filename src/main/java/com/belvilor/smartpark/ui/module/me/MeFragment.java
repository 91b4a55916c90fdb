/*
 * Builds the settings page. onClick dispatches on each row's id: it opens another fragment through
 * PlaceHolderActivity, toggles the "hard" panel, edits the PTZ speed in an input dialog, checks
 * for updates, or asks to confirm logout or cache clearing. Settings values live in AppSettings;
 * the hard checkbox is filled from it after a delay and writes back through onCheck. Logout and
 * cache clearing share the same server logout and local cleanup and differ only in the final
 * LogoutHelper call.
 */
package com.belvilor.smartpark.ui.module.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;
import api.CloudApiClient;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.AppUpdater;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.view.dialog.InputDialog;
import com.belvilor.smartpark.alarm.AlarmPhoneFragment;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.getui.PushManager;
import com.belvilor.smartpark.manager.account.LogoutHelper;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.module.record.VideoTimeLineView;
import com.belvilor.smartpark.ui.module.videotape.snap.SnapManagerFragment;
import com.belvilor.smartpark.utils.ControlStateUtil;
import com.belvilor.smartpark.utils.TokenProvider;
import com.belvilor.smartpark.utils.ToastUtils;
import com.gc.materialdesign.views.CheckBox;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeFragment extends LoadableFragment
        implements View.OnClickListener, CheckBox.OnCheckListener
{
    /**
     * Host activity, set in onIntentReceived and used for strings, dialogs and LogoutHelper calls.
     */
    private Context activityContext;

    private FrameLayout layoutHard;

    private CheckBox hardCheckBox;

    private TextView clearCacheView;

    private VideoTimeLineView timeLineView;

    /**
     * View built on the first onCreateView call and returned on every later call.
     */
    private View rootView;

    /**
     * After confirmation it calls the server logout. In the callback, whatever the result, it
     * records the result under state 1002, clears the token, sets the "check_privacy" preference
     * to false, and finally has LogoutHelper clear the cache.
     */
    private void showClearCacheDialog()
    {
        showDialog(R.string.module_clear_cache_tip, new DialogActionListener()
        {
            @Override
            public void onConfirm(Dialog dialog)
            {
                CloudApiClient.getInstance().logout(PushManager.getInstance().getClientId(), UserSession.getInstance().getToken(),
                        (bool, status, logoutResult) -> {
                    if (bool)
                    {
                        ControlStateUtil.setState(1002, true);
                    }
                    else
                    {
                        ControlStateUtil.setState(1002, false);
                    }
                    TokenProvider.getInstance().clearToken();
                    PreferenceStore.getInstance().putBoolean("check_privacy", false);
                    LogoutHelper.getInstance().clearCache(activityContext);
                });

            }

            @Override
            public void onCancel(Dialog dialog)
            {

            }
        });
    }

    /**
     * Runs the same sequence as showClearCacheDialog except for the last step, which calls
     * LogoutHelper.logout instead of clearCache.
     */
    private void showLogoutDialog()
    {
        showDialog(R.string.module_logout_tip, new DialogActionListener()
        {
            @Override
            public void onConfirm(Dialog dialog)
            {
                CloudApiClient.getInstance().logout(PushManager.getInstance().getClientId(), UserSession.getInstance().getToken(),
                        (bool, status, logoutResult) -> {
                    if (bool)
                    {
                        ControlStateUtil.setState(1002, true);
                    }
                    else
                    {
                        ControlStateUtil.setState(1002, false);
                    }
                    TokenProvider.getInstance().clearToken();
                    PreferenceStore.getInstance().putBoolean("check_privacy", false);
                    LogoutHelper.getInstance().logout(activityContext);
                });

            }

            @Override
            public void onCancel(Dialog dialog)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_check_update:
                new AppUpdater().checkForUpdate(true);
                break;
            case R.id.tv_hard:
                // The tag holds whether the panel is open, and onViewCreated seeds it with false.
                // The first click therefore shows the panel and stores true, and the next click
                // hides it again. Without the seed, unboxing a missing tag would throw.
                boolean isOpen = (Boolean) v.getTag();
                layoutHard.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                v.setTag(!isOpen);
                break;
            case R.id.tv_stream_type:
                PlaceHolderActivity.startFragment(StreamSettingFragment.class);
                break;
            case R.id.tv_ptz_speed:
                String title = activityContext.getString(R.string.module_speed_set);

                // The hint is formatted with the current PTZ value from AppSettings.
                String hint = String.format(Locale.getDefault(),
                        activityContext.getString(R.string.module_speed_input_one_ten), AppSettings.getInstance().getPtzContParam());
                InputDialog inputDialog = new InputDialog(getActivity(), title, hint, new DialogActionListener()
                {
                    @Override
                    public void onConfirm(Dialog dialog)
                    {
                        String speed = ((InputDialog) dialog).getInputText()
                                .toString().trim();
                        if (StringUtils.isEmpty(speed))
                        {
                            return;
                        }

                        // Accepts exactly 1 to 10 with no leading zero or sign: "7" and "10" pass,
                        // while "0", "11" and "05" show a toast. An empty entry is ignored without
                        // a message. Because the pattern is anchored, parseInt only ever sees
                        // values from 1 to 10.
                        Pattern pattern = Pattern.compile("^([1-9]|10)$");
                        Matcher matcher = pattern.matcher(speed);
                        if (matcher.find())
                        {
                            AppSettings.getInstance().setPtzContParam(
                                    Integer.parseInt(speed));
                        }
                        else
                        {
                            ToastUtils.showText(getActivity(), activityContext.getString(R.string.module_input_one_ten_integer));
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog)
                    {

                    }
                });
                inputDialog.show();
                break;
            case R.id.tv_info_type:
                PlaceHolderActivity.startFragment(PushSettingFragment.class);
                break;
            case R.id.tv_login_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.tv_login_exit:
                showLogoutDialog();
                break;
            case R.id.tv_change_password:
                PlaceHolderActivity.startFragmentWithIntent(ChangePasswordFragment.class, new Intent());
                break;
            case R.id.tv_alarm_setting:
                PlaceHolderActivity.startFragment(AlarmPhoneFragment.class);
                break;
            case R.id.tv_snap_manager:
                PlaceHolderActivity.startFragment(SnapManagerFragment.class);
                break;
            case R.id.tv_userinfo:
                PlaceHolderActivity.startFragment(UserInfoFragment.class);
                break;
            case R.id.tv_about:
                PlaceHolderActivity.startFragment(AboutFragment.class);
                break;
            case R.id.tv_snap_setting:
                PlaceHolderActivity.startFragment(SnapSettingFragment.class);
                break;
            case R.id.tv_safe:
                PlaceHolderActivity.startFragment(SafeFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView != null)
        {
            return rootView;
        }

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    protected void onIntentReceived(Intent intent)
    {
        super.onIntentReceived(intent);

        activityContext = getHostActivity();
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);

        BaseActivity activity = getHostActivity();
        activity.setBackButtonVisible(true);

        TextView streamTypeView = (TextView) view.findViewById(R.id.tv_stream_type);
        TextView hardView = (TextView) view.findViewById(R.id.tv_hard);
        hardCheckBox = (CheckBox) view.findViewById(R.id.check_hard_open);
        layoutHard = (FrameLayout) view.findViewById(R.id.layout_hard_open);

        // Both tags start as false; onClick reads tv_hard's tag as the panel's open state.
        streamTypeView.setTag(false);
        hardView.setTag(false);

        // After 500 ms the checkbox is set from AppSettings, and only then is the listener
        // attached. Restoring the saved value therefore does not reach onCheck and does not write
        // the setting back.
        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Logger.debug("########Runnable########");
                hardCheckBox
                        .setChecked(AppSettings.getInstance().isHardOpen());
                hardCheckBox.setOncheckListener(MeFragment.this);
            }
        }, 500);

        Logger.debug("########initView########");

        streamTypeView.setOnClickListener(this);
        hardView.setOnClickListener(this);
        view.findViewById(R.id.tv_login_exit).setOnClickListener(this);
        view.findViewById(R.id.ll_check_update).setOnClickListener(this);
        view.findViewById(R.id.tv_about).setOnClickListener(this);
        view.findViewById(R.id.tv_snap_manager).setOnClickListener(this);
        view.findViewById(R.id.tv_ptz_speed).setOnClickListener(this);
        view.findViewById(R.id.tv_alarm_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_change_password).setOnClickListener(this);
        view.findViewById(R.id.tv_info_type).setOnClickListener(this);
        view.findViewById(R.id.tv_userinfo).setOnClickListener(this);

        view.findViewById(R.id.tv_snap_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_safe).setOnClickListener(this);

        clearCacheView = (TextView) view.findViewById(R.id.tv_login_clear_cache);
        if (StringUtils.isEqual("zjyd", "park"))
        {
            clearCacheView.setVisibility(View.VISIBLE);
            clearCacheView.setOnClickListener(this);
        }
        else
        {
            clearCacheView.setVisibility(View.GONE);
        }

        // Only the first three dot-separated parts of getVersionName() are shown. For example,
        // "1.4.2.0817" is shown as "v1.4.2".
        String version = UserSession.getVersionName().replaceFirst("^([^.]*\\.[^.]*\\.[^.]*)\\..*$", "$1");
        TextView versionView = (TextView) view.findViewById(R.id.tv_version_name);
        // The pattern needs at least three dots, so shorter names stay unchanged; for example,
        // "1.4.2" stays "1.4.2" and is shown as "v1.4.2". An empty name shows an empty label.
        versionView.setText(StringUtils.isEmpty(version) ? "" : "v" + version);

        timeLineView = view.findViewById(R.id.view_time_line);
        timeLineView.setOnTimeSelectListener(new TimeSelectListener());
    }

    @Override
    public void onCheck(CheckBox checkBox, boolean isCheck)
    {
        if (checkBox == hardCheckBox)
        {
            AppSettings.getInstance().setHardOpen(isCheck);
        }

    }

    @Override
    public int getTitleRes()
    {
        return R.string.main_bottom_tab_mine;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_module_mine;
    }


    private class TimeSelectListener implements VideoTimeLineView.OnTimeSelectListener
    {

        @Override
        public void onTimeStart(long time)
        {

        }

        @Override
        public void onTimeEnd(long time)
        {

        }
    }

}
