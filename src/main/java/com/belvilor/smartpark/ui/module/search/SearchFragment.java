/*
 * Search tab page of the main screen, showing the fragment_search layout it names to
 * LoadableFragment.
 */
package com.belvilor.smartpark.ui.module.search;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;

/**
 * 主界面的查询页签
 */
public class SearchFragment extends LoadableFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }
}
