/*
 * Drives MainActivity, the profile screen, under Robolectric. Each test seeds or leaves empty the
 * shared Prefs, builds the activity, acts on it through Ui, then checks both the widgets and what
 * Prefs holds. The date of birth goes through the real DatePickerDialog and colours through the
 * latest popup menu. The next screen is read from the intents the activity started, not by running
 * it. Dates are built relative to today with yearsAgo, so the eighteen-year boundary is hit
 * exactly.
 */
package com.bridania.acquaintance;

import static com.bridania.acquaintance.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-6: the profile screen, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {
    private Prefs prefs;

    @Before
    public void setUp() {
        // This must run before any activity is built, since the screen reads Prefs while it is
        // being set up.
        prefs = freshPrefs();
    }

    private MainActivity open() {
        // When this returns the activity is resumed, so anything the screen does while starting,
        // such as moving on to search, has already happened.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void restoresStoredProfile() {
        prefs.setMale(false);
        prefs.setName("Anna");
        // Calendar.MAY is month 4, zero-based; the screen shows this date as 20.05.1990.
        prefs.setDob(new Calendar.Builder().setDate(1990, Calendar.MAY, 20).build().getTimeInMillis());
        prefs.setHeight(170);
        prefs.setWeight(60);
        prefs.setHairColor("Red");
        prefs.setEyeColor("Green");
        MainActivity activity = open();

        assertTrue(((RadioButton) activity.findViewById(R.id.rb_female)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.rb_male)).isChecked());
        assertEquals("Anna", text(activity, R.id.etName));
        assertEquals("20.05.1990", text(activity, R.id.tv_dob));
        assertEquals("170", text(activity, R.id.etHeight));
        assertEquals("60", text(activity, R.id.etWeight));
        assertEquals("Red", text(activity, R.id.tv_hair_color));
        assertEquals("Green", text(activity, R.id.tv_eye_color));
    }

    @Test
    public void nothingStoredLeavesFieldsAsTheyAre() {
        MainActivity activity = open();

        // With nothing stored the screen keeps its layout defaults: male checked, the
        // date-of-birth prompt text and an empty height.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_male)).isChecked());
        assertEquals(activity.getString(R.string.dob), text(activity, R.id.tv_dob));
        assertEquals("", text(activity, R.id.etHeight));
        assertNull(nextStarted(activity));
    }

    /**
     * Opens the dialog by tapping the date text, sets the date and presses OK. It then idles the
     * main looper, so the screen's date handling and any toast are done before the caller checks.
     */
    private void pickDob(MainActivity activity, Calendar date) {
        tap(activity, R.id.tv_dob);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based like Calendar's, so the month passes through
        // unchanged.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedDateOfBirthShowsAndUnderEighteenIsWarned() {
        MainActivity activity = open();
        Calendar dob = Calendar.getInstance();
        // Exactly eighteen years ago today counts as old enough, so no toast appears.
        dob.setTimeInMillis(yearsAgo(18, 0));
        pickDob(activity, dob);
        // The expected text uses the same dd.MM.yyyy form the screen shows.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(dob.getTime()), text(activity, R.id.tv_dob));
        // Robolectric keeps toasts per test, so null here means this pick raised none.
        assertNull(ShadowToast.getLatestToast());

        // One day later makes the person a day short of eighteen, which brings the age warning.
        dob.setTimeInMillis(yearsAgo(18, 1));
        pickDob(activity, dob);
        assertEquals(activity.getString(R.string.age_restriction), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hairColourMenuFollowsCheckedGender() {
        MainActivity activity = open();
        tap(activity, R.id.tv_hair_color);
        // Index 2 of the male menu is Brunet. After female is checked the same index gives
        // Brunette, so the menu follows the gender checked when it opens.
        pick(2);
        assertEquals("Brunet", text(activity, R.id.tv_hair_color));
        // The choice is in Prefs at once, without going forward.
        assertEquals("Brunet", prefs.getHairColor());

        tap(activity, R.id.rb_female);
        tap(activity, R.id.tv_hair_color);
        pick(2);
        assertEquals("Brunette", text(activity, R.id.tv_hair_color));
        assertEquals("Brunette", prefs.getHairColor());
    }

    @Test
    public void eyeColourIsShownAndSaved() {
        MainActivity activity = open();
        tap(activity, R.id.tv_eye_color);
        // Index 1 of the eye menu is Green; on this screen the choice is also saved.
        pick(1);

        assertEquals("Green", text(activity, R.id.tv_eye_color));
        assertEquals("Green", prefs.getEyeColor());
    }

    @Test
    public void goForwardSavesProfileAndOpensSearchAtEighteen() {
        // Exactly eighteen, so the age check lets the forward tap through.
        prefs.setDob(yearsAgo(18, 0));
        MainActivity activity = open();
        tap(activity, R.id.rb_female);
        ((EditText) activity.findViewById(R.id.etName)).setText("Anna");
        ((EditText) activity.findViewById(R.id.etHeight)).setText("170");
        ((EditText) activity.findViewById(R.id.etWeight)).setText("60");
        tap(activity, R.id.bForward);

        assertEquals("Anna", prefs.getName());
        assertEquals(170, prefs.getHeight());
        assertEquals(60, prefs.getWeight());
        // False because the female button was tapped before going forward.
        assertFalse(prefs.isMale());
        assertEquals(SearchParamsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void goForwardUnderEighteenOrWithBadNumber() {
        // This date is a day short of eighteen. Height 170 is stored first so the test can see the
        // non-number did not overwrite it.
        prefs.setDob(yearsAgo(18, 1));
        prefs.setHeight(170);
        MainActivity activity = open();
        ((EditText) activity.findViewById(R.id.etHeight)).setText("tall");
        tap(activity, R.id.bForward);

        // With both an under-age date and a non-number height, the stored height stays 170,
        // nothing opens and the age warning is the last toast. The test does not show which check
        // stops the forward tap.
        assertEquals(170, prefs.getHeight());
        assertNull(nextStarted(activity));
        assertEquals(activity.getString(R.string.age_restriction), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedHairColourIdGoesForwardAtOpen() {
        prefs.setDob(yearsAgo(30, 0));
        // A stored hair-colour id with an adult date makes the screen start search by itself
        // during setup, with no tap.
        prefs.setHairColorId(R.id.red_woman);

        assertEquals(SearchParamsActivity.class.getName(), nextStarted(open()).getComponent().getClassName());
    }
}
