package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not served): an ad never loads. */
import android.content.Context;
import android.view.View;

public final class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        // An empty view, not a rendered ad.
        return new View(context);
    }
}
