package app.ad.core;

/**
 * The outcome of opening a clicked URL.
 */
public interface InteractionCallback {
    void onSuccess();
    void onFail(boolean b, String s);
}
