/*
 * Shows the themes listed in the assets file defcollage.json, read from the folder named by folder
 * ("one" here), as a three-column grid of preview images, and records the theme the user taps
 * before calling Edmonton.getImages. onCreateView parses the JSON into London entries with their
 * Markham masks, copies them into the shared StickerResources.themes list, and hands the same list
 * to GridAdapter. A tap stores the theme index, the folder and the mask count in AppPreferences,
 * then passes the stored index on. A banner is added to its container only after it loads, and the
 * interstitial methods try a Facebook ad first and fall back to AdMob when it reports an error.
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

public class ChathamKent extends Fragment implements InterstitialAdListener {

    RecyclerView mainPip;
    AdView adView;
    AppPreferences appPrefs;
    public InterstitialAd interstitial;
    public GridAdapter gridAdapter;
    /**
     * Parsed themes; GridAdapter holds this same list object rather than a copy, so refilling it
     * changes what the grid shows once the adapter is notified.
     */
    ArrayList<London> arrayList;
    RelativeLayout adViewContainer;
    /**
     * Holds the theme entry currently being parsed; after parsing it still points at the last
     * entry.
     */
    JSONObject jsonObject;
    LinearLayout LL_Done;
    /**
     * Facebook interstitial, kept apart from the AdMob one in interstitial; onAdLoaded below shows
     * it as soon as it arrives.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    GridLayoutManager gridLayoutManager;
    ArrayList<Integer> stack;
    private static String path = Environment.getExternalStorageDirectory().toString();
    /**
     * Asset folder of this frame count's themes; subclasses for other counts set their own.
     */
    String folder = "one";

    /**
     * Steps run in a fixed order: ad SDK setup, grid, theme parsing, the copy into the shared
     * list, the adapter, then the banner; the adapter is built after parsing, so it starts with
     * every theme already present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.pip_fragment_pip, container, false);
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        AppEventsLogger.activateApp(getActivity());
        AdSettings.addTestDevice(Victoria.TestDeviceFB);

        mainPip = (RecyclerView) rootView.findViewById(R.id.mainPip);
        // Span count 3 fills rows left to right, e.g. seven themes give rows of 3, 3 and 1.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        mainPip.setLayoutManager(gridLayoutManager);
        arrayList = new ArrayList<>();
        appPrefs = new AppPreferences(getActivity());
        // The list must be filled before the copy below, because addAll copies the entries present
        // at that moment; items added later never reach StickerResources.themes.
        startDecodingThemeData();
        new StickerResources();
        // The constructor above empties the shared list, so each time this view is created it
        // holds this list's themes once.
        StickerResources.themes.addAll(arrayList);

        gridAdapter = new GridAdapter(getActivity(), arrayList);
        mainPip.setAdapter(gridAdapter);


        stack = new ArrayList<>();

        adViewContainer = (RelativeLayout) rootView.findViewById(R.id.RL_BannerAd);
        // The banner is created in code; the layout only supplies RL_BannerAd, which receives it
        // once loading succeeds.
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Victoria.AM_BANNER_ON_HOME);


        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Victoria.TestDeviceID).build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                try {

                    // Clearing first keeps the container to this one banner; without it a second
                    // onAdLoaded would add a view that already has this parent, which throws, and
                    // the catch absorbs any such failure.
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
     * Reads the folder's defcollage.json as UTF-8 text, sizing the buffer from available() and
     * filling it with one read call. On an IOException it returns null, which makes the JSONObject
     * constructor in startDecodingThemeData throw into its outer catch, so the theme list stays
     * empty.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open(folder + "/defcollage.json");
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
     * Rebuilds arrayList from the THEMES array, one London per entry; in each Masks entry the keys
     * L, T, R and B go to setX, setY, setW and setH.
     */
    public void startDecodingThemeData() {
        try {
            // Clearing first stops a second call from appending every theme again.
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray jsonArray = obj.getJSONArray("THEMES");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                // Empty strings and an empty mask list are what a theme keeps for any field the
                // inner catch skips.
                London tempObject = new London("", "", "", "", "", new ArrayList<Markham>());
                // A missing key ends this try at that key, but the part-filled theme is still
                // added below, so the grid keeps one cell per THEMES entry; e.g. without "flag"
                // the name, default back, background and preview are set while flag stays empty
                // and masks stay empty, since Masks is read after flag.
                try {
                    tempObject.setDirName(jsonObject.getString("TNAME"));
                    tempObject.setDefaultBack(jsonObject.getString("DO"));
                    tempObject.setBackground(jsonObject.getString("BG"));
                    tempObject.setPreview(jsonObject.getString("Prev"));
                    tempObject.setFlag(jsonObject.getString("flag"));
                    JSONArray maskArray = jsonObject.getJSONArray("Masks");
                    for (int j = 0; j < maskArray.length(); j++) {
                        JSONObject maskobject = maskArray.getJSONObject(j);
                        Markham maskBeen = new Markham();
                        // A mask missing "R" keeps its MN, X and Y, leaves W and H unset, and is
                        // still added and counted.
                        try {
                            maskBeen.setMN(maskobject.getString("MN"));
                            maskBeen.setX(maskobject.getString("L"));
                            maskBeen.setY(maskobject.getString("T"));
                            maskBeen.setW(maskobject.getString("R"));
                            maskBeen.setH(maskobject.getString("B"));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The number of masks added here becomes the image count saved on tap,
                        // e.g. three masks save "3".
                        tempObject.arrayList.add(maskBeen);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                arrayList.add(tempObject);
            }
            Log.e("Size : ", "" + arrayList.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds each London to a cell showing its preview from assets and saves the choice on tap,
     * reading folder and appPrefs from the enclosing fragment.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {
        private Context mContext;
        private ArrayList<London> arrayList;
        Display display;
        int height, width;
        int w;
        private Activity activity;

        /**
         * The context is cast to Activity, so the adapter must be given an Activity or the cast
         * throws. Display size is read once; w is 28% of the width, e.g. 1080 px gives 302.
         */
        public GridAdapter(Context _context, ArrayList<London> _arrayList) {

            mContext = _context;
            this.arrayList = _arrayList;
            activity = (Activity) _context;
            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            w = (width * 28 / 100);

        }

        @Override
        public GridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pip_home_sub_adapter_layout, parent, false);
            // Replaces mContext with the RecyclerView's context, which getBitmapFromAssets then
            // uses to reach the assets.
            mContext = parent.getContext();
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(final GridAdapter.ViewHolder holder, final int position) {
            try {
                // The asset path is folder, theme directory and preview file joined by "/", e.g.
                // "one/" + TNAME + "/" + Prev.
                holder.imageView.setImageBitmap(getBitmapFromAssets(folder + "/" + arrayList.get(position).getDirName() + "/" + arrayList.get(position).getPreview()));
                // The tag carries the bound position so the click handler can tell which theme was
                // tapped.
                holder.imageView.setTag(position);

                holder.imageView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        int pos = Integer.parseInt(v.getTag().toString());
                        // All three preferences are written before Edmonton.getImages runs, and
                        // the id it receives is read back from the preference just written.
                        appPrefs.setPipId(String.valueOf(pos));
                        appPrefs.setFrameType(folder);
                        appPrefs.setcurrentNoOfImages(String.valueOf(arrayList.get(pos).getArrayList().size()));
                        Edmonton.getImages(new StCatharines(), appPrefs.getPipId());
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Returns null when the asset cannot be opened: istr stays null,
         * BitmapFactory.decodeStream returns null for a null stream, and the close then throws a
         * NullPointerException that the catch absorbs, leaving the cell without a bitmap.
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

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * These initializers run after super(itemView) has set itemView, so the lookups find
             * views in the inflated row.
             */
            protected ImageView imageView = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
            protected ImageView download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            FrameLayout LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives every position its own view type, so a recycled holder is
         * only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


    }


    /**
     * Creates an AdMob interstitial, requests it with the test device added, and shows it from
     * onAdLoaded through displayInterstitial; the other listener overrides only call super.
     */
    public void displayAdMobInAd() {

        try {
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(Victoria.AM_INTERTITIAL);
        } catch (NullPointerException ex) {
        } catch (Exception ex) {
        }
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Victoria.TestDeviceID).build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                displayInterstitial();

            }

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
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Shows the AdMob interstitial only once it reports loaded; any exception here, including a
     * null interstitial, is swallowed.
     */
    public void displayInterstitial() {


        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Loads a Facebook interstitial with this fragment as its listener, so onAdLoaded shows it and
     * onError switches to the AdMob path.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Victoria.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Required by InterstitialAdListener; only onError and onAdLoaded do any work.
     */
    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

    }

    /**
     * Any Facebook load error falls back to AdMob, which loads its own ad and shows it when ready.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {
        displayAdMobInAd();
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

        interstitialAd.show();
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }
}
