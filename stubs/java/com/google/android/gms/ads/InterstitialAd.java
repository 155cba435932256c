package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served): an ad never loads. */
import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Always false; the real one turns true once loaded.
        return false;
    }

    public void show() {
    }
}
