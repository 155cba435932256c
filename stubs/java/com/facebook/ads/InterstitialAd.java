package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not served): an ad never loads. */
import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener l) {
    }

    public void loadAd() {
    }

    public boolean show() {
        // Always false; the real one shows a loaded ad.
        return false;
    }
}
