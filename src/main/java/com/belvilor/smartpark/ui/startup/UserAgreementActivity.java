/*
 * Page built as a LoadableFragment that shows the user agreement text in the fragment_agreement
 * layout shared with PrivacyPolicyActivity, titled through getTitleRes.
 */
package com.belvilor.smartpark.ui.startup;

import android.view.View;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;

/**
 * 用户协议页面，由 PlaceHolderActivity 承载
 */
public class UserAgreementActivity extends LoadableFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_agreement;
    }

    @Override
    public int getTitleRes() {
        return R.string.user_agreement_title;
    }

    @Override
    protected void onViewCreated(View view) {
        // The base setup runs first, and then the text is set on tv_agreement_content.
        super.onViewCreated(view);
        ((TextView) view.findViewById(R.id.tv_agreement_content)).setText(R.string.user_agreement_content);
    }
}
