/*
 * Shows the management web page inside this fragment and turns requests coming from that page into
 * native screens. When the view is created, the presenter is initialised with the manage URL from
 * H5Navigator and this fragment is registered as its request listener. onWebRequest then maps each
 * numeric request type to a screen or an activity. The presenter is released in onDestroy before
 * the base class tears down.
 */
package com.belvilor.smartpark.ui.module.manage;

import android.content.Intent;
import android.view.View;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.core.web.WebContentPresenter;
import com.belvilor.smartpark.alarm.AlarmFragment;
import com.belvilor.smartpark.browse.BrowseFragment;
import com.belvilor.smartpark.ui.module.record.RecordBrowseFragment;
import com.belvilor.smartpark.utils.H5Navigator;

public class ManageFragment extends LoadableFragment implements WebContentPresenter.ContentView,
                                                           WebContentPresenter.WebRequestListener {

    private WebContentPresenter webPresenter = new WebContentPresenter(this);

    @Override
    public int getTitleRes() {

        return R.string.main_bottom_tab_manage;
    }

    @Override
    protected int getLayoutRes() {

        return R.layout.fragment_module_home;
    }

    @Override
    protected void onViewCreated(View view) {

        super.onViewCreated(view);

        getHostActivity().setBackButtonVisible(true);

        Logger.log("morgan", " h5 manage : " + H5Navigator.getManageUrl());
        webPresenter.init(view, H5Navigator.getManageUrl(), null);
        webPresenter.setListener(this);



    }

    @Override
    public void onDestroy() {

        webPresenter.release();

        super.onDestroy();
    }

    @Override
    public void onWebRequest(String name, int type) {

        Logger.log("morgan", " jumpToApp doWebRequest = name :  " + name + " , index : " + type);
        // Requests with an empty name are dropped before the type is looked at, whatever the type.
        if (StringUtils.isEmpty(name)) {
            return;
        }

        // Type codes are 0 for browse, 1 for record playback, 2 for work orders in
        // WorkOrderActivity, 3 for alarm query, 4 for intelligent analysis (left without action)
        // and 5 for snapshot. Any other value does nothing.
        if (type == 0) {
            PlaceHolderActivity.start(BrowseFragment.class);

            //回放
        } else if (type == 1) {
            PlaceHolderActivity.start(RecordBrowseFragment.class);

            // 工单
        } else if (type == 2) {
            // The alarm argument is null, so WorkOrderActivity starts without alarm details;
            // launch decides from the work sheet URL whether it is loaded as a link or as content.
            WorkOrderActivity.launch(getString(R.string.module_manage_ticket_manage),
                                            H5Navigator.getWorkSheetUrl(), null);

            //告警查询
        } else if (type == 3) {
            PlaceHolderActivity.start(AlarmFragment.class);

            //智能分析：不处理
        } else if (type == 4) {

            //抓拍
        } else if (type == 5) {
            startActivity(new Intent(getActivity(), SnapShotActivity.class));
        }
    }


    @Override
    public void onReload() {

    }
}
