package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not served): an ad never loads. */
public final class AdSettings {
    private static String testDevice;

    public static void addTestDevice(String deviceHash) {
        testDevice = deviceHash;
    }
}
