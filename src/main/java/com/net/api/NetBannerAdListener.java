package com.net.api;

/**
 * The app's listener for a banner ad.
 */
public interface NetBannerAdListener {
    void onError(NetAdError error);
    void onAdLoaded(String placementId);
    void adClicked();
}
