/*
 * Drives the editor's menus with clicks and checks which menu is open through the static
 * Burlington.Counter, and which static view is visible. The counter values the tests expect are 0
 * for the main menu, 1 for filters, 2 for blur, 3 for text, 4 for fonts, 5 for colours, 6 for
 * stickers and 7 for letters, and back returns from fonts or colours to 3. Pixel checks compare
 * the shown bitmap with the source collage.
 */
package zenralin.cozer.maker.Vaughan.Oakville;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import zenralin.cozer.maker.Ontario.Montreal;
import zenralin.cozer.maker.Pickering.StickerResources;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Vaughan.Gatineau.Longueuil;
import zenralin.cozer.maker.multiTouchLib.MultiTouchListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor as GreaterSudbury opens it: in Longueuil's ClgMainContainer, on the back stack, with
 * Victoria.FinalBitmap holding a collage whose left half is reddish and right half bluish.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BurlingtonTest {
    /**
     * LEFT has a high red and a low blue channel, and RIGHT the reverse. A blurred pixel at the
     * seam therefore has both channels in the middle range.
     */
    static final int LEFT = 0xFFC04020;
    static final int RIGHT = 0xFF2040C0;
    Longueuil activity;
    Bitmap collage;

    @Before
    public void openEditor() {
        collage = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        collage.eraseColor(LEFT);
        Canvas canvas = new Canvas(collage);
        // The clip covers columns 32 to 63, so columns 0 to 31 stay LEFT.
        canvas.clipRect(32, 0, 64, 64);
        canvas.drawColor(RIGHT);
        Victoria.FinalBitmap = collage;
        new StickerResources();
        activity = Robolectric.buildActivity(Longueuil.class).setup().get();
        // commit is asynchronous, so settle runs the transaction before any view is looked up.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.ClgMainContainer, new Burlington()).addToBackStack("0").commit();
        settle();
    }

    void settle() {
        // Moves the main looper clock one second forward so posted and delayed UI work finishes.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    void back() {
        activity.onBackPressed();
        settle();
    }

    void tapItem(RecyclerView list, int position) {
        // Scrolling first makes sure the holder is bound, because findViewHolderForAdapterPosition
        // returns null for off-screen positions.
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgEditImage)).getDrawable()).getBitmap();
    }

    /**
     * In these tests the items added to RL_EditMain start at index 1.
     */
    View added(int index) {
        return ((RelativeLayout) activity.findViewById(R.id.RL_EditMain)).getChildAt(index);
    }

    void assertMenu(int counter, View open) {
        assertEquals(counter, Burlington.Counter);
        assertEquals(View.VISIBLE, open.getVisibility());
    }

    @Test
    public void filterChangesPixelsAndNormalRestoresThem() {
        click(R.id.imgFilter);
        assertMenu(1, Burlington.curveList);
        assertEquals(View.GONE, Burlington.MainMenu.getVisibility());
        // Position 0 is the filter that restores the original, as the sameAs check below shows.
        assertEquals(46, Burlington.curveList.getAdapter().getItemCount());
        tapItem(Burlington.curveList, 1);
        assertNotEquals(LEFT, shown().getPixel(10, 10));
        assertNotEquals(RIGHT, shown().getPixel(50, 10));
        tapItem(Burlington.curveList, 0);
        // sameAs compares both the size and every pixel.
        assertTrue(collage.sameAs(shown()));
        // The done mark closes the sub-menu as Back does.
        click(R.id.imgButtonImage);
        assertMenu(0, Burlington.MainMenu);
        assertEquals(View.GONE, Burlington.curveList.getVisibility());
    }

    @Test
    public void blurSliderSoftensTheEdge() {
        click(R.id.imgBlur);
        assertMenu(2, Burlington.fragment_Blur);
        SeekBar slider = (SeekBar) activity.findViewById(R.id.blurSeekBar);
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.setProgress(8);
        // Column 31 is the last LEFT column, so with a radius of 8 it mixes with RIGHT, while
        // column 0 stays pure LEFT.
        int edge = shown().getPixel(31, 20);
        assertTrue(Color.red(edge) > 0x20 && Color.red(edge) < 0xC0 && Color.blue(edge) > 0x20 && Color.blue(edge) < 0xC0);
        assertEquals(LEFT, shown().getPixel(0, 20));
        // Progress 0 must give back the exact original bitmap.
        slider.setProgress(0);
        assertTrue(collage.sameAs(shown()));
        back();
        assertMenu(0, Burlington.LL_MainMenu);
    }

    @Test
    public void textTakesFontAndColourAndBackReturnsThroughTheTextMenu() {
        click(R.id.imgText);
        assertMenu(3, Burlington.LL_TextMainLayout);
        assertEquals(View.VISIBLE, Burlington.imgTextClose.getVisibility());
        click(R.id.imgAddText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        TextView text = (TextView) added(1);
        assertEquals("Hello", text.getText().toString());
        assertTrue(shadowOf(text).getOnTouchListener() instanceof MultiTouchListener);

        Typeface before = text.getTypeface();
        click(R.id.imgFonts);
        assertMenu(4, Burlington.Fonts_recycler_view);
        assertEquals(3, Burlington.Fonts_recycler_view.getAdapter().getItemCount());
        tapItem(Burlington.Fonts_recycler_view, 1);
        assertNotSame(before, text.getTypeface());
        back();
        assertMenu(3, Burlington.LL_TextMainLayout);
        assertEquals(View.GONE, Burlington.Fonts_recycler_view.getVisibility());

        click(R.id.imgColours);
        assertMenu(5, activity.findViewById(R.id.Color_recycler_view));
        // The colour menu reuses the blur container with its seek bar hidden.
        assertEquals(View.VISIBLE, Burlington.fragment_Blur.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.blurSeekBar).getVisibility());
        tapItem((RecyclerView) activity.findViewById(R.id.Color_recycler_view), 2);
        // Position 2 of the colour list is expected to be Color.RED.
        assertEquals(Color.RED, text.getCurrentTextColor());
        back();
        assertMenu(3, Burlington.LL_TextMainLayout);
        click(R.id.imgTextClose);
        assertMenu(0, Burlington.LL_MainMenu);
        assertEquals(View.GONE, Burlington.imgTextClose.getVisibility());
    }

    @Test
    public void stickerAndLetterArePlacedMovable() {
        click(R.id.imgStickers);
        assertMenu(6, Burlington.Sticker_recycler_view);
        // Tapping position 5 is expected to place R.drawable.str7, and letter position 0 to place
        // R.drawable.abc1.
        assertEquals(StickerResources.stickers.length, Burlington.Sticker_recycler_view.getAdapter().getItemCount());
        tapItem(Burlington.Sticker_recycler_view, 5);
        back();
        assertMenu(0, Burlington.LL_MainMenu);
        click(R.id.imgLetters);
        assertMenu(7, Burlington.Abc_recycler_view);
        tapItem(Burlington.Abc_recycler_view, 0);
        back();
        assertMenu(0, Burlington.LL_MainMenu);

        assertEquals(R.drawable.str7, shadowOf(((ImageView) added(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.abc1, shadowOf(((ImageView) added(2)).getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(added(1)).getOnTouchListener() instanceof MultiTouchListener);
        assertTrue(shadowOf(added(2)).getOnTouchListener() instanceof MultiTouchListener);
    }

    @Test
    public void saveWritesTheEditedImageAndOpensTheShareScreen() {
        click(R.id.imgStickers);
        tapItem(Burlington.Sticker_recycler_view, 0);
        back();
        click(R.id.imgButtonImage);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Montreal.class.getName(), next.getComponent().getClassName());
        // The share screen gets the saved file's path in the FinalURI extra, and the file must sit
        // in AppFolder under external storage.
        File file = new File(next.getStringExtra("FinalURI"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), Burlington.AppFolder), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved image is as wide as the edit area, not the 64 px source.
        assertEquals(activity.findViewById(R.id.RL_EditMain).getWidth(), saved.getWidth());
        int middle = saved.getHeight() / 2;
        // Pixels two columns in from each edge are away from the sticker, so they keep the source
        // colours.
        assertEquals(LEFT, saved.getPixel(2, middle));
        assertEquals(RIGHT, saved.getPixel(saved.getWidth() - 3, middle));
        // The sticker sits in the middle, over the edge of the two halves.
        int onSticker = saved.getPixel(saved.getWidth() / 2 - saved.getWidth() / 10, middle);
        assertNotEquals(LEFT, onSticker);
        assertNotEquals(RIGHT, onSticker);
        // Saving also replaces Victoria.FinalBitmap with the image written to disk.
        assertTrue(saved.sameAs(Victoria.FinalBitmap));

        Montreal share = Robolectric.buildActivity(Montreal.class, next).setup().get();
        ImageView image = (ImageView) share.findViewById(R.id.profile_image);
        assertTrue(saved.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }
}
