package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (not served): an ad never loads. */
public interface Ad {
    String getPlacementId();
}
