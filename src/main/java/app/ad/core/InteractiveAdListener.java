package app.ad.core;

/**
 * The app's listener for an interactive ad.
 */
public interface InteractiveAdListener {
    void onInteractiveLoaded(String placementId);
    void onInteractiveLoadFail(int code, String message);
    void onInteractiveOpen(String placementId);
    void onInteractiveClose(String placementId, boolean isCloseAd);
}
