/*
 * Robolectric test of the Ottawa saved-work grid. It checks that a missing folder gives an empty
 * grid. It then writes coloured PNGs with chosen modification times into the app folder and checks
 * that the grid lists them newest first. Tapping an item must open Montreal with that file's path
 * as "FinalURI".
 */
package zenralin.cozer.maker.Ontario;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Vaughan.Oakville.Burlington;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OttawaTest {
    File folder = new File(Environment.getExternalStorageDirectory(), Burlington.AppFolder);

    /**
     * Writes an 8x8 PNG of one colour and sets its last-modified time, which decides its place in
     * the grid.
     */
    void save(String name, int colour, long time) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        file.setLastModified(time);
    }

    /**
     * Idles the main looper first so items loaded after setup reach the adapter before it is read.
     */
    RecyclerView grid(Ottawa screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) screen.findViewById(R.id.MyWorkRecyclerView);
    }

    @Test
    public void listsTheSavedImagesNewestFirstAndOpensOne() throws Exception {
        // Before the first save the folder does not exist.
        assertEquals(0, grid(Robolectric.buildActivity(Ottawa.class).setup().get()).getAdapter().getItemCount());

        folder.mkdirs();
        // Names run b, a, c but times run 1000000, 3000000 and 2000000 ms, so newest first is a,
        // c, b rather than alphabetical.
        save("b.png", Color.RED, 1000000L);
        save("a.png", Color.BLUE, 3000000L);
        save("c.png", Color.GREEN, 2000000L);
        Ottawa screen = Robolectric.buildActivity(Ottawa.class).setup().get();
        RecyclerView grid = grid(screen);
        assertEquals(3, grid.getAdapter().getItemCount());
        String[] newestFirst = {"a.png", "c.png", "b.png"};
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(Montreal.class.getName(), next.getComponent().getClassName());
            assertEquals(new File(folder, newestFirst[i]).getAbsolutePath(), next.getStringExtra("FinalURI"));
        }
        // The last item tapped is b.png, the red one, so FinalBitmap holds the image taken from
        // the tapped file.
        assertEquals(Color.RED, Victoria.FinalBitmap.getPixel(0, 0));
    }
}
