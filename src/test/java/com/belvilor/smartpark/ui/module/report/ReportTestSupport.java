package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.AppLogin;
import standin.StandInServerRule;

/**
 * Rule of the report tests: each test starts logged in as admin; the screens it opened are closed
 * after it, so no later test finds one as the current screen.
 */
final class ReportTestSupport extends ExternalResource {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private final StandInServerRule server;

    ReportTestSupport(StandInServerRule server) {
        this.server = server;
    }

    @Override
    protected void before() {
        AppLogin.login(server, "admin", "admin123");
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : OPENED) {
            controller.close();
        }
        OPENED.clear();
    }

    /** Starts a screen, closed after the test. */
    static <T extends android.app.Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** The popup window shown last. */
    static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        return popup;
    }

    /** Taps row index of the list in the popup shown last (the row's click target has the id). */
    static void tapPopupRow(int index, int targetId) {
        RecyclerView list = latestPopup().getContentView().findViewById(com.belvilor.smartpark.R.id.rv_dialog_alarm_report_recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View row = list.getLayoutManager().findViewByPosition(index);
        assertNotNull("no row " + index, row);
        View target = row.getId() == targetId ? row : row.findViewById(targetId);
        target.performClick();
        ShadowLooper.idleMainLooper();
    }
}
