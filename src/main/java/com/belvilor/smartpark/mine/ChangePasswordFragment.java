/*
 * Hosts the change-password screen by supplying the fragment_change_password layout and the
 * login_change_password title to LoadableFragment. After the base view setup it calls bindViews,
 * which reads no views, so the screen shows only what the layout itself holds.
 */
package com.belvilor.smartpark.mine;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;

/**
 * class for change password
 *
 */
public class ChangePasswordFragment extends LoadableFragment {

    @Override
    protected void onIntentReceived(@NonNull Intent intent) {
        super.onIntentReceived(intent);
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        // 2. 绑定视图组件及响应事件
        bindViews(view);
    }

    private void bindViews(View view) {

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_change_password;
    }

    @Override
    public int getTitleRes() {
        return R.string.login_change_password;
    }
}
