/*
 * Popup window that lists map points of interest in a vertical RecyclerView and hands a tapped
 * item to a listener the caller supplies. The constructor builds the list and its MapPoiAdapter,
 * so callers fill it through setPoiItems and register clicks through setItemClickListener on a
 * constructed instance. Both methods delegate to that same adapter. Tapping outside the popup
 * dismisses it.
 */
package com.belvilor.smartpark.ui.module.report.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.util.CollectionUtils;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.report.adapter.MapPoiAdapter;
import com.belvilor.smartpark.utils.DensityUtils;
import com.amap.api.services.core.PoiItem;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 地图位置选择对话框
 *
 */
public class AlarmMapDialog extends BasePopupWindow
{


    private RecyclerView recyclerView;

    private MapPoiAdapter adapter;

    private Context context;

    public static final float WIDTH_RATIO = 0.6f;

    /**
     * initRecycler finds the RecyclerView inside the content view from onCreateContentView and
     * creates the adapter that setPoiItems and setItemClickListener rely on.
     */
    public AlarmMapDialog(Context context) {
        super(context);
        this.context = context;

        initRecycler();
        initExtra();
        this.setAdjustInputMethod(true, 16);
        this.setOutSideDismiss(true);
        // A color value of 0 is fully transparent, so only the layout's own background shows.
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
        adapter = new MapPoiAdapter(context);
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
     * An empty list returns early, so the rows already shown stay in place rather than being
     * cleared.
     */
    public void setPoiItems(List<PoiItem> poiItems) {
        if (CollectionUtils.isEmpty(poiItems)) {
            return;
        }

        adapter.replaceItems(poiItems);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_alarm_map);
    }

    public void setItemClickListener(MapPoiAdapter.PoiClickListener listener) {
        adapter.setListener(listener);
    }


}
