/*
 * Callbacks for an ad: a check on whether to handle a URL, plus load, failure, show, dismiss and
 * close events.
 */
package app.ad.core;

public interface AdEventListener {
    boolean shouldHandleUrl(String url);
    void onLoad();
    void onFail(String error);
    void onShow();
    void onDismiss();
    void onClose();
}
