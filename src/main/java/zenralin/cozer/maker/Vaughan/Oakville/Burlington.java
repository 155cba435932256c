/*
 * Works on the collage handed over in Victoria.FinalBitmap, shown in a screen-wide square. It
 * keeps the unfiltered collage and the latest filter result apart, so each filter starts fresh and
 * the blur slider always works on the current filter result. Five horizontal lists share one
 * adapter class and report taps to onMenuItem by their menu number. Text, stickers and letters are
 * added as views that can be moved by touch over the image. Saving draws the whole edit area,
 * overlays included, to a PNG, stores that bitmap in Victoria.FinalBitmap and opens the share
 * screen.
 */
package zenralin.cozer.maker.Vaughan.Oakville;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import zenralin.cozer.maker.Kingston.Ajax;
import zenralin.cozer.maker.Kingston.Saanich;
import zenralin.cozer.maker.MapleRidge;
import zenralin.cozer.maker.Ontario.Montreal;
import zenralin.cozer.maker.Pickering.StickerResources;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.multiTouchLib.MultiTouchListener;

/**
 * Editor for the saved collage. Counter tells Longueuil's Back which sub-menu is open: 1 filter,
 * 2 blur, 3 text, 4 fonts, 5 text colours (both under text), 6 stickers, 7 letters, 0 none.
 */
public class Burlington extends Fragment implements View.OnClickListener {
    /**
     * Folder under external storage that saved images go to and My Work lists.
     */
    public static final String AppFolder = "CollageMaker";
    /**
     * Static, so its value outlives this fragment's view and any instance, which is why
     * onCreateView resets it.
     */
    public static int Counter = 0;
    /**
     * Public and static so other classes can reach these views. Each onCreateView reassigns them
     * to the newest view.
     */
    public static RecyclerView curveList, Fonts_recycler_view, Sticker_recycler_view, Abc_recycler_view;
    public static LinearLayout MainMenu, LL_MainMenu, LL_TextMainLayout, fragment_Blur;
    public static ImageView imgTextClose, imgButtonImage;

    RelativeLayout RL_EditMain;
    ImageView imgEditImage;
    SeekBar blurSeekBar;
    RecyclerView Color_recycler_view;
    /**
     * collage is the source every filter starts from. filteredBitmap is the last filter result,
     * and the blur slider works on it, so filters never stack.
     */
    Bitmap collage, filteredBitmap;
    /**
     * The most recently added text. Font and colour picks change only this view and do nothing
     * before any text exists.
     */
    TextView lastText;
    List<Saanich> filters;
    String[] fonts;
    /**
     * Opaque ARGB colours shown by the colour list. A list position indexes this array directly.
     */
    int[] colours = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800, 0xFF795548, 0xFF9C27B0};
    /**
     * Screen width in pixels. It sizes the edit square, and a quarter of it sizes each sticker.
     */
    int width;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.clg_fragment_editor, container, false);
        // A new editor view starts with no sub-menu open.
        Counter = 0;
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        imgTextClose = (ImageView) rootView.findViewById(R.id.imgTextClose);
        imgButtonImage = (ImageView) rootView.findViewById(R.id.imgButtonImage);
        RL_EditMain = (RelativeLayout) rootView.findViewById(R.id.RL_EditMain);
        imgEditImage = (ImageView) rootView.findViewById(R.id.imgEditImage);
        LL_MainMenu = (LinearLayout) rootView.findViewById(R.id.LL_MainMenu);
        // MainMenu is the same view as LL_MainMenu under a second name.
        MainMenu = LL_MainMenu;
        LL_TextMainLayout = (LinearLayout) rootView.findViewById(R.id.LL_TextMainLayout);
        fragment_Blur = (LinearLayout) rootView.findViewById(R.id.fragment_Blur);
        blurSeekBar = (SeekBar) rootView.findViewById(R.id.blurSeekBar);
        curveList = (RecyclerView) rootView.findViewById(R.id.curveList);
        Color_recycler_view = (RecyclerView) rootView.findViewById(R.id.Color_recycler_view);
        Fonts_recycler_view = (RecyclerView) rootView.findViewById(R.id.Fonts_recycler_view);
        Sticker_recycler_view = (RecyclerView) rootView.findViewById(R.id.Sticker_recycler_view);
        Abc_recycler_view = (RecyclerView) rootView.findViewById(R.id.Abc_recycler_view);

        // The edit area is a screen-wide square, as the collage is.
        RL_EditMain.setLayoutParams(new FrameLayout.LayoutParams(width, width));
        // Both bitmaps start as the handed-over collage, so before any filter is picked the blur
        // applies to the raw collage.
        collage = Victoria.FinalBitmap;
        filteredBitmap = collage;
        imgEditImage.setImageBitmap(collage);

        filters = Ajax.getInst().getLocalFilters();
        try {
            // Every file name under assets/fonts. A position in the font list indexes this array.
            fonts = getActivity().getAssets().list("fonts");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each list gets its menu number and item count. The number decides how MenuAdapter draws
        // the items and what onMenuItem does with a tap.
        setMenuList(curveList, 1, filters.size());
        setMenuList(Fonts_recycler_view, 4, fonts.length);
        setMenuList(Color_recycler_view, 5, colours.length);
        setMenuList(Sticker_recycler_view, 6, StickerResources.stickers.length);
        setMenuList(Abc_recycler_view, 7, StickerResources.abcs.length);

        // All of these buttons go to onClick, which dispatches by view id.
        int[] buttons = {R.id.imgFilter, R.id.imgBlur, R.id.imgText, R.id.imgStickers, R.id.imgLetters,
                R.id.imgAddText, R.id.imgFonts, R.id.imgColours, R.id.imgTextClose, R.id.imgButtonImage};
        for (int id : buttons) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change blurs filteredBitmap again from scratch, using the slider's progress
                // as the radius in pixels.
                showImage();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return rootView;
    }

    private void setMenuList(RecyclerView recyclerView, int menu, int count) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new MenuAdapter(menu, count));
    }

    /**
     * Delegates to GreaterSudbury.flyOut. Being static, it can be called without an editor
     * instance.
     */
    public static void flyOut(View view, View viewFlyIn) {
        GreaterSudbury.flyOut(view, viewFlyIn);
    }

    /**
     * Animates from the current panel to the sub-menu, records the sub-menu's Counter value, and
     * turns the main button into a done mark.
     */
    private void openMenu(View from, View menu, int counter) {
        flyOut(from, menu);
        Counter = counter;
        imgButtonImage.setImageResource(R.drawable.ic_done);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFilter:
                openMenu(MainMenu, curveList, 1);
                break;
            case R.id.imgBlur:
                // The blur slider and the colour list share fragment_Blur, so this case and the
                // colours case each show one of them and hide the other.
                blurSeekBar.setVisibility(View.VISIBLE);
                Color_recycler_view.setVisibility(View.GONE);
                openMenu(LL_MainMenu, fragment_Blur, 2);
                break;
            case R.id.imgText:
                // The text panel has its own close button, shown only while that panel is open.
                imgTextClose.setVisibility(View.VISIBLE);
                openMenu(LL_MainMenu, LL_TextMainLayout, 3);
                break;
            case R.id.imgFonts:
                // Fonts and colours open from the text panel, not from the main menu.
                openMenu(LL_TextMainLayout, Fonts_recycler_view, 4);
                break;
            case R.id.imgColours:
                blurSeekBar.setVisibility(View.GONE);
                Color_recycler_view.setVisibility(View.VISIBLE);
                openMenu(LL_TextMainLayout, fragment_Blur, 5);
                break;
            case R.id.imgStickers:
                openMenu(LL_MainMenu, Sticker_recycler_view, 6);
                break;
            case R.id.imgLetters:
                openMenu(LL_MainMenu, Abc_recycler_view, 7);
                break;
            case R.id.imgAddText:
                askText();
                break;
            case R.id.imgTextClose:
            case R.id.imgButtonImage:
                // With a sub-menu open the done mark closes it as Back does; otherwise it saves.
                if (Counter != 0) {
                    getActivity().onBackPressed();
                } else {
                    saveImage();
                }
                break;
        }
    }

    /**
     * Handles a tap in a sub-menu list. Numbers 2 and 3 have no list, so they never reach this
     * method.
     */
    private void onMenuItem(int menu, int position) {
        switch (menu) {
            case 1:
                // Filtering always starts from collage, so a new pick replaces the previous
                // filter. MapleRidge.apply returns collage unchanged for NORMAL or for a curve
                // file that cannot be read.
                filteredBitmap = MapleRidge.apply(getActivity(), filters.get(position), collage);
                // Applies the current blur radius again, to the new filter result.
                showImage();
                break;
            case 4:
                if (lastText != null) {
                    lastText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fonts[position]));
                }
                break;
            case 5:
                if (lastText != null) {
                    lastText.setTextColor(colours[position]);
                }
                break;
            case 6:
                addSticker(StickerResources.stickers[position]);
                break;
            case 7:
                addSticker(StickerResources.abcs[position]);
                break;
        }
    }

    /**
     * Shows the filtered collage blurred by the slider's value.
     */
    private void showImage() {
        try {
            // The blur starts from filteredBitmap, not from the image on screen, so lowering the
            // slider reduces the blur. If it fails, the previous image stays shown.
            imgEditImage.setImageBitmap(blur(filteredBitmap, blurSeekBar.getProgress()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void askText() {
        final EditText editText = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle("Add Text")
                .setView(editText)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Text made only of whitespace adds nothing. Otherwise a black 30 sp label
                        // is added and becomes lastText.
                        if (editText.getText().toString().trim().length() > 0) {
                            TextView textView = new TextView(getActivity());
                            textView.setText(editText.getText().toString());
                            textView.setTextSize(30);
                            textView.setTextColor(Color.BLACK);
                            lastText = textView;
                            // WRAP_CONTENT is passed as both width and height, so the label fits
                            // its text.
                            addOnImage(textView, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void addSticker(int resId) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(resId);
        // Stickers are square, a quarter of the screen width, for example 270 px on a 1080 px
        // screen.
        addOnImage(imageView, width / 4);
    }

    /**
     * Places the view, size by size, in the middle of the edit area, movable by touch.
     */
    private void addOnImage(View view, int size) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Each new view starts centred. MultiTouchListener then lets the user move it, and views
        // added later draw above the image and above earlier ones.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setOnTouchListener(new MultiTouchListener());
        RL_EditMain.addView(view, params);
    }

    /**
     * Draws the edit area with what is on it into a PNG in the app folder and opens the share
     * screen with its path.
     */
    private void saveImage() {
        try {
            // The bitmap has the edit area's laid-out size, and draw renders the image plus every
            // added text and sticker into it, so the file matches what the screen shows.
            Bitmap bitmap = Bitmap.createBitmap(RL_EditMain.getWidth(), RL_EditMain.getHeight(), Bitmap.Config.ARGB_8888);
            RL_EditMain.draw(new Canvas(bitmap));
            File folder = new File(Environment.getExternalStorageDirectory(), AppFolder);
            // mkdirs leaves an existing folder as it is. The millisecond timestamp in the name
            // makes each save a new file.
            folder.mkdirs();
            File file = new File(folder, "Collage_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Set before the share screen starts, so that screen can get the bitmap as well as its
            // path.
            Victoria.FinalBitmap = bitmap;
            Intent intent = new Intent(getActivity(), Montreal.class);
            intent.putExtra("FinalURI", file.getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Box blur: each pixel becomes the mean of the (2 radius + 1) square around it, edges
     * repeated. Radius 0 returns the source.
     */
    static Bitmap blur(Bitmap source, int radius) {
        if (radius == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass blurs rows into temp: lines have length w, pixels 1 apart, and each line
        // starts w after the last. The second pass blurs columns back into pixels: lines have
        // length h, pixels w apart, and each line starts 1 after the last. Together the two passes
        // give the square mean.
        blurLines(pixels, temp, w, h, 1, w, radius);
        blurLines(temp, pixels, h, w, w, 1, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages along lines of the given length: pixel i of line l is at l * lineStep + i * step.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        // Window size, for example 5 for radius 2.
        int n = 2 * radius + 1;
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            int[] sum = new int[4];
            // Seeds the window for index 0 with clamped indices. For radius 2 it holds pixel 0
            // three times (k = -2, -1, 0) plus pixels 1 and 2.
            for (int k = -radius; k <= radius; k++) {
                addPixel(sum, in[start + Math.min(length - 1, Math.max(0, k)) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates each mean, for example a channel sum of 1022 over 5
                // gives 204. Means stay within 0 to 255, so they pack back without masking.
                out[start + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | (sum[3] / n);
                // Slides the window one step: the pixel leaving at i minus radius is subtracted
                // and the one entering at i plus radius plus 1 is added, both clamped to the line,
                // so each step costs the same whatever the radius.
                addPixel(sum, in[start + Math.max(0, i - radius) * step], -1);
                addPixel(sum, in[start + Math.min(length - 1, i + radius + 1) * step], 1);
            }
        }
    }

    private static void addPixel(int[] sum, int pixel, int sign) {
        // The unsigned shift keeps alpha from 0 to 255. A signed shift would turn an alpha of 255
        // into -1.
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    /**
     * The horizontal lists of the sub-menus; menu is the Counter value of the list it fills.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
        private int menu;
        /**
         * Fixed when the adapter is built, and read only by getItemCount.
         */
        private int count;

        public MenuAdapter(int menu, int count) {
            this.menu = menu;
            this.count = count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 56 dp in pixels, for example 168 px at density 3.0. Image items are that square, and
            // text items are at least that wide.
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            View view;
            // Menus 6 and 7 (stickers and letters) use images. The rest use text cells, and the
            // colour menu shows only a background colour.
            if (menu >= 6) {
                view = new ImageView(parent.getContext());
                view.setPadding(4, 4, 4, 4);
            } else {
                TextView textView = new TextView(parent.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(size);
                textView.setPadding(8, 0, 8, 0);
                view = textView;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(menu >= 6 ? size : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                switch (menu) {
                    case 1:
                        ((TextView) holder.itemView).setText(filters.get(position).getTitle());
                        break;
                    case 4:
                        ((TextView) holder.itemView).setText(fonts[position].substring(0, fonts[position].lastIndexOf('.')));
                        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fonts[position]));
                        break;
                    case 5:
                        holder.itemView.setBackgroundColor(colours[position]);
                        break;
                    case 6:
                        ((ImageView) holder.itemView).setImageResource(StickerResources.stickers[position]);
                        break;
                    case 7:
                        ((ImageView) holder.itemView).setImageResource(StickerResources.abcs[position]);
                        break;
                }
                // The tap reads the position back from the tag, so a recycled view reports the
                // position it was last bound to.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItem(menu, Integer.parseInt(v.getTag().toString()));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return count;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
