/*
 * Shows the activity_develop layout with the back button hidden; onCreate calls the toolbar,
 * content and listener setup steps in order, but their bodies are empty.
 */
package com.belvilor.smartpark.ui.main;

import android.os.Bundle;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;

public class DevelopActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
        setBackButtonVisible(false);

        setupToolbar();
        setupContent();
        setupListeners();
    }

    private void setupToolbar() {

    }

    private void setupContent() {

    }

    private void setupListeners() {

    }


}
