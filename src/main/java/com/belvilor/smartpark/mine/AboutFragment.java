/*
 * Shows the about screen from the fragment_mine_about layout and turns its two protocol text views
 * into links. onViewCreated binds the four text views first. Only then does it attach click
 * listeners, because the listeners are set on the bound fields. A click on either protocol view
 * starts UserAgreementActivity or PrivacyPolicyActivity through PlaceHolderActivity with an empty
 * Intent. The title and content views are looked up but not written here, so their text comes from
 * the layout.
 */
package com.belvilor.smartpark.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.CloudApiClient;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.ui.startup.PrivacyPolicyActivity;
import com.belvilor.smartpark.ui.startup.UserAgreementActivity;

/**
 * @功能描述: 关于界面
 *
 */
public class AboutFragment extends LoadableFragment {

    private TextView aboutTitleView;
    private TextView aboutContentView;
    private TextView protocolOneView;
    private TextView protocolTwoView;

    @Override
    protected void onIntentReceived(@NonNull Intent intent) {
        super.onIntentReceived(intent);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        // 0. 初始化view
        bindViews(view);

        // 1. 初始化监听器
        bindListeners();
    }

    /**
     * Must run before bindListeners. If the layout lacks tv_protocol_one or tv_protocol_two,
     * findViewById leaves those fields null and bindListeners throws.
     */
    private void bindViews(View view) {
        aboutTitleView = view.findViewById(R.id.tv_about_mine_title);
        aboutContentView = view.findViewById(R.id.tv_about_mine_content);
        protocolOneView = view.findViewById(R.id.tv_protocol_one);
        protocolTwoView = view.findViewById(R.id.tv_protocol_two);
    }

    /**
     * 获取关于信息 - 暂不使用
     *
     */
    private void fetchAppInfo() {
        CloudApiClient.getInstance().getAboutInfo("belvilor_park", (success, errorCode, data) -> {
        });
    }

    private void bindListeners() {

        // 1. 用户协议
        protocolOneView.setOnClickListener(view -> PlaceHolderActivity.startWithIntent(UserAgreementActivity.class, new Intent()));

        // 2. 隐私政策
        protocolTwoView.setOnClickListener(view -> PlaceHolderActivity.startWithIntent(PrivacyPolicyActivity.class, new Intent()));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_about;
    }

    @Override
    public int getTitleRes() {
        return R.string.home_mine_center_about;
    }
}
