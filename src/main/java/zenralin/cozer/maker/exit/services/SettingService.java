package zenralin.cozer.maker.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Fills the app lists in Common from the stored listings, then stops itself.
 */
public class SettingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
