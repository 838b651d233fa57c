package app.ad.core;

/**
 * Events of an interactive ad's page.
 */
public interface WebEventListener {
    void onUrlClick(String url);
    void onLoadFail(String finalUrl, String ua, String errorMsg);
    void onVisit(String finalUrl, String ua);
    void onPageClick();
    void onClose(boolean isCloseAd);
}
