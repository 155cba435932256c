/*
 * Stores three AppMaster rows and two trending links in the app's SQLite database. The listings
 * URL points at a port nothing listens on, so a connection is refused and the listings the tests
 * expect come from these stored rows. Each test runs the splash, which starts SettingService. The
 * service fills Common's static lists, and then the home screen's more-apps and exit flows and the
 * share screen's grid are checked against those lists. setUp replaces the four lists so entries
 * from an earlier test cannot add to them.
 */
package zenralin.cozer.maker.exit;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import zenralin.cozer.maker.Ontario.Edmonton;
import zenralin.cozer.maker.Ontario.Montreal;
import zenralin.cozer.maker.Ontario.SplashActivity;
import zenralin.cozer.maker.Pickering.ServerUrls;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.StJohns.Delta;
import zenralin.cozer.maker.StJohns.StrathconaCounty;
import zenralin.cozer.maker.Surrey.Laval;
import zenralin.cozer.maker.Vancouver.Brampton;
import zenralin.cozer.maker.Vancouver.Hamilton;
import zenralin.cozer.maker.exit.services.Common;
import zenralin.cozer.maker.exit.services.SettingService;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stored listings through SettingService into Common, the exit / more-apps screen and the share screen's grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Common.allAppsArrayList = new ArrayList<>();
        Common.commonAllAppsArrayList = new ArrayList<>();
        Common.withBannersArrayList = new ArrayList<>();
        Common.withoutBannersArrayList = new ArrayList<>();
        // Port 0 asks the system for a free port, and closing the socket leaves that port with no
        // listener.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ServerUrls.SettingUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/getData.php?";
        SQLiteDatabase db = app.openOrCreateDatabase(Brampton.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // A file: URI, resolved against the working directory.
        String icon = new File("stubs/server/icon_grid.png").toURI().toString();
        // The columns are id, a group value, package, name, icon and banner. The tests expect the
        // two rows with group 7 in allAppsArrayList, and expect the empty banner to put Text Art
        // in the without-banners list.
        for (Object[] row : new Object[][]{{1, 7, "com.collagestudio.photogrid", "Photo Grid", "banner.png"},
                {2, 12, "com.otherstudio.musicbox", "Music Box", "banner.png"}, {3, 7, "com.collagestudio.textart", "Text Art", ""}}) {
            db.execSQL("INSERT INTO AppMaster VALUES (?,?,?,?,?,?,'Photo','1')", new Object[]{row[0], row[1], row[2], row[3], icon, row[4]});
        }
        // Inserts the pairs (1, 2) and (2, 3). The trending list is expected to hold apps 2 and 3,
        // Music Box and Text Art.
        db.execSQL("INSERT INTO TodayTrandingMaster VALUES (?,?),(?,?)", new Object[]{1, 2, 2, 3});
        // Closed before any activity or service opens the same database.
        db.close();
    }

    @Test
    public void settingServiceStartedBySplashFillsTheLists() {
        fillListsFromSplash();

        // names sorts its result, so these checks do not depend on list order.
        assertEquals(asList("Photo Grid", "Text Art"), names(Common.allAppsArrayList));
        assertEquals(asList("Music Box", "Text Art"), names(Common.commonAllAppsArrayList));
        assertEquals(asList("Photo Grid"), names(Common.withBannersArrayList));
        assertEquals(asList("Text Art"), names(Common.withoutBannersArrayList));
    }

    @Test
    public void moreAppsOnHomeShowsAppsAndAnIconOpensItsStorePage() {
        fillListsFromSplash();
        Edmonton home = Robolectric.buildActivity(Edmonton.class).setup().get();
        home.findViewById(R.id.imgAdd).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The more-apps button starts SettingActivity and finishes home.
        assertTrue(home.isFinishing());

        SettingActivity exit = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the exit extra, StrathconaCounty fills the container and the close dialog stays
        // hidden.
        assertTrue(exit.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof StrathconaCounty);
        assertEquals(View.GONE, exit.findViewById(R.id.closeDialog).getVisibility());
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.AppAddRecyclerView);
        View photoGrid = null;
        ArrayList<String> shown = new ArrayList<>();
        // Reads only the laid-out children. Text Art appears twice, so the grid is expected to
        // show it from two lists.
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.AppName)).getText().toString());
            if (shown.get(i).equals("Photo Grid")) {
                photoGrid = grid.getChildAt(i).findViewById(R.id.AddIcon);
            }
        }
        Collections.sort(shown);
        assertEquals(asList("Music Box", "Photo Grid", "Text Art", "Text Art"), shown);
        photoGrid.performClick();
        // An app icon opens its store page, built from the package name.
        assertEquals("market://details?id=com.collagestudio.photogrid", shadowOf(exit).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.imgButtonAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Delta);
    }

    @Test
    public void backOnHomeAfterRatingShowsExitPromptNoReturnsHomeYesCloses() {
        fillListsFromSplash();
        Edmonton home = Robolectric.buildActivity(Edmonton.class).setup().get();
        // The first back press shows the rating dialog, and submitting it opens the store page of
        // this app.
        home.onBackPressed();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.btnsubmit).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // The next back press starts SettingActivity with the "Exit Dialog" extra set to "Exit".
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Exit", intent.getStringExtra("Exit Dialog"));
        SettingActivity exit = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.closeDialog).getVisibility());
        // No swaps in Delta and keeps the activity open, so Yes is checked on a fresh activity
        // built from the same intent.
        exit.findViewById(R.id.btnNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Delta);
        assertFalse(exit.isFinishing());

        exit = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void shareScreenGridShowsTrendingApps() {
        fillListsFromSplash();
        Montreal share = Robolectric.buildActivity(Montreal.class).setup().get();
        // Advances the main looper clock one second so delayed tasks that fill the grid run.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        RecyclerView grid = (RecyclerView) share.findViewById(R.id.AppAddRecyclerView);

        assertTrue(grid.getAdapter() instanceof Hamilton);
        // Two items, one for each trending link stored in setUp.
        assertEquals(2, grid.getAdapter().getItemCount());
        // the picture takes 45% of the width, which leaves the grid's first row on screen
        View picture = share.findViewById(R.id.profile_image);
        assertEquals(share.getWindowManager().getDefaultDisplay().getWidth() * 45 / 100, picture.getWidth());
        assertTrue(grid.getChildCount() > 0 && grid.getHeight() >= grid.getChildAt(0).getHeight());
    }

    /**
     * Starts the splash (stored listings: a later run) and runs the SettingService it starts.
     */
    void fillListsFromSplash() {
        // The database already holds listings, so the splash is expected to start SettingService.
        // getNextStartedService consumes that start.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SettingService.class.getName(), started.getComponent().getClassName());
        // startCommand runs onStartCommand synchronously, with flags 0 and start id 1. The service
        // is expected to stop itself once the lists are filled.
        ServiceController<SettingService> service = Robolectric.buildService(SettingService.class, started).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * Sorted, so two lists with the same apps compare equal whatever their order.
     */
    ArrayList<String> names(ArrayList<Laval> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (Laval app : apps) {
            names.add(app.getAppName());
        }
        Collections.sort(names);
        return names;
    }
}
