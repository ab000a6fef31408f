/*
 * Helpers shared by the screen tests. Each one acts through a view, then idles the main looper, so
 * posted work such as toasts, popup choices and started intents is done before the test checks.
 */
package com.bridania.acquaintance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Calendar;
import org.robolectric.RuntimeEnvironment;

/** Taps and reads that the screen tests share. */
class Ui {

    /** Prefs as the app reads them, emptied so each test starts as a first run. */
    static Prefs freshPrefs() {
        Prefs prefs = AcqAppKt.getPrefs();
        // commit() is synchronous, so the clear is finished before the test seeds new values.
        prefs.getPrefs().edit().clear().commit();
        return prefs;
    }

    static long yearsAgo(int years, int plusDays) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -years);
        // plusDays moves the date later and the person younger: yearsAgo(18, 1) is one day short
        // of eighteen.
        cal.add(Calendar.DAY_OF_MONTH, plusDays);
        return cal.getTimeInMillis();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the item at index in the popup menu that the last tap opened. */
    static void pick(int index) {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The index is passed as both the position and the item id.
        list.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off Robolectric's queue and gives null when none
        // is left, so a second call does not see the same intent.
        return shadowOf(activity).getNextStartedActivity();
    }
}
