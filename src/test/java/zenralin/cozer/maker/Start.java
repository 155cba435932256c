/*
 * Starts the app's launcher activity under Robolectric with native graphics, draws its window into
 * a PNG, and prints every shown text in the view tree. The optional listings property is copied
 * into a static URL field before any activity exists, so whatever the app reads during setup
 * already sees the chosen server.
 */
package zenralin.cozer.maker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import zenralin.cozer.maker.Pickering.ServerUrls;

/**
 * Starts the app as the phone's launcher does: the MAIN/LAUNCHER activity of the manifest. Saves
 * the screen to target/start.png and prints the texts on it. With -Dlistings=URL (ending in '?')
 * the app asks that listings server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The property must be written before the activity is built, because setup runs the
        // activity's create and resume code, which could read the URL before a later assignment
        // took effect.
        if (System.getProperty("listings") != null) {
            ServerUrls.SettingUrl = System.getProperty("listings");
        }
        // Restricting the query to this package keeps launcher entries of other installed packages
        // out of the result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching activity is taken, and get(0) throws if the manifest declares no
        // MAIN/LAUNCHER activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws a ClassCastException when the resolved class is not an Activity, so a
        // bad manifest entry fails here rather than in buildActivity.
        Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so the decor view has
        // been measured and laid out by the time it is drawn. The launcher intent is passed so
        // getIntent() returns the same action and category that a real launch would carry.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, and a zero width or height would
        // make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen " + info.activityInfo.name + " saved to " + png.getAbsolutePath());
        printTexts(screen);
    }

    /**
     * Depth-first, pre-order walk of the tree. Button and EditText subclass TextView, so their
     * labels print as well. isShown needs the view and every ancestor to be visible, so children
     * of a hidden group are still visited but none of their texts print.
     */
    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
