package com.belvilor.smartpark.ui.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.platform.module.api.record.RecordItem;

import com.belvilor.smartpark.utils.DateUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.AppLogin;
import standin.StandInServerRule;

/** The 100 dp mini preview: a segment's record is looked up, its URL loaded, a tap hands it on. */
@RunWith(RobolectricTestRunner.class)
public class RecordPreviewViewTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    private final List<String> ready = new ArrayList<>();

    private static String time(long sec) {
        return DateUtils.format(new Date(sec * 1000), "yyyy-MM-dd HH:mm:ss");
    }

    @Test
    public void previewLoadsTheSegmentsRecordAndTapHandsItsUrlOn() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordPreviewView preview = new RecordPreviewView(activity);
        activity.setContentView(preview);
        preview.setOnRecordReadyListener((code, url, item) -> ready.add(code + " " + url + " " + item.getId()));

        // the segment the timeline hands on carries the record the loader listed
        RecordItem segmentRecord = new RecordItem();
        segmentRecord.setCameraId("cam-001");
        segmentRecord.setContentId("rec-004");
        preview.loadRecord(segmentRecord, time(RecordTestSupport.yesterday(14, 0)),
                time(RecordTestSupport.yesterday(18, 0)), false);
        assertEquals(View.VISIBLE, preview.getVisibility());
        AppLogin.await(() -> null != previewUrl(preview));
        String url = SERVER.baseUrl() + "/media/record/rec-004/";
        assertTrue(previewUrl(preview), previewUrl(preview).startsWith(url));
        assertTrue(ready.isEmpty());

        preview.performClick();
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(1, ready.size());
        assertTrue(ready.get(0), ready.get(0).startsWith("0 " + url));

        // a silent load stays hidden and hands the URL on as soon as it is known
        preview.loadRecord(segmentRecord, time(RecordTestSupport.yesterday(20, 30)),
                time(RecordTestSupport.yesterday(21, 0)), true);
        AppLogin.await(() -> ready.size() == 2);
        assertTrue(ready.get(1), ready.get(1).startsWith("0 " + SERVER.baseUrl() + "/media/record/rec-005/"));
        assertEquals(View.GONE, preview.getVisibility());
    }

    /** The URL the preview's own player stand-in was given, null before it has one. */
    private static String previewUrl(RecordPreviewView preview) {
        return null == ReflectionHelpers.getField(preview, "player") ? null : RecordTestSupport.playingUrl(preview);
    }
}
