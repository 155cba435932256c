package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served): an ad never loads. */
public class AdRequest {
    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            // Ignores the id, unlike the real builder.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
