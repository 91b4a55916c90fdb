/*
 * Hosts the snapshot manager fragment in the generic placeholder activity by writing that
 * fragment's class name into the intent before the base onCreate runs.
 */
package com.belvilor.smartpark.ui.module.manage;

import android.os.Bundle;

import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.ui.module.videotape.snap.SnapManagerFragment;

/**
 * 抓拍：本地抓拍图片列表
 */
public class SnapShotActivity extends PlaceHolderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(FRAGMENT_CLASS_NAME_KEY, SnapManagerFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
