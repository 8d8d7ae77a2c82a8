/*
 * Tests each interceptor that can block an operations popup, and also
 * DialogInterceptors.shouldIntercept, which returns false for a popup that passes all of them.
 * item() builds a PopItemHolder from JSON that passes every rule: a picture URL, frequency 3,
 * interval 0, clicked true, 0 new-user days and a window of NOW ±60 s. Fields given to item() are
 * appended after these defaults, so the later value is the one bound to the field. The preference
 * keys the tests write embed the popup id "p".
 */
package com.cmcm.cmgame.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;
import com.cmcm.cmgame.popup.intercept.ClickedInterceptor;
import com.cmcm.cmgame.popup.intercept.FrequencyInterceptor;
import com.cmcm.cmgame.popup.intercept.IntervalInterceptor;
import com.cmcm.cmgame.popup.intercept.NewUserInterceptor;
import com.cmcm.cmgame.popup.intercept.PicUrlInterceptor;
import com.cmcm.cmgame.popup.intercept.TimeRangeInterceptor;
import com.cmcm.cmgame.popup.intercept.holder.PopItemHolder;
import com.cmcm.cmgame.popup.pref.DialogInterceptors;
import com.cmcm.cmgame.utils.AppUtils2;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The six rules that keep an operation popup from showing. */
@RunWith(RobolectricTestRunner.class)
public class PopupInterceptorsTest {
    /**
     * Held in seconds, the unit of start_time and end_time.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    @Before
    public void app() {
        AppUtils2.init(RuntimeEnvironment.getApplication());
        // An install 10 days old keeps the new-user rule from blocking the default popup.
        installedSecondsAgo(10 * 86400);
    }

    private static void installedSecondsAgo(long seconds) {
        // firstInstallTime is in milliseconds, so the seconds are scaled by 1000.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .firstInstallTime = System.currentTimeMillis() - seconds * 1000;
    }

    /** A popup that passes every rule, with the given fields changed. */
    private static PopItemHolder item(String fields) {
        String json = "{\"popups_id\":\"p\",\"picture_url\":\"http://x/p.png\",\"frequency\":3,\"interval\":0,"
                + "\"clicked\":true,\"new_user_days\":0,\"start_time\":" + (NOW - 60) + ",\"end_time\":" + (NOW + 60)
                + (fields.isEmpty() ? "" : "," + fields) + "}";
        return PopItemHolder.obtain().withPopItem(new Gson().fromJson(json, PopItemBean.class));
    }

    @Test
    public void aPopupPassingEveryRuleShows() {
        assertFalse(DialogInterceptors.shouldIntercept(item("")));
        // A null holder is always blocked.
        assertTrue(DialogInterceptors.shouldIntercept(null));
    }

    @Test
    public void pictureUrlIsNeeded() {
        assertTrue(new PicUrlInterceptor().intercept(item("\"picture_url\":\"\"")));
        // A holder with no popup set is blocked as well.
        assertTrue(new PicUrlInterceptor().intercept(new PopItemHolder()));
    }

    @Test
    public void newUsersAreSparedForTheirFirstDays() {
        // Installed one day ago: a popup that spares new users for two days is blocked, and one
        // with 0 days is not.
        installedSecondsAgo(86400);
        assertTrue(new NewUserInterceptor().intercept(item("\"new_user_days\":2")));
        assertFalse(new NewUserInterceptor().intercept(item("\"new_user_days\":0")));
        // Installed three days ago, the two-day rule no longer blocks.
        installedSecondsAgo(3 * 86400);
        assertFalse(new NewUserInterceptor().intercept(item("\"new_user_days\":2")));
    }

    @Test
    public void aClickedPopupStaysAwayOnlyWhenItSaysSo() {
        // The popup is marked as clicked. It is blocked only while its clicked field is true, and
        // shows again with clicked false.
        PreferencesUtils.putBoolean("section_common_sdk_dialog_p_dialog_clicked", true);
        assertTrue(new ClickedInterceptor().intercept(item("")));
        assertFalse(new ClickedInterceptor().intercept(item("\"clicked\":false")));
    }

    @Test
    public void showsAreCountedUpToTheFrequency() {
        // Shown 2 times against a frequency of 3 still passes, while 3 shows reach the limit and
        // block.
        PreferencesUtils.putInt("section_common_sdk_dialog_p_dialog_show_count", 2);
        assertFalse(new FrequencyInterceptor().intercept(item("")));
        PreferencesUtils.putInt("section_common_sdk_dialog_p_dialog_show_count", 3);
        assertTrue(new FrequencyInterceptor().intercept(item("")));
    }

    @Test
    public void theIntervalSinceTheLastShowMustHavePassed() {
        // Last shown 600 s ago, with the time stored in milliseconds: a 3600 s interval blocks,
        // and a 300 s interval has passed.
        PreferencesUtils.putLong("section_common_sdk_dialog_p_dialog_show_last", System.currentTimeMillis() - 600_000);
        assertTrue(new IntervalInterceptor().intercept(item("\"interval\":3600")));
        assertFalse(new IntervalInterceptor().intercept(item("\"interval\":300")));
    }

    @Test
    public void onlyWithinItsTimeRange() {
        // Inside NOW ±60 s the popup passes. It is blocked once the end is 1 s in the past, when
        // the start is 60 s ahead, and when the start is 0.
        assertFalse(new TimeRangeInterceptor().intercept(item("")));
        assertTrue(new TimeRangeInterceptor().intercept(item("\"end_time\":" + (NOW - 1))));
        assertTrue(new TimeRangeInterceptor().intercept(item("\"start_time\":" + (NOW + 60))));
        assertTrue(new TimeRangeInterceptor().intercept(item("\"start_time\":0")));
    }
}
