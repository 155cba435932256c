/*
 * Shows the finished collage bitmap from Victoria.FinalBitmap and offers buttons that share the
 * saved image file. It lists other apps from Common.commonAllAppsArrayList in a grid and shows
 * ads. Each share action reads the file path from the launching intent's "FinalURI" extra and
 * sends it as a file Uri with a download text. Ads load through the Facebook ads SDK with this
 * activity as the listener. onAdLoaded and onError tell the interstitial and the native placement
 * apart by placement id, and onError falls back to AdMob. Back and the image button both finish
 * this screen and restart Edmonton.
 */
package zenralin.cozer.maker.Ontario;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Surrey.Laval;
import zenralin.cozer.maker.Vancouver.Brampton;
import zenralin.cozer.maker.Vancouver.Hamilton;
import zenralin.cozer.maker.exit.services.Common;

public class Montreal extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {
    ImageView imgAdd;
    ImageView imgWhatsup;
    ImageView imgfacebook;
    ImageView imgInsta;
    ImageView imgSnapchat;
    ImageView imgMoreApp;
    ImageView profile_image;
    Bundle bundle;
    /**
     * Static so that the static SingleIn can load its animation; it is set in onCreate, which must
     * run first.
     */
    private static Context mContext;
    private static Animation animation;
    Brampton databaseAdapter;
    ArrayList<Laval> appDataBeansArrayList;
    GridLayoutManager gridLayoutManager;
    RecyclerView AppAddRecyclerView;
    private com.facebook.ads.InterstitialAd interstitialAd;
    public InterstitialAd interstitial;
    FrameLayout frameLayout;
    NativeExpressAdView nativeAdView;
    /**
     * Public and static, and replaced on every onCreate; onAdLoaded renders this instance into the
     * banner container.
     */
    public static NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_image);
        // The SDK is initialised before app events are logged and before the ads below start
        // loading.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(Victoria.TestDeviceFB);
        // A loaded interstitial is shown at once by onAdLoaded, and a failed one falls back to
        // AdMob in onError.
        loadInterstitialAd();
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        frameLayout = (FrameLayout) findViewById(R.id.BannerContainer);
        imgWhatsup = (ImageView) findViewById(R.id.imgWhatsup);
        imgfacebook = (ImageView) findViewById(R.id.imgfacebook);
        imgInsta = (ImageView) findViewById(R.id.imgInsta);
        imgSnapchat = (ImageView) findViewById(R.id.imgSnapchat);
        imgMoreApp = (ImageView) findViewById(R.id.imgMoreApp);

        imgWhatsup.setOnClickListener(this);
        imgfacebook.setOnClickListener(this);
        imgInsta.setOnClickListener(this);
        imgSnapchat.setOnClickListener(this);
        imgMoreApp.setOnClickListener(this);

        ImageView imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(this);

        // Holds the "FinalURI" extra read by every share action. If the extras or the key are
        // missing, the share throws inside its try and does nothing.
        bundle = getIntent().getExtras();

        profile_image = (ImageView) findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);
        mContext = this;
        AppAddRecyclerView = findViewById(R.id.AppAddRecyclerView);
        // 45% of screen width for both sides; on a 1080 px wide screen that is 486x486.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(w * 45 / 100, w * 45 / 100);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        profile_image.setLayoutParams(layout);

        try {

            profile_image.setImageBitmap(Victoria.FinalBitmap);
            // The app grid is filled one second after creation rather than immediately.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppData();
                }
            }, 1000);
            // This activity is also the native ad's listener, so its callbacks share onAdLoaded
            // and onError with the interstitial.
            nativeAd = new NativeAd(this, Victoria.BF_Native_KEY);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a vertical three-column grid. When commonAllAppsArrayList is empty, no adapter is set
     * and the list stays blank.
     */
    private void AppData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Montreal.this, 3, GridLayoutManager.VERTICAL, false);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);
        Log.e("With Banner", "" + Common.commonAllAppsArrayList.size());
        if (Common.commonAllAppsArrayList.size() > 0) {
            Hamilton appsAdapter = new Hamilton(Montreal.this, Common.commonAllAppsArrayList);
            AppAddRecyclerView.setAdapter(appsAdapter);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes this screen and starts a fresh Edmonton instead of returning to an earlier
            // one in the back stack.
            case R.id.imgButtonImage:
                finish();
                startActivity(new Intent(Montreal.this, Edmonton.class));
                break;
            // Opens Ottawa on top of this screen without finishing it.
            case R.id.profile_image:
                startActivity(new Intent(Montreal.this, Ottawa.class));
                break;
            case R.id.imgWhatsup:
                // The intent is pinned to one package, so the chooser can offer only that app. An
                // ActivityNotFoundException shows a toast, and any other failure, such as a
                // missing extra, is ignored.
                try {
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("*/*");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        startActivity(Intent.createChooser(whatsappIntent, "Share Image!"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {

                }
                break;
            // Picks the first activity whose package starts with "com.facebook.katana" and pins
            // the intent to it. If none is found, shareImage opens the generic chooser.
            case R.id.imgfacebook:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    intent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    boolean facebookAppFound = false;

                    // Lists every activity that can take this ACTION_SEND intent; the loop below
                    // scans it in the order returned.
                    List<ResolveInfo> matches = this.getPackageManager().queryIntentActivities(intent, 0);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                            intent.setPackage(info.activityInfo.packageName);
                            facebookAppFound = true;
                            break;
                        }
                    }
                    if (!facebookAppFound) {
                        shareImage();

                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imgInsta:
                try {

                    Intent instagramIntent = new Intent(Intent.ACTION_SEND);
                    instagramIntent.setType("*/*");
                    instagramIntent.setPackage("com.instagram.android");
                    instagramIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        startActivity(Intent.createChooser(instagramIntent, "Share Image!"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Instagram have not been installed.", Toast.LENGTH_LONG).show();
                        // Unlike the first share button, this one also falls back to the generic
                        // chooser when the pinned app is missing.
                        shareImage();
                    }

                } catch (Exception e) {

                }
                break;
            case R.id.imgSnapchat:

                try {

                    Intent snapchatIntent = new Intent(Intent.ACTION_SEND);
                    snapchatIntent.setType("*/*");
                    snapchatIntent.setPackage("com.snapchat.android");
                    snapchatIntent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
                    String imagePath = bundle.get("FinalURI").toString();
                    File imageFileToShare = new File(imagePath);
                    Uri uri = Uri.fromFile(imageFileToShare);
                    snapchatIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    try {
                        startActivity(Intent.createChooser(snapchatIntent, "Share Image!"));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "Snapchat have not been installed.", Toast.LENGTH_LONG).show();
                        shareImage();
                    }

                } catch (Exception e) {

                }
                break;
            // Goes straight to the unpinned chooser.
            case R.id.imgMoreApp:
                shareImage();
                break;
        }
    }

    /**
     * Builds an unpinned ACTION_SEND with the app text and the image file, and lets the user
     * choose the target. Failures, including a missing "FinalURI", are only printed.
     */
    private void shareImage() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + getPackageName());
            String imagePath = bundle.get("FinalURI").toString();
            File imageFileToShare = new File(imagePath);
            Uri uri = Uri.fromFile(imageFileToShare);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, "Share Image!"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * super finishes this screen, and then a fresh Edmonton is started with the same slide
     * animation used elsewhere.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(Montreal.this, Edmonton.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Needs mContext from onCreate. The loaded animation goes into the static field, so a second
     * call replaces the one the first listener clears.
     */
    public static void SingleIn(final View view) {


        animation = AnimationUtils.loadAnimation(mContext,
                R.anim.holder_bottom_fast);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Montreal.animation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Loads the Facebook interstitial; its placement id is what onAdLoaded and onError match
     * against.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, Victoria.BG_Intertitial_KEY);
        // Set the listener to use the callbacks below
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Fallback interstitial through AdMob, used when the Facebook interstitial fails. It is shown
     * as soon as it loads.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(Victoria.AM_INTERTITIAL);
        }catch (NullPointerException e){

        }catch (Exception e){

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
     * Shows only an interstitial that has finished loading; any exception, such as a null
     * interstitial, is swallowed.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Sorts failures by placement. The interstitial falls back to the AdMob interstitial, and the
     * native ad falls back to an AdMob native express view. Other placements are ignored.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad failed to load
        if (ad.getPlacementId().equals(Victoria.BG_Intertitial_KEY)) {
            Log.e("Interstitial Ad", "Error");
            displayAdMobInAd();
        } else if (ad.getPlacementId().equals(Victoria.BF_Native_KEY)) {
            Log.e("Native Ad", "Error");
            nativeAdView = new NativeExpressAdView(Montreal.this);
            nativeAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // The fallback native view has a fixed 360x320 size and is filled to the container's
            // width.
            nativeAdView.setAdSize(new AdSize(360, 320));
            nativeAdView.setAdUnitId(Victoria.AM_NATIVE_BIG);
            nativeAdView.loadAd(new AdRequest.Builder().addTestDevice(Victoria.TestDeviceID).build());
            nativeAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        // imgAdd is the placeholder hidden once any ad fills the banner container.
                        imgAdd.setVisibility(View.GONE);
                        // The container is cleared so that the fallback view is the only child.
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                        Log.e("NativeAddStatus", "Loded");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    /**
     * Routes loads by placement id. The interstitial is shown at once, and the native ad is
     * rendered with the HEIGHT_300 template into the banner container in place of the placeholder.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (ad.getPlacementId().equals(Victoria.BG_Intertitial_KEY)) {
            interstitialAd.show();
            Log.e("Interstitial Ad", "Loaded");
        } else if (ad.getPlacementId().equals(Victoria.BF_Native_KEY)) {
            View adView = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            imgAdd.setVisibility(View.GONE);
            frameLayout.addView(adView);
        }
    }
}
