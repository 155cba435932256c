/*
 * Robolectric tests of the Edmonton home screen. They cover its Delta menu with ten clickable
 * buttons, the privacy button's RedDeer fragment and Back, and the rate button's store intent.
 * They also cover the more-apps fallback to a developer search and the rating prompt that Back
 * shows until it is answered. Every test starts from emptied Common lists, so no listings are
 * loaded and home takes its no-listing paths.
 */
package zenralin.cozer.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zenralin.cozer.maker.Ontario.Edmonton;
import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.StJohns.Delta;
import zenralin.cozer.maker.StJohns.RedDeer;
import zenralin.cozer.maker.exit.services.Common;

/**
 * Jobs 2, 5, 13 and 15: home with its buttons, privacy, rating and more apps.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Edmonton home;

    @Before
    public void openHome() {
        // Common's lists are static and outlive a test, so they are cleared here. Otherwise
        // earlier tests or SettingService runs could change which branch home takes.
        Common.allAppsArrayList.clear();
        Common.commonAllAppsArrayList.clear();
        Common.withBannersArrayList.clear();
        Common.withoutBannersArrayList.clear();
        home = Robolectric.buildActivity(Edmonton.class).setup().get();
        // Runs the fragment commit from onCreate so Delta is in MainContainer before any test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsItsTenButtons() {
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Delta);
        int[] buttons = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6,
                R.id.imgprivacy, R.id.imgMyWork, R.id.imgrateUs, R.id.imgAdd};
        for (int id : buttons) {
            // isShown requires the view and all its ancestors to be visible, not just that the id
            // exists.
            assertTrue(home.findViewById(id).isShown());
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
    }

    @Test
    public void privacyButtonShowsPolicyAndBackReturnsHome() {
        home.findViewById(R.id.imgprivacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof RedDeer);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Delta);
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        home.findViewById(R.id.imgrateUs).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The id in the URI is this app's own package, so the rate button links to this app's
        // listing.
        assertEquals("market://details?id=zenralin.cozer.maker", store.getDataString());
    }

    @Test
    public void moreAppsWithNoListOpensDevelopersStorePage() {
        home.findViewById(R.id.imgAdd).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // With Common empty there is nothing to list in the app, so the button opens the store
        // search for Victoria.DeveloperName and home stays open.
        assertEquals("market://search?q=pub:" + Victoria.DeveloperName, store.getDataString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOnHomeAsksForRatingUntilAnswered() {
        // The first Back shows the rating dialog instead of finishing.
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertFalse(home.isFinishing());

        // Later keeps asking on the next Back, and closes home.
        rating.findViewById(R.id.btncancel).performClick();
        assertTrue(home.isFinishing());
        // Later stores "true" in isRatingDialog, which keeps the prompt coming on the next Back.
        assertEquals("true", new AppPreferences(home).getisRatingDialog());

        // A high rating goes to the store page and is not asked again.
        Edmonton again = Robolectric.buildActivity(Edmonton.class).setup().get();
        again.onBackPressed();
        rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        rating.findViewById(R.id.btnsubmit).performClick();
        assertEquals("market://details?id=zenralin.cozer.maker", shadowOf(again).getNextStartedActivity().getDataString());
        assertEquals("false", new AppPreferences(again).getisRatingDialog());

        // Answered, with no app lists loaded: Back just closes home.
        Edmonton last = Robolectric.buildActivity(Edmonton.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The "false" stored in the step before means no prompt, and with no lists loaded nothing
        // else is started.
        last.onBackPressed();
        assertTrue(last.isFinishing());
        assertNull(shadowOf(last).getNextStartedActivity());
    }
}
