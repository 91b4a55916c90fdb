/*
 * Fragment that inflates the activity_develop layout and, when attached to ParkMainActivity, asks
 * it to dim its background and hide its title; view setup and data loading run right after the
 * view is created.
 */
package com.belvilor.smartpark.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;

public class DevelopFragment extends LoadableFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_develop;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        initViews(contentView);
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosts of any other type get no dimming.
        if (activity instanceof ParkMainActivity) {
            ((ParkMainActivity) activity).setBackgroundDimmed(true);
        }
    }

    private void initViews(View contentView) {

    }

    private void loadData() {
    }
}
