/*
 * Turns web page events for one InteractiveAd into state updates, listener callbacks and tracked
 * events. The first of onLoadFail or onVisit decides the load outcome.
 */
package app.ad.core;

import android.os.SystemClock;

public final class InteractiveWebListener implements WebEventListener {
    public final InteractiveAd ad;

    public InteractiveWebListener(InteractiveAd ad) {
        this.ad = ad;
    }

    @Override
    public void onUrlClick(String url) {
        // Only URLs that match the spec's click keywords are reported as clicks.
        if (InteractiveAd.isClickUrl(ad, url)) {
            ad.report("ad_click", null);
        }
    }

    @Override
    public void onLoadFail(String finalUrl, String ua, String errorMsg) {
        ad.loadSuccess = 0;
        InteractiveAd.updateAdInfo(ad, finalUrl, ua);

        InteractiveAdListener adListener = ad.listener;
        if (adListener != null) {
            // finished makes the load outcome one-shot. Whichever of onLoadFail or onVisit arrives
            // first notifies the listener and reports; later calls only overwrite the state
            // fields.
            if (!ad.finished) {
                adListener.onInteractiveLoadFail(1005, errorMsg);
            }
        }
        if (!ad.finished) {
            ad.report("load_fail", errorMsg);
        }
        ad.finished = true;
    }

    @Override
    public void onVisit(String finalUrl, String ua) {
        // visitTime anchors load_time, view_time and the page-click delay.
        ad.visitTime = SystemClock.elapsedRealtime();
        ad.loadSuccess = 1;
        InteractiveAd.updateAdInfo(ad, finalUrl, ua);

        InteractiveAdListener adListener = ad.listener;
        if (adListener != null) {
            if (!ad.finished) {
                adListener.onInteractiveOpen(ad.placementId);
            }
        }
        if (!ad.finished) {
            ad.report("url_visit", null);
        }
        ad.finished = true;
    }

    @Override
    public void onPageClick() {
        if (ad.visitTime > 0) {
            long dt = SystemClock.elapsedRealtime() - ad.visitTime;
            // Clicks less than 3000 ms after the visit are ignored. A click 2 s after the visit is
            // not reported, but one at 3 s is.
            if (dt >= 3000) {
                ad.report("page_click", null);
            }
        }
    }

    @Override
    public void onClose(boolean isCloseAd) {
        // Sent on every close, with no check on finished, and before the listener callback.
        ad.report("close_button", null);
        InteractiveAdListener adListener = ad.listener;
        if (adListener != null) {
            adListener.onInteractiveClose(ad.placementId, isCloseAd);
        }
    }
}
