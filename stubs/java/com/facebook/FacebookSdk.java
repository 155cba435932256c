package com.facebook;

/** Stand-in for the Facebook SDK (not served): nothing is sent. */
import android.content.Context;

public final class FacebookSdk {
    /**
     * No-op here; the real SDK initializes itself.
     */
    public static void sdkInitialize(Context context) {
    }
}
