/*
 * Builds a collage screen: it reads the chosen theme index from preferences, loads that theme's
 * base64 background and mask assets, and lays one masked, touch-movable photo per mask over a
 * square canvas as wide as the display. Views and state live in static fields that FindControls
 * sets on each onCreateView, so the static generateSquareViews can be rerun from the horizontal
 * theme list whenever a preview is tapped. Header clicks and theme taps share one counter that
 * decides when a banner or interstitial is requested. The save button flattens the canvas into a
 * shared bitmap, clears the picked photos and opens the next fragment.
 */
package zenralin.cozer.maker.Vaughan.Oakville;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zenralin.cozer.maker.MaskableFrameLayout.MaskableFrameLayout;
import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.Pickering.StickerResources;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Surrey.London;
import zenralin.cozer.maker.Surrey.Markham;
import zenralin.cozer.maker.multiTouchLib.MultiTouchListener;

public class GreaterSudbury extends Fragment implements View.OnClickListener {

    /**
     * Holds each mask's square container (FL_RAW_MAIN) in the order generateSquareViews adds them,
     * so index i matches mask i and photo i.
     */
    public static ArrayList<View> arListView;
    public static String selectedPipID;
    public static FrameLayout FL_MainLayout;
    public static RelativeLayout RL_InnerMain;
    public static RelativeLayout RL_Main;
    public static LinearLayout LL_MainLayout;
    public static ImageView ic_clear;
    /**
     * Shared click counter, starting at 1. displayAds reads it before each increment, so the first
     * click sees 1, the second sees 2 and gets the banner, and the seventh sees 7 and loads an
     * interstitial.
     */
    public static int AddCounter = 1;
    public static Toolbar toolbar;
    public static ProgressDialog progressDialog;
    public static ImageView imgJpgFrame;
    public static ImageView imgPngFrame;
    public static ImageView imgButtonImage;
    public static ImageView imageViewBlur;
    static RelativeLayout adViewContainer;
    static AppPreferences objPrefs;
    private static Activity activity;
    private static InterstitialAd interstitial;
    private static Context mContext;
    private static LinearLayoutManager linearLayoutManager;
    private static Display display;
    private static int width;
    private static int height;
    private static Animation animation;
    private static com.facebook.ads.InterstitialAd interstitialAd;
    AdView adView;
    ImageView imgReset;
    RecyclerView theme_recycler_view;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.clg_fragment_college_main, container, false);

        // The Facebook SDK is initialised and the test device registered before loadInterstitialAd
        // runs further down this method.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Victoria.TestDeviceFB);

        try {
            // The dialog must exist before generateSquareViews runs, because that method calls
            // showProgress and dismissProgress on this static field. Any exception in the setup is
            // only logged, and the inflated view is still returned.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Preparing Collage..!!");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // FindControls must run first, because generateSquareViews reads the views, objPrefs,
            // activity and width it sets.
            FindControls(rootView);
            generateSquareViews();
            // The banner container is looked up only here, after the first build. displayAds later
            // adds the loaded banner into it.
            adViewContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
            loadInterstitialAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void HeaderControl(View view) {

        // Besides setting the header font, this wires the reset and save buttons to this
        // fragment's onClick. The reset button is hidden.
        TextView txtHeaderName = (TextView) view.findViewById(R.id.txtHeaderName);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        txtHeaderName.setTypeface(tf);

        imgReset = (ImageView) view.findViewById(R.id.imgReset);
        imgReset.setVisibility(View.GONE);
        imgReset.setImageResource(R.drawable.ic_portrait);

        imgButtonImage = (ImageView) view.findViewById(R.id.imgButtonImage);

        imgReset.setOnClickListener(this);
        imgButtonImage.setOnClickListener(this);
    }

    private void FindControls(View view) {
        // Stores the activity and context in static fields so the static build, ad and animation
        // methods can reach them without a fragment instance. A new fragment instance overwrites
        // them.
        mContext = getActivity();
        activity = getActivity();
        objPrefs = new AppPreferences(getActivity());

        arListView = new ArrayList<>();
        imgPngFrame = (ImageView) view.findViewById(R.id.imgPngFrame);
        imageViewBlur = (ImageView) view.findViewById(R.id.blurImage);
        imgJpgFrame = (ImageView) view.findViewById(R.id.imgJpgFrame);
        FL_MainLayout = (FrameLayout) view.findViewById(R.id.FL_MainLayout);
        theme_recycler_view = (RecyclerView) view.findViewById(R.id.theme_recycler_view);
        RL_Main = (RelativeLayout) view.findViewById(R.id.RL_Main);
        RL_InnerMain = (RelativeLayout) view.findViewById(R.id.RL_InnerMain);

        display = getActivity().getWindowManager().getDefaultDisplay();
        // The display width becomes the side of the square canvas and the scale factor for every
        // mask's position and size.
        width = display.getWidth();
        height = display.getHeight();

        // The drawing cache is turned on here so that mergeAndSave can later copy RL_Main through
        // getDrawingCache.
        RL_Main.setDrawingCacheEnabled(true);
        RL_Main.buildDrawingCache();

        HeaderControl(view);

        LL_MainLayout = (LinearLayout) view.findViewById(R.id.LL_MainLayout);

        ThemeData();
    }

    public void ThemeData() {
        // ================ Horizontal frame preview list =================
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        theme_recycler_view.setLayoutManager(linearLayoutManager);
        GridAdapter gridAdapter = new GridAdapter(getActivity(), StickerResources.themes);
        theme_recycler_view.setAdapter(gridAdapter);
    }

    /**
     * Reads a whole asset as UTF-8 text. The buffer is sized by available() and filled by one read
     * call. If the read fails, json stays null, the final replaceAll throws NullPointerException,
     * and the callers' catch blocks handle it.
     */
    public static String readFileAsBase64String(String path) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preference value from getBIT128 is trimmed and its first character dropped. The rest
        // plus CRLF, with a leading newline, is the text removed from the file before it is
        // base64-decoded.
        String co = objPrefs.getBIT128().trim().substring(1, objPrefs.getBIT128().trim().length());
        String s = co + "\r\n";

        // replaceAll treats its first argument as a regular expression, so characters in the
        // preference value are read with regex meaning.
        return json.replaceAll("\n" + s, "");
    }

    public static void generateSquareViews() {
        showProgress();
        try {
            // The theme index comes from preferences as a string. A non-numeric value fails
            // parseInt and reaches the outer catch, which dismisses the dialog.
            int pos = Integer.parseInt(objPrefs.getPipId());
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try {

                // Asset paths are frameType/dirName/file. The decoded background is also kept in
                // Victoria.BlurBitmapTemp and shown behind the frame.
                String background = readFileAsBase64String(objPrefs.getFrameType() + "/" + StickerResources.themes.get(pos).getDirName() + "/" + StickerResources.themes.get(pos).getBackground());
                byte[] frameDecode = Base64.decode(background, Base64.DEFAULT);
                Victoria.BlurBitmapTemp = BitmapFactory.decodeByteArray(frameDecode, 0, frameDecode.length, options);
                imageViewBlur.setImageBitmap(Victoria.BlurBitmapTemp);
                // One width-by-width params object makes both the frame and the blur view square.
                // For example, a 1080-pixel-wide display gives a 1080x1080 canvas.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                imgPngFrame.setLayoutParams(params);
                imageViewBlur.setLayoutParams(params);


                FrameLayout.LayoutParams RL_MainParams = new FrameLayout.LayoutParams(width, width);
                RL_Main.setLayoutParams(RL_MainParams);

                RL_Main.setTag("RL_Main");
                FL_MainLayout.setTag("FL_MainLayout");
                // Clearing the old masks first lets a theme change replace the collage instead of
                // stacking a second one on top.
                RL_InnerMain.removeAllViews();
                // Builds one inflated cell per mask in the selected theme. Each cell gets that
                // mask's image, its scaled position and the photo at the same index.
                for (int i = 0; i < StickerResources.themes.get(pos).getArrayList().size(); i++) {
                    try {
                        Markham currentMask = StickerResources.themes.get(pos).getArrayList().get(i);
                        final View inflatedLayout = activity.getLayoutInflater().inflate(R.layout.clg_layout_mask_raw, null, false);
                        MaskableFrameLayout maskableFrameLayout = (MaskableFrameLayout) inflatedLayout.findViewById(R.id.imgMaskableFrameLayout);
                        FrameLayout FL_MaskImage = (FrameLayout) inflatedLayout.findViewById(R.id.FL_MaskImage);

                        String mask = readFileAsBase64String(objPrefs.getFrameType() + "/" + StickerResources.themes.get(pos).getDirName() + "/" + currentMask.getMN());
                        byte[] maskDecode = Base64.decode(mask, Base64.DEFAULT);

                        // The decoded mask bitmap becomes the MaskableFrameLayout's mask, which
                        // shapes the photo inside this cell.
                        maskableFrameLayout.setMask(new BitmapDrawable(BitmapFactory.decodeByteArray(maskDecode, 0, maskDecode.length, options)));

                        FrameLayout FL_RAW_MAIN = (FrameLayout) inflatedLayout.findViewById(R.id.FL_RAW_MAIN);
                        FL_RAW_MAIN.setLayoutParams(new FrameLayout.LayoutParams(width, width));
                        ImageView img = (ImageView) inflatedLayout.findViewById(R.id.imgCroppdImage);
                        ImageView imgBorder = (ImageView) inflatedLayout.findViewById(R.id.imgBorder);

                        img.setDrawingCacheEnabled(true);
                        img.buildDrawingCache(true);


                        // Themes flagged "1" give mask coordinates on a 1024 scale, and all others
                        // on a 512 scale. With a 1080-pixel width, a W of 512 in a flag "1" theme
                        // gives 1080*512/1024 = 540 pixels, and a W of 256 in another theme gives
                        // 1080*256/512 = 540 as well.
                        if (StickerResources.themes.get(pos).getFlag().equals("1")) {

                            int newwidth = (width * Integer.parseInt(currentMask.getW())) / 1024;
                            int newheight = (width * Integer.parseInt(currentMask.getH())) / 1024;
                            int x = (width * Integer.parseInt(currentMask.getX())) / 1024;
                            int y = (width * Integer.parseInt(currentMask.getY())) / 1024;
                            int ML = (width * Integer.parseInt(currentMask.getX())) / 1024;
                            int MT = (width * Integer.parseInt(currentMask.getY())) / 1024;
                            FrameLayout.LayoutParams imgCroppdImageParams = new FrameLayout.LayoutParams(newwidth, newheight);
                            // The left and top margins place the mask cell at its scaled x and y
                            // inside the square. The border image gets the same params so it lines
                            // up exactly.
                            imgCroppdImageParams.setMargins(ML, MT, 0, 0);
                            FL_MaskImage.setLayoutParams(imgCroppdImageParams);
                            Log.e("W", " : " + newwidth);
                            Log.e("H", " : " + newheight);
                            Log.e("X", " : " + x);
                            Log.e("Y", " : " + y);
                            Log.e("ML", " : " + ML);
                            Log.e("MT", " : " + MT);
                            imgBorder.setLayoutParams(imgCroppdImageParams);
                            // Photo i is paired with mask i, so Victoria.bitmapArrayList must hold
                            // at least as many bitmaps as the theme has masks.
                            img.setImageBitmap(Victoria.bitmapArrayList.get(i));
                            img.setTag("Img" + i);
                            // Each photo gets its own MultiTouchListener, so it can be moved or
                            // resized inside its mask on its own.
                            img.setOnTouchListener(new MultiTouchListener());

                        } else {

                            int newwidth = (width * Integer.parseInt(currentMask.getW())) / 512;
                            int newheight = (width * Integer.parseInt(currentMask.getH())) / 512;
                            int x = (width * Integer.parseInt(currentMask.getX())) / 512;
                            int y = (width * Integer.parseInt(currentMask.getY())) / 512;
                            int ML = (width * Integer.parseInt(currentMask.getX())) / 512;
                            int MT = (width * Integer.parseInt(currentMask.getY())) / 512;
                            FrameLayout.LayoutParams imgCroppdImageParams = new FrameLayout.LayoutParams(newwidth, newheight);
                            imgCroppdImageParams.setMargins(ML, MT, 0, 0);
                            FL_MaskImage.setLayoutParams(imgCroppdImageParams);
                            Log.e("W", " : " + newwidth);
                            Log.e("H", " : " + newheight);
                            Log.e("X", " : " + x);
                            Log.e("Y", " : " + y);
                            Log.e("ML", " : " + ML);
                            Log.e("MT", " : " + MT);
                            imgBorder.setLayoutParams(imgCroppdImageParams);
                            img.setImageBitmap(Victoria.bitmapArrayList.get(i));
                            img.setTag("Img" + i);
                            img.setOnTouchListener(new MultiTouchListener());

                        }

                        RL_InnerMain.addView(inflatedLayout);
                        arListView.add(FL_RAW_MAIN);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // This catch covers failures before the build starts, such as a bad pip id. The dialog
            // is dismissed here and again by the call after the block.
            dismissProgress();
            e.printStackTrace();
        }
        dismissProgress();
    }

    public static void dismissProgress() {
        try {
            if (progressDialog.isShowing()) {
                // The dialog is closed one second later, not at once. Nothing happens if it was
                // not showing when the call was made, and any exception is swallowed.
                new Handler().postDelayed(new Runnable() {
                    @SuppressWarnings("ResourceType")
                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();

                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
        }
    }

    public static void showProgress() {
        progressDialog.show();
    }

    public static void displayAds() {
        // The banner is requested only while the counter equals 2. On load it replaces whatever
        // sits in adViewContainer.
        if (AddCounter == 2) {
            try {
                final AdView adView = new AdView(mContext);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(Victoria.AM_BANNER_ON_HOME);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(Victoria.TestDeviceID).build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        try {
                            adViewContainer.removeAllViews();
                            adViewContainer.addView(adView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every seventh counter value (7, 14, 21...) starts a new interstitial load, which shows
        // itself as soon as it loads.
        if (AddCounter % 7 == 0) {
            loadInterstitialAd();
        }
    }

    @Override
    public void onClick(View v) {
        // The ad check and counter increment run for every click on this fragment, including the
        // reset button, before the switch picks the save action.
        displayAds();
        AddCounter++;
        switch (v.getId()) {

            case R.id.imgButtonImage: {
                try {

                    // Saving runs as an AsyncTask whose onPreExecute does the merge and whose
                    // onPostExecute moves on to the next screen.
                    new SaveImage().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void mergeAndSave() {
        // Copies RL_Main's drawing cache onto a fresh bitmap of the same size and publishes it as
        // Victoria.FinalBitmap. RL_Main must already be laid out, because a zero width or height
        // makes createBitmap throw, which the caller catches.
        Bitmap bmOverlay = Bitmap.createBitmap(RL_Main.getWidth(), RL_Main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(RL_Main.getDrawingCache(), 0, 0, null);
        try {
            Victoria.FinalBitmap = bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides view out, then on finishing hides it, slides viewFlyIn in and shows it. Both steps
     * share the static animation field.
     */
    public static void flyOut(final View view, final View viewFlyIn) {

        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_back_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // The listener is cleared before flyIn runs, because flyIn reassigns the shared
                // animation field. Doing it afterwards would clear the fly-in's listener instead.
                animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
                flyIn(viewFlyIn);
                viewFlyIn.setVisibility(View.VISIBLE);
            }
        });
    }

    private static void flyIn(final View view) {
        animation = AnimationUtils.loadAnimation(mContext, R.anim.holder_bottom_fast);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animation.setAnimationListener(null);
                view.clearAnimation();
            }
        });
    }

    private static void loadInterstitialAd() {

        // A new Facebook interstitial is built on each call. It shows itself as soon as it loads,
        // and a load error falls back to an AdMob interstitial.
        interstitialAd = new com.facebook.ads.InterstitialAd(mContext, Victoria.BG_Intertitial_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fallback path: any Facebook load error requests an AdMob interstitial instead.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private static void displayAdMobInAd() {

        try {
            // Errors creating the AdMob interstitial are swallowed. It then loads and shows itself
            // through displayInterstitial in its onAdLoaded callback.
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdUnitId(Victoria.AM_INTERTITIAL);
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Victoria.TestDeviceID).build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    public static void displayInterstitial() {

        try {
            // The ad is shown only if loading has finished. Any exception, such as a missing
            // instance, is ignored.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Binds each theme to a preview tile loaded from assets. A tap saves that theme's position as
     * the pip id, rebuilds the collage and counts toward the ad rules.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        private ArrayList<London> arrayList;
        private Context mContext;

        public GridAdapter(Context mContext, ArrayList<London> _arrayList) {
            this.mContext = mContext;
            this.arrayList = _arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_home_sub_adapter_layout1, parent, false);
            // The adapter's context is replaced with the RecyclerView's context, which
            // getBitmapFromAssets then uses.
            mContext = parent.getContext();
            return new GridAdapter.ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final GridAdapter.ViewHolder holder, int position) {
            try {
                holder.imageView.setImageBitmap(getBitmapFromAssets(objPrefs.getFrameType() + "/" + arrayList.get(position).getDirName() + "/" + arrayList.get(position).getPreview()));
                // The position is stored in the tag and parsed back in the click handler, so the
                // tap uses the position the tile was bound with.
                holder.imageView.setTag(position);

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        objPrefs.setPipId(String.valueOf(pos));
                        // The selection is saved to preferences before the rebuild, because
                        // generateSquareViews reads the pip id from there.
                        generateSquareViews();
                        displayAds();
                        AddCounter++;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens and decodes an asset bitmap. If opening fails, the stream stays null and the close
         * failure is caught by the generic catch, so the caller gets whatever decoding returned.
         */
        public Bitmap getBitmapFromAssets(String fileName) {
            AssetManager assetManager = mContext.getAssets();
            InputStream istr = null;
            try {
                istr = assetManager.open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            try {
                istr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type. RecyclerView only reuses holders of the same
            // type, so tiles are not recycled across positions.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView, download_icon;
            FrameLayout LL_Progress;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
                download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
                LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
            }
        }
    }

    /**
     * Runs the save flow: the progress dialog and merge in onPreExecute, no background work, then
     * cleanup and navigation in onPostExecute.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            // The merge reads RL_Main and its drawing cache, so it runs here on the UI thread.
            try {
                mergeAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            // No background work is done. Returning null goes straight to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();

            // The picked photos and their URIs are cleared once the merge is stored. After this, a
            // rebuild finds no bitmap for any mask index.
            Victoria.bitmapArrayList.clear();
            Victoria.image_uris.clear();

            Burlington fragment = new Burlington();
            // The current back stack count names the new entry, so with an empty stack the
            // Burlington transaction is saved as "0".
            int counter = getFragmentManager().getBackStackEntryCount();
            getFragmentManager().beginTransaction().replace(R.id.ClgMainContainer, fragment).addToBackStack("" + counter).commit();

        }
    }
}
