/*
 * Builds the shared app lists in Common on each start: reads both listings through Brampton, sorts
 * every stored app into the banner or no-banner list by its full-screen path, then stops itself.
 * The two banner lists are fresh objects each start, so repeated starts never add duplicates.
 */
package zenralin.cozer.maker.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import zenralin.cozer.maker.Surrey.Laval;
import zenralin.cozer.maker.Vancouver.Brampton;

/**
 * Fills the app lists in Common from the stored listings, then stops itself.
 */
public class SettingService extends Service {
    Brampton dbHelper;

    /**
     * Start-only service; binding is refused by returning null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This developer's apps are split by whether they have a full-screen banner.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            dbHelper = new Brampton(this);
            Common.allAppsArrayList = dbHelper.getAppdata();
            Common.commonAllAppsArrayList = dbHelper.getTodayAppData();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            for (Laval app : Common.allAppsArrayList) {
                // A null path and an empty path both count as no banner, so "" lands in
                // withoutBannersArrayList.
                if (app.getFullScreenPath() != null && !app.getFullScreenPath().equals("")) {
                    Common.withBannersArrayList.add(app);
                } else {
                    Common.withoutBannersArrayList.add(app);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // stopSelf sits after the try so the service ends whether loading worked or not, and
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf();
        return START_NOT_STICKY;
    }
}
