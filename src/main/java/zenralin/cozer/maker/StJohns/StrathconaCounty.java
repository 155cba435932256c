/*
 * Shows a three-column grid of app entries read through Brampton and, when the "Dialog" argument
 * is "onBack", a confirm panel. Yes finishes Edmonton.activity, and No or the add button replaces
 * the MainContainer view with a new Delta fragment. The list is built from the Brampton today
 * entries followed by the Brampton full entries, then reversed before it goes to the Hamilton
 * adapter. The Facebook interstitial shows as soon as it loads, and any Facebook error switches to
 * an AdMob interstitial that is likewise shown on load.
 */
package zenralin.cozer.maker.StJohns;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import zenralin.cozer.maker.Ontario.Edmonton;
import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Surrey.Laval;
import zenralin.cozer.maker.Vancouver.Brampton;
import zenralin.cozer.maker.Vancouver.Hamilton;

/**
 * The fragment itself handles the clicks of btnYes, btnNo and imgButtonAdd.
 */
public class StrathconaCounty extends Fragment implements View.OnClickListener, InterstitialAdListener {
    public InterstitialAd interstitial;
    RecyclerView AppAddRecyclerView;

    RelativeLayout RL_BannerAd;
    View view;
    GridLayoutManager gridLayoutManager;

    ArrayList<Laval> appDataBeansArrayList;
    Brampton databaseAdapter;
    Button btnYes, btnNo;
    LinearLayout closeDialog;
    LinearLayout LL_Done;
    ImageView imgButtonAdd;

    public StrathconaCounty() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting, container, false);
        view = rootView;
        getActivity().setTitle("More Apps");
        RL_BannerAd = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        closeDialog = (LinearLayout) rootView.findViewById(R.id.closeDialog);
        btnYes = (Button) rootView.findViewById(R.id.btnYes);
        btnNo = (Button) rootView.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        // The fragment must be created with an arguments bundle; the assert only runs when
        // assertions are enabled, so otherwise a missing "Dialog" value fails at equals.
        String DialogBox = getArguments().getString("Dialog");
        assert DialogBox != null;
        // Only the exact value "onBack" shows the Yes/No panel; any other value hides it.
        if (DialogBox.equals("onBack")) {
            closeDialog.setVisibility(View.VISIBLE);
        } else {
            closeDialog.setVisibility(View.GONE);
        }
        LL_Done = (LinearLayout) rootView.findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.GONE);

        imgButtonAdd = (ImageView) rootView.findViewById(R.id.imgButtonAdd);
        imgButtonAdd.setOnClickListener(this);

        TextView txtHeaderName = (TextView) rootView.findViewById(R.id.txtHeaderName);

        appDataBeansArrayList = new ArrayList<>();
        databaseAdapter = new Brampton(getActivity());
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        // Reversing puts the last entry of the full list first, for example today [A,B] plus all
        // [C,D] becomes [D,C,B,A].
        Collections.reverse(appDataBeansArrayList);
        AppAddRecyclerView = (RecyclerView) view.findViewById(R.id.AppAddRecyclerView);

        AppData();

        return rootView;
    }


    /**
     * Sets up the grid and rebuilds the list from Brampton in the same order used in onCreateView,
     * then hands it to a Hamilton adapter; it needs AppAddRecyclerView to have been found first.
     */
    private void AppData() {
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        AppAddRecyclerView.setLayoutManager(gridLayoutManager);

        appDataBeansArrayList = new ArrayList<>();
        databaseAdapter = new Brampton(getActivity());
        appDataBeansArrayList.addAll(databaseAdapter.getTodayAppData());
        appDataBeansArrayList.addAll(databaseAdapter.getAppdata());
        Collections.reverse(appDataBeansArrayList);

        Hamilton recyclerSettingAdapter = new Hamilton(getActivity(), appDataBeansArrayList);
        AppAddRecyclerView.setAdapter(recyclerSettingAdapter);

    }

    /**
     * Builds a new AdMob interstitial, requests an ad, and shows it from onAdLoaded through
     * displayInterstitial.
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
     * Shows the AdMob interstitial only if it has loaded; exceptions are swallowed.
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
     * Loads a Facebook interstitial with this fragment as listener, so onAdLoaded shows it and
     * onError falls back to AdMob.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), Victoria.BG_Intertitial_KEY);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    private com.facebook.ads.InterstitialAd interstitialAd;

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
        interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onClick(View v) {
        // A new Delta is created on every click, though only the add and No branches use it.
        Delta mainFragment = new Delta();
        switch (v.getId()) {
            case R.id.imgButtonAdd:
            case R.id.btnNo:
                // The add button and No share this branch, which swaps a new Delta into
                // MainContainer of the host layout.
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.MainContainer, mainFragment).commit();
                break;
            case R.id.btnYes:
                // Yes closes the activity held in the static Edmonton.activity field rather than
                // calling this fragment's getActivity().
                Edmonton.activity.finish();
                break;
            default:
                break;
        }
    }
}
