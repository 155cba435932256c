/*
 * Runs the app's flow from the home screen (Edmonton) through the theme grid, the photo picker
 * (Whitby), resizing and the collage screen (Longueuil) to the editor fragment (Burlington).
 * Robolectric does not connect activities, so each step takes the intent the previous activity
 * started, or hands a result back with receiveResult. The helpers build on one another in the
 * order openThemes, openPicker, resize, openCollage, and each needs the home field set by
 * openThemes. The steps share state through static fields of Victoria and GreaterSudbury, which
 * setUp empties. Work that runs off the main thread is waited for by polling, with looper idles
 * and short sleeps.
 */
package zenralin.cozer.maker.Vaughan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import zenralin.cozer.maker.Ontario.Edmonton;
import zenralin.cozer.maker.Pickering.NiagaraFalls;
import zenralin.cozer.maker.Pickering.StickerResources;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Vaughan.Gatineau.Longueuil;
import zenralin.cozer.maker.Vaughan.Oakville.Burlington;
import zenralin.cozer.maker.Vaughan.Oakville.GreaterSudbury;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, theme list, picker, resize and collage, joined as the app joins them. Six photos of
 * different sizes are written under DCIM/Camera and Pictures first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Index frames - 1 gives the home button for that number of frames, e.g. 4 frames gives
     * R.id.img4.
     */
    static final int[] FRAME_BUTTONS = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6};
    /**
     * Width and height of photo i. The set mixes landscape, portrait and square shapes so the
     * resize checks cover both fitting and scaling.
     */
    static final int[][] SIZES = {{1000, 600}, {500, 900}, {200, 150}, {640, 640}, {300, 1200}, {900, 400}};
    /**
     * One opaque colour per photo. Each photo is a single colour, so its centre pixel tells which
     * photo fills a mask.
     */
    static final int[] COLOURS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF};
    File firstPhoto;
    /**
     * Set by openThemes. Later helpers read the intents it started and deliver results to it.
     */
    Edmonton home;

    @Before
    public void setUp() throws Exception {
        // These statics hold the selection and bitmaps across activities, so they are reset to
        // keep an earlier test's photos out of this one.
        Victoria.image_uris = new ArrayList<>();
        Victoria.bitmapArrayList.clear();
        Victoria.FinalBitmap = null;
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < SIZES.length; i++) {
            // Even indices go to DCIM/Camera and odd ones to Pictures, and indices divisible by 3
            // are PNG. The files are photo0.png, photo1.jpg, photo2.jpg, photo3.png, photo4.jpg
            // and photo5.jpg.
            File file = new File(i % 2 == 0 ? dcim : pictures, "photo" + i + (i % 3 == 0 ? ".png" : ".jpg"));
            file.getParentFile().mkdirs();
            Bitmap photo = Bitmap.createBitmap(SIZES[i][0], SIZES[i][1], Bitmap.Config.ARGB_8888);
            photo.eraseColor(COLOURS[i]);
            FileOutputStream out = new FileOutputStream(file);
            // Only JPEG uses the quality of 90. The JPEG colours may shift slightly, which is why
            // later checks compare against the decoded bitmaps and not against COLOURS.
            photo.compress(i % 3 == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        firstPhoto = new File(dcim, "photo0.png");
        // An empty thumbnail in a hidden folder and a text file sit beside the photos. The picker
        // test expects exactly six files, so neither of these is listed.
        new File(dcim.getParentFile(), ".thumbnails").mkdirs();
        new FileOutputStream(new File(dcim.getParentFile(), ".thumbnails/t.jpg")).close();
        new FileOutputStream(new File(pictures, "notes.txt")).close();
        // The splash stores this key on the first launch; the collage reads its assets with it.
        NiagaraFalls.CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR("oauthentication_base64_hash64", "MODE_BASE_24_PRIVATE", RuntimeEnvironment.getApplication());
    }

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null (and so throws here) when the position has no bound holder, so the position
     * must already be laid out on screen.
     */
    static View item(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * frames runs from 1 to 6. The click posts its work, so the looper is idled before the grid is
     * read.
     */
    RecyclerView openThemes(int frames) {
        home = Robolectric.buildActivity(Edmonton.class).setup().get();
        home.findViewById(FRAME_BUTTONS[frames - 1]).performClick();
        idle();
        return (RecyclerView) home.findViewById(R.id.mainPip);
    }

    /**
     * Each tap is an adapter position in the picker grid, followed by an idle so the selection
     * state updates before the next tap. getNextStartedActivity consumes the intent home started,
     * so this can run only once for each theme click.
     */
    Whitby openPicker(int frames, int theme, int... taps) {
        item(openThemes(frames), theme).findViewById(R.id.ThemePreviewImage).performClick();
        Whitby picker = Robolectric.buildActivity(Whitby.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        for (int tap : taps) {
            item((RecyclerView) picker.findViewById(R.id.picker_recycler_view), tap).performClick();
            idle();
        }
        return picker;
    }

    /**
     * Picks the first photos for the theme, hands the picker's result to home and returns the
     * intent home starts once every photo is resized.
     */
    Intent resize(int frames, int theme) throws Exception {
        // Selects the first frames photos in grid order, e.g. frames 3 gives taps {0, 1, 2}.
        int[] taps = new int[frames];
        for (int i = 0; i < frames; i++) {
            taps[i] = i;
        }
        Whitby picker = openPicker(frames, theme, taps);
        picker.findViewById(R.id.txtDone).performClick();
        // Delivers the picker's result code and data to home as if the picker had finished. The
        // request intent names Whitby as the target.
        shadowOf(home).receiveResult(new Intent(home, Whitby.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent next = null;
        // Resizing finishes off the main thread, so this polls up to 500 times, 20 ms apart (about
        // ten seconds). It returns null if home starts nothing in that time.
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            Thread.sleep(20);
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    Longueuil openCollage(int frames, int theme) throws Exception {
        Longueuil collage = Robolectric.buildActivity(Longueuil.class, resize(frames, theme)).setup().get();
        // Moves the main looper clock 1.5 s forward so delayed, posted layout work also runs.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return collage;
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Left, top, width and height of each mask on the collage.
     */
    static int[][] maskRects() {
        // One row per child of RL_InnerMain, read from the FL_MaskImage layout params inside it.
        int[][] rects = new int[GreaterSudbury.RL_InnerMain.getChildCount()][];
        for (int i = 0; i < rects.length; i++) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) GreaterSudbury.RL_InnerMain.getChildAt(i).findViewById(R.id.FL_MaskImage).getLayoutParams();
            rects[i] = new int[]{p.leftMargin, p.topMargin, p.width, p.height};
        }
        return rects;
    }

    @Test
    public void eachFrameButtonListsTwoThemesThatOpenThePickerForTheirMaskCount() {
        // Each frame count gets a fresh home activity, because openThemes rebuilds home every
        // time.
        for (int frames = 1; frames <= 6; frames++) {
            RecyclerView grid = openThemes(frames);
            assertEquals(2, grid.getAdapter().getItemCount());
            for (int theme = 0; theme < 2; theme++) {
                ImageView preview = (ImageView) item(grid, theme).findViewById(R.id.ThemePreviewImage);
                assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
                // Every theme's list must have one entry for each frame, which ties the theme to
                // the number of photos it needs.
                assertEquals(frames, StickerResources.themes.get(theme).getArrayList().size());
            }
            item(grid, 1).findViewById(R.id.ThemePreviewImage).performClick();
            assertEquals(Whitby.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // Opening a theme sets both the minimum and the limit to the frame count, so exactly
            // that many photos must be chosen.
            assertEquals(frames, Whitby.config.getSelectionMin());
            assertEquals(frames, Whitby.config.getSelectionLimit());
        }
    }

    @Test
    public void pickerReturnsTheTappedPhotosInOrder() {
        // Taps positions 4, 1 and 2. The result must follow tap order, not grid order, so photo 4
        // comes first.
        Whitby picker = openPicker(3, 0, 4, 1, 2);
        picker.findViewById(R.id.txtDone).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<Uri> uris = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("image_uris");
        assertEquals(3, uris.size());
        assertEquals(Uri.fromFile(picker.files.get(4)), uris.get(0));
        assertEquals(Uri.fromFile(picker.files.get(1)), uris.get(1));
        assertTrue(new File(uris.get(2).getEncodedPath()).isFile());
    }

    @Test
    public void pickerKeepsTheCountBetweenMinimumAndLimit() {
        // Pre-selecting one photo makes the picker open with a count of 1 of 2.
        Victoria.image_uris.add(Uri.fromFile(firstPhoto));
        Whitby picker = openPicker(2, 0);
        assertEquals(6, picker.files.size());
        // (first + 1) % 6 and (first + 2) % 6 are two other photos, wrapping around the end. For
        // example, first = 5 gives positions 0 and 1.
        int first = picker.files.indexOf(firstPhoto);
        TextView count = (TextView) picker.findViewById(R.id.txtPickerCount);
        assertEquals("Selected 1 / 2", count.getText().toString());
        picker.findViewById(R.id.txtDone).performClick();
        assertEquals("Photos needed: 2", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.picker_recycler_view);
        item(grid, (first + 1) % 6).performClick();
        idle();
        // The selection is already at the limit of 2, so this third tap is refused with a toast
        // and the count stays at 2.
        item(grid, (first + 2) % 6).performClick();
        idle();
        assertEquals("Photo limit reached: 2", ShadowToast.getTextOfLatestToast());
        assertEquals("Selected 2 / 2", count.getText().toString());
        // Tapping a selected photo removes it, which frees one slot.
        item(grid, first).performClick();
        idle();
        assertEquals("Selected 1 / 2", count.getText().toString());
        item(grid, (first + 2) % 6).performClick();
        picker.findViewById(R.id.txtDone).performClick();
        ArrayList<Uri> uris = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("image_uris");
        // After the first photo is removed, (first + 1) % 6 stays first, so the photo added last
        // is second.
        assertEquals(Uri.fromFile(picker.files.get((first + 2) % 6)), uris.get(1));
    }

    @Test
    public void pickedPhotosAreResizedToTheScreenAndTheCollageOpens() throws Exception {
        // A space in the path is percent-encoded in the photo's Uri.
        assertTrue(firstPhoto.renameTo(new File(firstPhoto.getParentFile(), "photo 0.png")));
        Intent next = resize(6, 0);
        assertEquals(Longueuil.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Display size in pixels. The resized bitmaps must fit within it.
        int screenWidth = home.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = home.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(6, Victoria.bitmapArrayList.size());
        for (int i = 0; i < 6; i++) {
            BitmapFactory.Options photo = new BitmapFactory.Options();
            photo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(Victoria.image_uris.get(i).getPath(), photo);
            Bitmap resized = Victoria.bitmapArrayList.get(i);
            assertTrue(resized.getWidth() <= screenWidth && resized.getHeight() <= screenHeight);
            // The aspect ratio must survive resizing within 0.02, which allows for rounding to
            // whole pixels.
            assertEquals((double) photo.outWidth / photo.outHeight, (double) resized.getWidth() / resized.getHeight(), 0.02);
            // Photos that already fit keep their size, e.g. the 200x150 one stays 200 wide. Larger
            // photos are scaled until one side equals the screen's side.
            if (photo.outWidth <= screenWidth && photo.outHeight <= screenHeight) {
                assertEquals(photo.outWidth, resized.getWidth());
            } else {
                assertTrue(resized.getWidth() == screenWidth || resized.getHeight() == screenHeight);
            }
        }
    }

    @Test
    public void pickerResultWithoutPhotosLeavesNoSpinner() {
        openPicker(1, 0);
        // RESULT_OK with an intent that has no image_uris extra must produce only a toast and open
        // no progress dialog.
        shadowOf(home).receiveResult(new Intent(home, Whitby.class), Activity.RESULT_OK, new Intent());
        assertEquals("No Image Selected!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void collageFillsEachMaskWithItsPhoto() throws Exception {
        // Four frames of theme 1. The screenshot goes to target/collage.png so it can be inspected
        // after the run.
        Longueuil collage = openCollage(4, 1);
        View screen = collage.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/collage.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        assertEquals(4, GreaterSudbury.RL_InnerMain.getChildCount());
        for (int i = 0; i < 4; i++) {
            View mask = GreaterSudbury.RL_InnerMain.getChildAt(i).findViewById(R.id.imgMaskableFrameLayout);
            Bitmap drawn = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            mask.draw(new Canvas(drawn));
            // The photos are uniform, so mask i showing photo i's centre colour at its own centre
            // proves the order and the fill.
            assertEquals(centre(Victoria.bitmapArrayList.get(i)), centre(drawn));
            // The alpha byte at (2, 2) must be zero, so the corner outside the mask shape is
            // transparent. The unsigned shift keeps the alpha from turning negative.
            assertEquals(0, drawn.getPixel(2, 2) >>> 24);
        }
    }

    @Test
    public void themeStripSwitchesToTheOtherThemeInItsUnits() throws Exception {
        Longueuil collage = openCollage(2, 0);
        int w = collage.getWindowManager().getDefaultDisplay().getWidth();
        // Theme 0 with two frames places the masks side by side, each w/2 wide and w tall. For w =
        // 320 this gives {0, 0, 160, 320} and {160, 0, 160, 320}.
        assertArrayEquals(new int[][]{{0, 0, w / 2, w}, {w / 2, 0, w / 2, w}}, maskRects());
        int background = Victoria.BlurBitmapTemp.getPixel(0, 0);

        RecyclerView strip = (RecyclerView) collage.findViewById(R.id.theme_recycler_view);
        item(strip, 1).findViewById(R.id.ThemePreviewImage).performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Theme 1 stacks the two masks, each w wide and w/2 tall, and the blurred background must
        // change with the theme.
        assertArrayEquals(new int[][]{{0, 0, w, w / 2}, {0, w / 2, w, w / 2}}, maskRects());
        assertNotEquals(background, Victoria.BlurBitmapTemp.getPixel(0, 0));
    }

    /**
     * xy holds x and y pairs, one per finger, and finger i gets pointer id i. The event goes
     * through the activity, so normal dispatch finds the view under the point.
     */
    static void touch(Activity activity, int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are meta state 0, button state 0, x and y precision
        // 1, device id 0, edge flags 0, a touchscreen source and flags 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void oneFingerDragsAPhotoAndTwoFingersScaleAndTurnIt() throws Exception {
        Longueuil collage = openCollage(1, 0);
        View photo = GreaterSudbury.RL_InnerMain.findViewWithTag("Img0");
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // Centre of the photo in window coordinates, the same space that activity dispatch uses.
        float x = at[0] + photo.getWidth() / 2, y = at[1] + photo.getHeight() / 2;
        touch(collage, MotionEvent.ACTION_DOWN, x, y);
        touch(collage, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(collage, MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);

        // A second-finger down carries pointer index 1 in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(collage, MotionEvent.ACTION_DOWN, x - 20, y);
        // The fingers start 40 px apart on a horizontal line centred on x.
        touch(collage, secondDown, x - 20, y, x + 20, y);
        // They move 80 px apart, so the expected scale is 80 / 40 = 2.
        touch(collage, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
        // The distance stays 80 while the line turns from horizontal to vertical, which gives 90
        // degrees of rotation. The midpoint never moves, so the translation from the drag stays at
        // 30.
        touch(collage, MotionEvent.ACTION_MOVE, x, y - 40, x, y + 40);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.5);
        assertEquals(30, photo.getTranslationX(), 0.01);
    }

    @Test
    public void saveMergesTheCollageAndOpensTheEditor() throws Exception {
        Longueuil collage = openCollage(2, 1);
        int w = GreaterSudbury.RL_Main.getWidth();
        // Theme 1 with two frames stacks photo 0 over photo 1. Their centre colours are the
        // colours expected at a quarter and three quarters of the height.
        int top = centre(Victoria.bitmapArrayList.get(0));
        int bottom = centre(Victoria.bitmapArrayList.get(1));
        int background = Victoria.BlurBitmapTemp.getPixel(0, 0);
        // The merge reads the views, so it is done on the UI thread before any background work.
        PausedExecutorService worker = new PausedExecutorService();
        // AsyncTask background work now waits in this executor until runAll, so a non-null
        // FinalBitmap right after the click shows the merge ran on the UI thread.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        collage.findViewById(R.id.imgButtonImage).performClick();
        assertNotNull(Victoria.FinalBitmap);
        worker.runAll();
        // Polls up to 500 times, 20 ms apart, until the editor fragment fills the container.
        for (int i = 0; i < 500 && !(collage.getSupportFragmentManager().findFragmentById(R.id.ClgMainContainer) instanceof Burlington); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(collage.getSupportFragmentManager().findFragmentById(R.id.ClgMainContainer) instanceof Burlington);
        Bitmap merged = Victoria.FinalBitmap;
        assertEquals(w, merged.getWidth());
        assertEquals(w, merged.getHeight());
        assertEquals(top, merged.getPixel(w / 2, w / 4));
        assertEquals(bottom, merged.getPixel(w / 2, w * 3 / 4));
        // The point at 12% of the width and 8% of the height is expected to show the blurred
        // background, not either photo.
        assertEquals(background, merged.getPixel(w * 12 / 100, w * 8 / 100));
        // Saving must empty the list of resized photos.
        assertTrue(Victoria.bitmapArrayList.isEmpty());
    }
}
