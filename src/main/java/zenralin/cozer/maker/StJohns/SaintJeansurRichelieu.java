/*
 * Reads theme definitions from a bundled JSON asset, shows their preview images in a three-column
 * grid and, when a preview is tapped, saves that theme's index, the frame type and its mask count
 * in AppPreferences before passing a new StCatharines fragment to Edmonton.getImages. onCreateView
 * fills the theme list, copies it into the static StickerResources.themes list and hands the same
 * list to GridAdapter, so the adapter's positions match the parsed theme order. A smart banner is
 * loaded and added to its container only once it arrives. A Facebook interstitial path shows its
 * ad as soon as it loads and falls back to an AdMob interstitial on error.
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

public class SaintJeansurRichelieu extends Fragment implements InterstitialAdListener {
    public InterstitialAd interstitial;
    public GridAdapter gridAdapter;
    GridLayoutManager gridLayoutManager;
    LinearLayout LL_Done;
    RecyclerView mainPip;
    AdView adView;
    /**
     * Parsed themes in asset order; GridAdapter is given this same list instance, so an item's
     * position equals the theme index saved on tap.
     */
    ArrayList<London> arrayList;
    /**
     * Scratch holder for the theme object currently being parsed; after parsing it keeps the last
     * theme's JSON.
     */
    JSONObject jsonObject;
    private static String path = Environment.getExternalStorageDirectory().toString();
    RelativeLayout adViewContainer;
    private com.facebook.ads.InterstitialAd interstitialAd;
    AppPreferences appPrefs;
    ArrayList<Integer> stack;

    public SaintJeansurRichelieu() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.pip_fragment_pip, container, false);

        // The Facebook SDK is initialised here with the application context, before the
        // app-activation event is logged.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Victoria.TestDeviceFB);
        mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
        // Three previews per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mainPip.setLayoutManager(gridLayoutManager);
        arrayList = new ArrayList<>();
        appPrefs = new AppPreferences(getActivity());
        // The list must be filled before it is copied into StickerResources.themes and
        // before the adapter is built. Otherwise both start empty, since nothing here reloads
        // them.
        startDecodingThemeData();
        new StickerResources();
        // The constructor above empties this static list, so each time the view is created it
        // holds one copy of the themes.
        StickerResources.themes.addAll(arrayList);
        gridAdapter = new GridAdapter(getActivity(), arrayList);
        mainPip.setAdapter(gridAdapter);

        stack = new ArrayList<>();

        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.RL_BannerAd);
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Victoria.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Victoria.TestDeviceID).build();
        adView.loadAd(adRequest);
        // The banner is put into the container only after a successful load, so a failed request
        // leaves the container's existing views in place.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // Removing all views first detaches adView if an earlier load already added
                    // it, since adding a view that already has a parent throws; any other failure
                    // is logged.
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
     * Returns the whole of three/defcollage.json as a UTF-8 string, or null if the asset cannot be
     * opened or read; with null, the JSONObject constructor in startDecodingThemeData throws and
     * its outer catch leaves the theme list empty.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("three/defcollage.json");
            // The buffer is sized from available() and filled by one read, so the asset is read in
            // a single call.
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

    /**
     * Expects {"THEMES":[{"TNAME","DO","BG","Prev","flag","Masks":[{"MN","L","T","R","B"}]}]} and
     * turns each theme into a London holding its Markham masks; every value is kept as the raw
     * string.
     */
    public void startDecodingThemeData() {
        try {
            // Clearing first lets the method run again without doubling the list.
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray list = obj.getJSONArray("THEMES");
            for (int i = 0; i < list.length(); i++) {
                jsonObject = list.getJSONObject(i);
                // Starting from empty strings and an empty mask list means a theme whose keys are
                // missing still has non-null fields.
                London imageBeans = new London("", "", "", "", "", new ArrayList<Markham>());
                // A missing key stops the setters for this theme at that point, but the theme is
                // still added below with whatever was set, so list positions stay aligned with the
                // JSON array.
                try {
                    imageBeans.setDirName(jsonObject.getString("TNAME"));
                    imageBeans.setDefaultBack(jsonObject.getString("DO"));
                    imageBeans.setBackground(jsonObject.getString("BG"));
                    imageBeans.setPreview(jsonObject.getString("Prev"));
                    imageBeans.setFlag(jsonObject.getString("flag"));
                    JSONArray masksArray = jsonObject.getJSONArray("Masks");
                    for (int j = 0; j < masksArray.length(); j++) {
                        JSONObject maskObject = masksArray.getJSONObject(j);
                        Markham maskBeans = new Markham();
                        try {
                            maskBeans.setMN(maskObject.getString("MN"));
                            // L, T, R and B are stored through setX, setY, setW and setH
                            // unchanged, with no conversion to numbers here.
                            maskBeans.setX(maskObject.getString("L"));
                            maskBeans.setY(maskObject.getString("T"));
                            maskBeans.setW(maskObject.getString("R"));
                            maskBeans.setH(maskObject.getString("B"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A mask is added even when some of its keys were missing, so each theme's
                        // mask count equals the length of its Masks array.
                        imageBeans.arrayList.add(maskBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrayList.add(imageBeans);
            }
            Log.e("Size : ", "" + arrayList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds each theme to a preview image; clicks write the selection to the fragment's appPrefs.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<London> arrayList;
        Display display;
        int height, width, w;
        private Activity activity;

        public GridAdapter(Context c, ArrayList<London> _arrayList) {
            this.mContext = c;
            arrayList = _arrayList;
            // The context must be an Activity; the fragment passes getActivity().
            activity = (Activity) mContext;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            w = (width * 28) / 100;
        }

        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_home_sub_adapter_layout, parent, false);
            // The parent's context replaces the one from the constructor and is what
            // getBitmapFromAssets uses to open assets.
            mContext = parent.getContext();
            return new GridAdapter.ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // The preview path is three/<TNAME>/<Prev>, for example "three/" + "T1" + "/" +
                // "p.png" gives three/T1/p.png; the bitmap is decoded on the calling thread at
                // every bind.
                holder.imageView.setImageBitmap(getBitmapFromAssets("three/"
                        + arrayList.get(position).getDirName() + "/" + arrayList.get(position).getPreview()));
                // The position is stored as the tag so the click handler reads back which theme
                // was tapped.
                holder.imageView.setTag(position);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = Integer.parseInt(v.getTag().toString());
                        appPrefs.setPipId(String.valueOf(pos));
                        appPrefs.setFrameType("three");
                        // The image count saved is the theme's mask count, so a theme with four
                        // Masks entries stores "4".
                        appPrefs.setcurrentNoOfImages(String.valueOf(arrayList.get(pos).getArrayList().size()));
                        StCatharines fragment = new StCatharines();
                        Edmonton.getImages(fragment, appPrefs.getPipId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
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

        /**
         * Opens and decodes one asset; with an unopenable asset, the close below throws on null
         * and that is caught, so null is returned.
         */
        public Bitmap getBitmapFromAssets(String fileName) {
            AssetManager assetManager = mContext.getAssets();
            InputStream istr = null;
            try {
                istr = assetManager.open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the asset fails to open, istr is null and decodeStream returns null, so the
            // preview is left blank.
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            try {
                istr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView does not reuse
         * a holder from one position at another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Builds a new AdMob interstitial, requests an ad, and shows it from onAdLoaded through
     * displayInterstitial, so the ad appears as soon as it arrives.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(getActivity());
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

    /**
     * Shows the AdMob interstitial only once it has loaded; any exception is swallowed.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads a Facebook interstitial with this fragment as listener; onAdLoaded then shows it and
     * onError falls back to AdMob.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Victoria.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // A Facebook ad error switches to the AdMob interstitial.
        displayAdMobInAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Facebook ad is shown the moment it finishes loading.
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
