package com.facebook.appevents;

/** Stand-in for the Facebook SDK (not served): nothing is sent. */
import android.content.Context;

public final class AppEventsLogger {
    /**
     * No-op; the real one logs activation.
     */
    public static void activateApp(Context context) {
    }
}
