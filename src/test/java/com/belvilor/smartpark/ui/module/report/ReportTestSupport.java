package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import api.CloudApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServerRule;

/** Log-in and screen helpers shared by the report tests. */
final class ReportTestSupport {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private ReportTestSupport() {
    }

    /** Starts a screen; closeAll destroys it, so no later test finds it as the current screen. */
    static <T extends android.app.Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        OPENED.add(controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.close();
        }
        OPENED.clear();
    }

    /** Logs the app in as LoginActivity does: server setting, app key, captcha, login. */
    static void appLogin(StandInServerRule server, String account, String password) {
        CloudApiClient client = CloudApiClient.getInstance();
        client.initWithPort(RuntimeEnvironment.getApplication(), "127.0.0.1", server.port());
        client.loginWithAppKey(account, password);
        String nonce = "report-test-" + System.nanoTime();
        AtomicBoolean captcha = new AtomicBoolean();
        client.getCaptcha("/api/user/login", nonce, (ok, code, data) -> captcha.set(true));
        await(captcha::get);
        AtomicBoolean loggedIn = new AtomicBoolean();
        client.login("test-cid", nonce, server.server().store().captchaOf(nonce), (ok, code, data) -> {
            assertTrue("login failed: " + code, ok);
            loggedIn.set(true);
        });
        await(loggedIn::get);
    }

    /** Runs the main looper until condition holds (server answers come from other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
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
