/*
 * Shows a three-column grid of collage theme previews parsed from the asset two/defcollage.json,
 * and saves the tapped theme in AppPreferences before calling Edmonton.getImages. onCreateView
 * runs the setup in a fixed order: Facebook SDK setup, parsing into arrayList, copying into
 * StickerResources.themes, binding GridAdapter to that same list, then loading a banner. The
 * fragment and its inner adapter share arrayList and appPrefs, so a grid position is also the
 * theme index and the pip id saved on tap. An interstitial chain falls back from a failed Facebook
 * ad to an AdMob one, each shown as soon as it loads.
 */
package zenralin.cozer.maker.StJohns;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import org.json.JSONArray;
import org.json.JSONObject;

import zenralin.cozer.maker.Ontario.Edmonton;
import zenralin.cozer.maker.Pickering.AppPreferences;
import zenralin.cozer.maker.Pickering.StickerResources;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Surrey.London;
import zenralin.cozer.maker.Surrey.Markham;
import zenralin.cozer.maker.Vaughan.StCatharines;

public class CapeBreton extends Fragment implements InterstitialAdListener {

    /**
     * Static, so it is resolved once when the class is loaded rather than per fragment instance.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    /**
     * Holds the parsed themes in file order; GridAdapter receives this same object, so an adapter
     * position indexes straight into it.
     */
    ArrayList<London> arrayList;
    GridLayoutManager gridLayoutManager;
    LinearLayout LL_Done;
    public GridAdapter gridAdapter;
    RecyclerView mainPip;
    AppPreferences appPrefs;
    private com.facebook.ads.InterstitialAd interstitialAd;
    //admob
    AdView adView;
    RelativeLayout adViewContainer;
    public InterstitialAd interstitial;
    /**
     * Overwritten on every loop pass in startDecodingThemeData, so afterwards it holds the last
     * theme object parsed.
     */
    JSONObject jsonObject;
    ArrayList<Integer> stack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.pip_fragment_pip, container, false);
        // Facebook SDK setup and the test device run before any Facebook ad object can be created
        // in this fragment.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Victoria.TestDeviceFB);
        mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
        // Three columns: themes fill rows left to right, so theme index 4 lands in row 2, column
        // 2.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mainPip.setLayoutManager(gridLayoutManager);
        arrayList = new ArrayList<>();
        appPrefs = new AppPreferences(getActivity());
        // Parses synchronously on the calling thread, so arrayList is already filled when
        // StickerResources and the adapter read it below.
        startDecodingThemeData();

        new StickerResources();
        // Copies the themes parsed just above into the shared static list; this must run after
        // startDecodingThemeData, or an empty list is added. The constructor above empties
        // the list first, so recreating the view does not add the themes twice.
        StickerResources.themes.addAll(arrayList);
        // The adapter keeps a reference, not a copy, so a later startDecodingThemeData call
        // changes the grid's data too, though nothing here notifies the adapter.
        gridAdapter = new GridAdapter(getActivity(), arrayList);
        mainPip.setAdapter(gridAdapter);

        stack = new ArrayList<>();
        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.RL_BannerAd);

        // The banner is built in code and only placed in the container once it has loaded, so an
        // empty slot shows nothing while loading.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Victoria.AM_BANNER_ON_HOME);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Victoria.TestDeviceID)
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                try {
                    // Removing first avoids adding adView to the container twice when a later load
                    // fires again; adding a view that already has a parent throws
                    // IllegalStateException.
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    /**
     * Reads the whole asset into one buffer and decodes it as UTF-8; on IOException it returns
     * null, and building a JSONObject from null then fails inside startDecodingThemeData's outer
     * catch, leaving arrayList empty.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("two/defcollage.json");
            // available() is taken as the file length to size a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public void startDecodingThemeData() {
        try {

            // Clearing first keeps a repeated call from appending a second copy of every theme.
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            // Expects the shape
            // {"THEMES":[{"TNAME","DO","BG","Prev","flag","Masks":[{"MN","L","T","R","B"}]}]}; a
            // missing THEMES array throws to the outer catch and no themes are added.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray jsonthemeArray = obj.getJSONArray("THEMES");
            for (int i = 0; i < jsonthemeArray.length(); i++) {
                jsonObject = jsonthemeArray.getJSONObject(i);
                // Starts every theme with empty strings and an empty mask list, so fields the JSON
                // lacks stay "" instead of null.
                London tempObject = new London("", "", "", "", "", new ArrayList<Markham>());
                // A missing key stops filling this theme but it is still added at the end; for
                // example, with no "BG", dirName and defaultBack are set while background, preview
                // and flag stay "" and masks stay empty.
                try {
                    tempObject.setDirName(jsonObject.getString("TNAME"));
                    tempObject.setDefaultBack(jsonObject.getString("DO"));
                    tempObject.setBackground(jsonObject.getString("BG"));
                    tempObject.setPreview(jsonObject.getString("Prev"));
                    tempObject.setFlag(jsonObject.getString("flag"));

                    JSONArray jsonarrayMasks = jsonObject.getJSONArray("Masks");
                    for (int j = 0; j < jsonarrayMasks.length(); j++) {
                        JSONObject maskObject = jsonarrayMasks.getJSONObject(j);
                        Markham maskBeen = new Markham();
                        // Per-mask catch: a mask missing, say, "T" keeps MN and X, leaves the rest
                        // unset, and is still added to the theme.
                        try {
                            maskBeen.setMN(maskObject.getString("MN"));
                            // Keys map as L to X, T to Y, R to W and B to H, all kept as strings.
                            maskBeen.setX(maskObject.getString("L"));
                            maskBeen.setY(maskObject.getString("T"));
                            maskBeen.setW(maskObject.getString("R"));
                            maskBeen.setH(maskObject.getString("B"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        tempObject.arrayList.add(maskBeen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrayList.add(tempObject);
            }
            Log.e("Size : ", "" + arrayList.size());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Each call builds a fresh AdMob interstitial in the field, requests it, and the listener
     * shows it via displayInterstitial the moment it loads.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(Victoria.AM_INTERTITIAL);
        } catch (NullPointerException e) {

        } catch (Exception e) {

        }

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Victoria.TestDeviceID)
                .build();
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
                // Shows immediately on load, so the ad appears whenever the request completes.
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }


    public void displayInterstitial() {
        try {
            // The isLoaded check and the swallowed exception mean a call before loading or on a
            // failed ad does nothing.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The fragment is its own listener, so onAdLoaded shows this Facebook ad and onError switches
     * to the AdMob interstitial.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Victoria.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Any Facebook load error falls back to requesting an AdMob interstitial.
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

    /**
     * Binds each London in the shared list to a preview image and turns a tap into a saved theme
     * selection.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        private Context mContext;
        private ArrayList<London> arrayList;
        private Activity activity;
        Display display;
        int width, w, height;


        public GridAdapter(Context con, ArrayList<London> list) {
            mContext = con;
            this.arrayList = list;
            // The cast requires the adapter be built with an Activity context, as onCreateView
            // does with getActivity().
            activity = (Activity) con;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();  // deprecated
            width = display.getWidth();  // deprecated
            // Integer percentage of the screen width: 1080 px gives 1080 * 28 / 100 = 302.
            w = width * 28 / 100;

        }

        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_home_sub_adapter_layout, parent, false);
            // Replaces the construction context with the parent's, which getBitmapFromAssets then
            // uses to open assets.
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(GridAdapter.ViewHolder holder, final int position) {

            try {
                // Builds the asset path as two/<dirName>/<preview>; a theme with dirName a and
                // preview p.png loads two/a/p.png, and any exception here is caught and leaves
                // that cell as it was.
                holder.imageView.setImageBitmap(getBitmapFromAssets("two/" + arrayList.get(position).getDirName() + "/" + arrayList.get(position).getPreview()));
                // The position is stored on the view and read back on click, so the listener uses
                // the tag rather than a captured variable.
                holder.imageView.setTag(position);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        appPrefs.setPipId(String.valueOf(pos));
                        appPrefs.setFrameType("two");
                        // The theme's mask count is saved as the number of images; a theme with
                        // three Masks entries stores "3".
                        appPrefs.setcurrentNoOfImages(String.valueOf(arrayList.get(pos).getArrayList().size()));
                        // Runs only after pip id, frame type "two" and image count are saved, so
                        // the call reads the selection just stored.
                        Edmonton.getImages(new StCatharines(), appPrefs.getPipId());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Bitmap getBitmapFromAssets(String filename) {
            AssetManager assetManager = mContext.getAssets();
            InputStream istr = null;
            try {

                istr = assetManager.open(filename);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If open failed, istr is null and decodeStream returns null, which leaves the image
            // empty.
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            try {
                // When open failed, istr is null and close throws, which this catch absorbs.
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
            // Each position becomes its own view type, so RecyclerView reuses a holder only for
            // the same position.
            return position;

        }


        /**
         * Looks up three child views; onBindViewHolder sets only imageView.
         */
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
}
