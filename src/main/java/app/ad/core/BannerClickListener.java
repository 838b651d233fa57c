/*
 * Handles clicks and errors from a bound banner for its BannerAd. A click opens the URL through
 * ClickHandler with a callback that ignores the result, reports the ad's reportUrl, and notifies
 * the listener. An error appends the message to the ad's error URL.
 */
package app.ad.core;

import com.net.api.NetBannerAdListener;

public final class BannerClickListener extends AdClickListener {

    public final BannerAd ad;

    public BannerClickListener(BannerAd ad) {
        this.ad = ad;
    }

    @Override
    public boolean handleClick(String url) {
        ClickHandler.handle(ad.context, null, url, null, new NoopCallback());
        if (ad.loadedAd != null) {
            AdManager.getInstance().report(ad.loadedAd.reportUrl);
        }
        NetBannerAdListener l = ad.listener;
        if (l != null) {
            l.adClicked();
        }
        // Always returns true, so every click counts as handled.
        return true;
    }

    @Override
    public void reportError(String errorUrl) {
        if (ad.loadedAd != null) {
            final AdManager m = AdManager.getInstance();
            // Only runs when an ad is loaded; buildUrl combines the error URL with the text, and
            // report sends the result.
            m.report(m.buildUrl(ad.loadedAd.errorUrl, String.valueOf(errorUrl)));
        }
    }
}
