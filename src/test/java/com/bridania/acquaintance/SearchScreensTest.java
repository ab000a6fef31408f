/*
 * Drives the search and results screens the way a user reaches them, starting from the profile
 * screen with a date of birth thirty years back. Each activity is built from the intent the screen
 * before it started, which Robolectric records without launching. The search screen stores the
 * chosen hair-colour menu item's id in Prefs. After a 1750 ms progress spell it opens results, or
 * shows a toast when no colour is set. Results show six pictures chosen by that id and clear it on
 * back.
 */
package com.bridania.acquaintance;

import static com.bridania.acquaintance.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7-11: the search screen, SearchParamsActivity, and the results, SearchResultsActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    private Prefs prefs;

    @Before
    public void setUp() {
        prefs = freshPrefs();
        // Thirty years back keeps the profile screen's age check from blocking the way to search.
        prefs.setDob(yearsAgo(30, 0));
    }

    /** The search screen as the app reaches it: the profile screen's forward button. */
    private ActivityController<SearchParamsActivity> openSearch() {
        MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(profile, R.id.bForward);
        // Building from the intent the forward tap started gives the search screen the same intent
        // the app would pass.
        return Robolectric.buildActivity(SearchParamsActivity.class, nextStarted(profile)).setup();
    }

    /** The results as the app reaches them: the search button, 1750 ms later. */
    private ActivityController<SearchResultsActivity> search(SearchParamsActivity activity) {
        tap(activity, R.id.bBeginSearch);
        // Advances the main looper's clock by exactly the delay;
        // searchShowsProgressThenOpensResults shows that 1749 ms is too little.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        Intent results = nextStarted(activity);
        assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultsActivity.class, results).setup();
    }

    @Test
    public void hairColourMenuFollowsGenderAndStoresItemId() {
        SearchParamsActivity activity = openSearch().get();
        tap(activity, R.id.tv_hair_color);
        pick(0);
        // The stored value is the menu item's id, not its text: index 0 with female checked is
        // blond_woman, shown as Blonde.
        assertEquals(R.id.blond_woman, prefs.getHairColorId());
        assertEquals("Blonde", text(activity, R.id.tv_hair_color));

        tap(activity, R.id.rb_male);
        tap(activity, R.id.tv_hair_color);
        // With male checked the same menu gives the men's items, and index 3 is red_man.
        pick(3);
        assertEquals(R.id.red_man, prefs.getHairColorId());
        assertEquals("Red", text(activity, R.id.tv_hair_color));
    }

    @Test
    public void eyeColourIsShownOnlyAndBackReturns() {
        SearchParamsActivity activity = openSearch().get();
        tap(activity, R.id.tv_eye_color);
        pick(2);
        assertEquals("Grey", text(activity, R.id.tv_eye_color));
        // Eye colour is only shown on this screen; the stored eye colour stays empty.
        assertEquals("", prefs.getEyeColor());

        tap(activity, R.id.bBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchShowsProgressThenOpensResults() {
        SearchParamsActivity activity = openSearch().get();
        tap(activity, R.id.tv_hair_color);
        pick(1);
        tap(activity, R.id.bBeginSearch);
        View button = activity.findViewById(R.id.bBeginSearch);
        // Right after the tap the search is running: the progress bar shows, and the button is
        // disabled with its label blanked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(button.isEnabled());
        assertEquals("", text(activity, R.id.bBeginSearch));

        // Idling 1749 ms, one short of the delay, starts no results. search() then taps again and
        // waits a further 1750 ms, after which the bar is hidden and the button is enabled and
        // labelled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1749));
        assertNull(nextStarted(activity));
        search(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(button.isEnabled());
        assertEquals(activity.getString(R.string.begin_search), text(activity, R.id.bBeginSearch));
    }

    @Test
    public void leavingDuringSearchOpensNoResults() {
        ActivityController<SearchParamsActivity> search = openSearch();
        // Set directly, so the search has a hair colour without opening the menu.
        prefs.setHairColorId(R.id.red_woman);
        tap(search.get(), R.id.bBeginSearch);
        tap(search.get(), R.id.bBack);
        // Back, then pause, stop and destroy all happen before the delay ends, and no results
        // intent follows once the 1750 ms pass.
        search.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        assertNull(nextStarted(search.get()));
    }

    @Test
    public void searchWithoutHairColourAsksForMore() {
        SearchParamsActivity activity = openSearch().get();
        tap(activity, R.id.bBeginSearch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));

        // After the delay, a search with no hair colour only shows this toast and hides the
        // progress bar.
        assertEquals(activity.getString(R.string.need_more_info_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertNull(nextStarted(activity));
    }

    @Test
    public void storedHairColourIdGoesStraightToResults() {
        prefs.setHairColorId(R.id.black_man);
        // Built directly, without the profile screen; the stored id alone sends it on to results
        // during setup.
        SearchParamsActivity activity = Robolectric.buildActivity(SearchParamsActivity.class).setup().get();

        assertEquals(SearchResultsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Checks that the grid has six items and that item i was made from the drawable named prefix
     * plus i+1, so blond1 to blond6 or red_man_1 to red_man_6. A null convertView makes getView
     * build a fresh ImageView each time.
     */
    private void assertPictures(SearchResultsActivity activity, String prefix) {
        GridView grid = activity.findViewById(R.id.gv_girls);
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // getIdentifier gives 0 for a name that has no drawable.
            int expected = activity.getResources().getIdentifier(prefix + (i + 1), "drawable", activity.getPackageName());
            ImageView picture = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertEquals(expected, shadowOf(picture.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void resultsShowSixPicturesOfChosenHairAndGender() {
        ActivityController<SearchParamsActivity> search = openSearch();
        tap(search.get(), R.id.tv_hair_color);
        pick(0);
        assertPictures(search(search.get()).get(), "blond");

        // The same search screen is reused after the first results: checking male and picking
        // index 3 gives red_man.
        tap(search.get(), R.id.rb_male);
        tap(search.get(), R.id.tv_hair_color);
        pick(3);
        assertPictures(search(search.get()).get(), "red_man_");
    }

    @Test
    public void backFromResultsClearsChoiceAndPromptReturns() {
        ActivityController<SearchParamsActivity> search = openSearch();
        tap(search.get(), R.id.tv_hair_color);
        pick(2);
        SearchResultsActivity results = search(search.get()).get();
        // The search screen is paused and stopped as it would be behind results, so the restart
        // below runs its return path.
        search.pause().stop();
        tap(results, R.id.bBack);
        // Back from results resets the stored id to 0.
        assertEquals(0, prefs.getHairColorId());
        search.restart().resume();
        // With no id stored, the returning search screen shows the hair-colour prompt again.
        assertEquals(search.get().getString(R.string.hair_color), text(search.get(), R.id.tv_hair_color));

        prefs.setHairColorId(R.id.red_woman);
        results = search(search.get()).get();
        // The system back key, sent as a down and up pair, also clears the id and finishes
        // results.
        results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        results.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, prefs.getHairColorId());
        assertTrue(results.isFinishing());
    }

    @Test
    public void getAcquaintedOpensExternalUrl() {
        prefs.setHairColorId(R.id.red_woman);
        // Built without an intent; the id is stored first, since results are otherwise only
        // reached with one set.
        SearchResultsActivity activity = Robolectric.buildActivity(SearchResultsActivity.class).setup().get();
        tap(activity, R.id.bGetAcquainted);
        Intent view = nextStarted(activity);

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.external_url), view.getDataString());

        // From here startActivity throws ActivityNotFoundException when no activity resolves the
        // intent, as on a device without a browser, so the second tap ends in the no_browser
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(activity, R.id.bGetAcquainted);
        assertEquals(activity.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
    }
}
