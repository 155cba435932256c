/*
 * Robolectric tests of SplashActivity and the Clarington service against a listings server run as
 * a child Java process and fed from a text file. A first run fills AppMaster and
 * TodayTrandingMaster, stores LastAMID and a BIT128 value, starts SettingService and goes to
 * Edmonton. A later run still reaches Edmonton and leaves Clarington to fetch only rows newer than
 * the stored id. A refused request or no network also leads home. The helpers combine looper
 * idling with real sleeps, since replies come from other threads.
 */
package zenralin.cozer.maker.Ontario;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import zenralin.cozer.maker.Lethbridge.Clarington;
import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.Pickering.ServerUrls;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.StJohns.Delta;
import zenralin.cozer.maker.Vancouver.Brampton;
import zenralin.cozer.maker.exit.services.SettingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash and Clarington against the listings server stand-in (stubs/server) run as a subprocess.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashListingsTest {
    Application app;
    Process server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Only startServer sets server, so a test without one has nothing to stop; destroy ends
        // the child process between tests.
        if (server != null) {
            server.destroy();
        }
    }

    @Test
    public void firstRunStoresListingsAndGoesHome() throws Exception {
        startServer(new File("stubs/server/listings.txt"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first service the splash starts must be SettingService.
        assertEquals(SettingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent home = waitForStart(splash);

        assertEquals(Edmonton.class.getName(), home.getComponent().getClassName());
        // The listings file gives 3 app rows and 2 trending rows, and the highest app id, 3,
        // becomes LastAMID.
        assertEquals(3, count("AppMaster"));
        assertEquals(2, count("TodayTrandingMaster"));
        assertEquals("3", new AppPreferences(app).getLastAMID());
        assertFalse(new AppPreferences(app).getBIT128().isEmpty());
        Edmonton edmonton = Robolectric.buildActivity(Edmonton.class, home).setup().get();
        assertTrue(edmonton.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Delta);
    }

    @Test
    public void laterRunRefreshesOnlyNewerRowsInTheBackground() throws Exception {
        // A copy under target is used so that appending a row leaves the shared listings file
        // unchanged for the first test.
        File data = new File("target/listings-later-run.txt");
        Files.copy(new File("stubs/server/listings.txt").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        startServer(data);
        waitForStart(Robolectric.buildActivity(SplashActivity.class).setup().get());
        FileWriter writer = new FileWriter(data, true);
        // Appends one app row whose id, 4, is above the stored LastAMID of 3.
        writer.write("app|4|7|com.collagestudio.newapp|New App|icon_new.png||Photo|1\n");
        writer.close();
        // Dropping the first run's services leaves the second splash's starts alone, so index 1
        // below is its Clarington refresh.
        shadowOf(app).clearStartedServices();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Edmonton.class.getName(), waitForStart(splash).getComponent().getClassName());
        Intent refresh = shadowOf(app).getAllStartedServices().get(1);
        assertEquals(Clarington.class.getName(), refresh.getComponent().getClassName());
        // Building Clarington from that intent and waiting until it stops itself lets the refresh
        // finish before the tables are counted.
        assertTrue(stoppedBySelf(Robolectric.buildService(Clarington.class, refresh).create().get()));
        // amid=3 brings only the new row; the trending list is replaced, not appended
        assertEquals(4, count("AppMaster"));
        assertEquals("4", new AppPreferences(app).getLastAMID());
        assertEquals(2, count("TodayTrandingMaster"));
    }

    @Test
    public void failedRequestAndOfflineGoHome() throws Exception {
        // Binding port 0 and closing it gives a port with nothing listening, so the request is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ServerUrls.SettingUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/getData.php?";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Edmonton.class.getName(), waitForStart(splash).getComponent().getClassName());
        // A Clarington run against the dead port must still stop itself.
        assertTrue(stoppedBySelf(Robolectric.buildService(Clarington.class).create().get()));

        // With no active network the splash still goes home, and since nothing was ever fetched
        // AppMaster stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Edmonton.class.getName(), waitForStart(splash).getComponent().getClassName());
        assertEquals(0, count("AppMaster"));
    }

    void startServer(File data) throws Exception {
        // Port 0 picks a free port, which is closed again so the child server can bind it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        // The java launcher runs the server source file directly, and its output is appended to a
        // log under target.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ListingServer.java",
                "" + port, data.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/listing-server.log"))).start();
        // SettingUrl is static, so every later request in this JVM goes to the child server.
        ServerUrls.SettingUrl = "http://127.0.0.1:" + port + "/AppServices/getData.php?";
        // Tries to connect up to 300 times, 100 ms apart, about 30 s in all; if none succeeds it
        // returns anyway and the later waits fail.
        for (int i = 0; i < 300; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    /**
     * Runs the main looper (Volley replies, AsyncTask results, delayed posts) until the activity starts another.
     */
    Intent waitForStart(Activity activity) throws Exception {
        Intent next = null;
        // Up to 500 rounds of 100 ms looper time plus 20 ms of real sleep let other threads
        // deliver replies; if nothing has started by then, the assert fails the test.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    boolean stoppedBySelf(Service service) throws Exception {
        // Same pattern for services: idle and sleep, up to 500 rounds, until stopSelf has been
        // called, then report the final state.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(service).isStoppedBySelf();
    }

    int count(String table) {
        // Opens the app database by Brampton's name directly, so the counts do not depend on
        // Brampton's query methods.
        SQLiteDatabase db = app.openOrCreateDatabase(Brampton.DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int rows = cursor.getInt(0);
        cursor.close();
        db.close();
        return rows;
    }
}
