/*
 * Robolectric tests of the Montreal share screen. Setup writes a green 8x8 PNG into the app folder
 * on external storage, keeps that bitmap in Victoria.FinalBitmap, and opens the screen with the
 * file's path as "FinalURI". The test checks that the preview shows that bitmap and that each
 * share button sends the file as a stream, either to a fixed package or to any app. It also checks
 * that the preview and home buttons open Ottawa and Edmonton.
 */
package zenralin.cozer.maker.Ontario;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Vaughan.Oakville.Burlington;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share screen as the editor opens it: "FinalURI" names the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class MontrealTest {
    File file;
    Montreal screen;

    @Before
    public void open() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), Burlington.AppFolder);
        // The folder may not exist yet on fresh emulated storage, so it is created before the file
        // is written.
        folder.mkdirs();
        file = new File(folder, "Collage_1.png");
        // The screen shows Victoria.FinalBitmap itself, so it is set before the activity is built;
        // the file on disk is what gets shared.
        Victoria.FinalBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Victoria.FinalBitmap.eraseColor(Color.GREEN);
        FileOutputStream out = new FileOutputStream(file);
        Victoria.FinalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Montreal.class).putExtra("FinalURI", file.getAbsolutePath());
        screen = Robolectric.buildActivity(Montreal.class, intent).setup().get();
    }

    /**
     * The intent the button started, unwrapped from the chooser, must send the file.
     */
    Intent shared(int button) {
        screen.findViewById(button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Some buttons wrap their send intent in a chooser, so the inner intent is taken from
        // EXTRA_INTENT and every button is checked the same way.
        Intent send = Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be the file URI of the same path passed as "FinalURI".
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void showsTheImageAndEachButtonSharesTheFile() {
        assertSame(Victoria.FinalBitmap, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.profile_image)).getDrawable()).getBitmap());
        assertEquals("com.whatsapp", shared(R.id.imgWhatsup).getPackage());
        assertEquals("com.instagram.android", shared(R.id.imgInsta).getPackage());
        assertEquals("com.snapchat.android", shared(R.id.imgSnapchat).getPackage());
        // The more-apps button names no package, leaving the target to the user.
        assertNull(shared(R.id.imgMoreApp).getPackage());

        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), facebook);
        assertEquals("com.facebook.katana", shared(R.id.imgfacebook).getPackage());

        screen.findViewById(R.id.profile_image).performClick();
        // Tapping the preview opens the saved-work list, and the image button goes back home.
        assertEquals(Ottawa.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.imgButtonImage).performClick();
        assertEquals(Edmonton.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
