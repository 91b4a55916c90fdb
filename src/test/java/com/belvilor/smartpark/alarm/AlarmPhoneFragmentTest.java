package com.belvilor.smartpark.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 6: every comma-separated alarm SMS number must be 11 digits, commas must be ASCII. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPhoneFragmentTest {

    private static String confirm(Activity activity, String phones) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phones);
        AlarmTestSupport.titleButton(activity, R.string.common_txt_confirm).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneNumbersMustBeElevenDigits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceHolderActivity.class);
        intent.putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, AlarmPhoneFragment.class.getName());
        Activity activity = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.module_phone_cannot_null), confirm(activity, " "));
        assertEquals(activity.getString(R.string.module_phone_a_comma_english), confirm(activity, "13800138000，13900139000"));
        assertEquals(activity.getString(R.string.module_phone_error), confirm(activity, "13800138000,1390013900"));
        assertEquals(activity.getString(R.string.module_phone_error), confirm(activity, "1380013800a"));
        assertNull(confirm(activity, "13800138000,13900139000"));
    }
}
