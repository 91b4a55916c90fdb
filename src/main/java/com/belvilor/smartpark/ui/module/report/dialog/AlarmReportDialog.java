/*
 * Popup window that shows ReportItem choices in a vertical RecyclerView backed by
 * AlarmDialogAdapter, and reports the picked item through ReportItemListener. Every constructor
 * builds the list first, so setReports and setListener can be called on any constructed instance;
 * both forward to the same adapter. The two keyView constructors also size the list from that
 * view, and every variant dismisses on an outside tap.
 */
package com.belvilor.smartpark.ui.module.report.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.util.CollectionUtils;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.report.adapter.AlarmDialogAdapter;
import com.belvilor.smartpark.ui.module.report.model.ReportItem;
import com.belvilor.smartpark.utils.DensityUtils;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 算法上报选择对话框
 *
 */
public class AlarmReportDialog extends BasePopupWindow
{

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_alarm_report);
    }

    /**
     * Receives the ReportItem the adapter reports as selected; it is registered through
     * setListener.
     */
    public interface ReportItemListener
    {
        void onSelected(ReportItem item);
    }


    private RecyclerView recyclerView;

    private AlarmDialogAdapter adapter;

    private Context context;

    public static final float WIDTH_RATIO = 0.6f;

    public AlarmReportDialog(Context context) {
        super(context);
        this.context = context;

        initRecycler();
        initExtra();
        this.setAdjustInputMethod(true, 16);
        this.setOutSideDismiss(true);
        this.setBackgroundColor(0);

    }

    private void adjustWidth() {
        View v = findViewById(R.id.dialog_content_layout);

        if (v != null) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

            int width = (int) (DensityUtils.getScreenWidth() * WIDTH_RATIO);
            layoutParams.width = width;
            v.setLayoutParams(layoutParams);
        }
    }

    private void initRecycler() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_dialog_alarm_report_recycler);
        adapter = new AlarmDialogAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(adapter);

    }

    /**
     * 初始化额外信息
     */
    private void initExtra() {
        //nothing
    }

    /**
     * An empty list returns early and leaves the current rows on screen.
     */
    public void setReports(List<ReportItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        adapter.replaceItems(items);
    }

    public void setListener(ReportItemListener listener) {
        adapter.setListener(listener);
    }

    /**
     * Uses a list height of three keyView heights.
     */
    public AlarmReportDialog(Context context, View keyView) {
        this(context, keyView, 3);
    }

    public AlarmReportDialog(Context context, View keyView, int gridCount) {
        super(context);
        this.context = context;

        initRecycler();
        initExtra();

        // The list takes keyView's width and gridCount times its height. For example, a 300 by 40
        // pixel keyView with gridCount 3 gives a 300 by 120 list. keyView must already be laid
        // out, since an unmeasured view reports 0 for both sizes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(keyView.getWidth(), keyView.getHeight() * gridCount);
        recyclerView.setLayoutParams(params);

        this.setBackgroundColor(0);
        this.setAdjustInputMethod(true, 16);
        this.setOutSideDismiss(true);
    }
}
