package app.ad.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of a banner's WebView: a tapped link goes to handleClick, a page error to
 * reportError.
 */
public abstract class AdClickListener extends WebViewClient {

    /** Returns true when the click is handled and the WebView must not load the URL. */
    public abstract boolean handleClick(String url);

    public abstract void reportError(String errorUrl);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleClick(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        reportError(failingUrl);
    }
}
