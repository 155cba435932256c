package zenralin.cozer.maker.Pickering;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shared constants and the state that screens hand over to each other: the picked photos, their
 * resized bitmaps, the merged collage and the background of the current theme.
 */
public class Victoria {
    /**
     * Developer account id: the listings whose DAID matches are this developer's own apps.
     */
    public static int DAID = 7;
    public static String DeveloperName = "CollageStudio";

    public static String TestDeviceFB = "test-device-fb";
    public static String TestDeviceID = "test-device-admob";
    public static String BG_Intertitial_KEY = "fb-interstitial-placement";
    public static String BF_Native_KEY = "fb-native-placement";
    public static String AM_BANNER_ON_HOME = "admob-banner-unit";
    public static String AM_INTERTITIAL = "admob-interstitial-unit";
    public static String AM_NATIVE_BIG = "admob-native-unit";

    /**
     * Static, so picks and bitmaps last only while the process lives; each screen reads what the
     * previous one left here.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();
    public static ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    /**
     * Set by the editor when it saves and by My Work when a saved collage is opened.
     */
    public static Bitmap FinalBitmap;
    public static Bitmap BlurBitmapTemp;

    /**
     * Opens this app's page in the store.
     */
    public static void ratingDialog(Activity activity) {
        try {
            // Failures are only logged, for instance when no installed app handles market links.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the developer's page in the store.
     */
    public static void moreApps(Activity activity) {
        try {
            // DeveloperName is searched as the publisher name.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + DeveloperName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
