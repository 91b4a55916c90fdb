/*
 * Account security screen: a link that opens the usage agreement record fragment, and a list of
 * recent login sessions fetched once when the view is created.
 */
package com.belvilor.smartpark.ui.module.me;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CloudApiClient;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.utils.ErrorHandler;

/**
 * 描述: 账号安全。使用协议记录入口，以及最近的登录记录
 */
public class SafeFragment extends LoadableFragment {

    private static final int PAGE_SIZE = 20;

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        view.findViewById(R.id.tv_safe_agreement_record).setOnClickListener(v ->
                PlaceHolderActivity.startFragment(UsageAgreementRecordFragment.class));

        SessionsAdapter adapter = new SessionsAdapter(getActivity());
        RecyclerView sessionList = view.findViewById(R.id.rv_safe_login_record);
        sessionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        sessionList.setAdapter(adapter);

        // Only page 1 of PAGE_SIZE entries is requested and no later page is loaded, so at most 20
        // sessions appear. On failure the adapter stays empty and the error code goes to
        // ErrorHandler.
        CloudApiClient.getInstance().getLoginHistory(1, PAGE_SIZE, (success, errorCode, data) -> {
            if (success) {
                adapter.setSessions(data.getLoginHistoryList());
            } else {
                ErrorHandler.handleError(errorCode, data);
            }
        });
    }

    @Override
    public int getTitleRes() {
        return R.string.me_safe;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_safe;
    }
}
