/*
 * Drives one interactive ad. loadAd hands the request to AsyncRunner; SpecLoader fetches the spec,
 * and SpecLoadHandler fills in spec and resource, either from InteractiveCache or through
 * ResourceLoader. InteractiveWebListener then records the visit time, load success and
 * verification result on this object. report turns that state into one event with a parameter map
 * for EventTracker. The fields are public and are written by those handler classes, so their
 * -1/0/1 states are shared between all of them.
 */
package app.ad.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.UUID;

public final class InteractiveAd {
    public final Context context;
    public final String placementId;
    public final InteractiveAdListener listener;
    /**
     * Random for each instance; it is sent as ccrequest_id with every event.
     */
    public final String requestId = UUID.randomUUID().toString();

    public AdSpec spec;
    public ResourceInfo resource;
    public Settings settings;
    /**
     * -1 until a web result arrives, then 1 on a visit or 0 on a load failure. It is reported with
     * close_button.
     */
    public int loadSuccess = -1;
    public long visitTime;
    /**
     * -1 until updateAdInfo runs, then 1 if the final URL equals the spec's expectedIp and 0
     * otherwise.
     */
    public int verifySuccess = -1;
    /**
     * -1 until report sees a resource, then 1 if the resource has a verify URL and 0 if not.
     */
    public int verifyState = -1;
    /**
     * The elapsedRealtime when loadAd was called; load_time is visitTime minus this value.
     */
    public long loadStartTime = 0;

    public String ip;
    public boolean loading;
    public String userAgent;
    public boolean finished;

    public InteractiveAd(Context context, String placementId, InteractiveAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public final boolean canLoad() {
        // Loadable only when spec and resource have both arrived, the spec URL is non-empty and no
        // load is running.
        if (spec != null) {
            if (resource != null && !TextUtils.isEmpty(spec.specUrl)) {
                if (!loading) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void loadAd(String appKey, String adSlot) {
        loadStartTime = SystemClock.elapsedRealtime();
        // Cleared by SpecLoadHandler on a cache hit or no fill, and by ResourceLoadHandler on
        // success. canLoad stays false while a request is pending.
        loading = true;
        AsyncRunner.instance.submit(value -> requestAd(appKey, adSlot, value));
    }

    private void requestAd(String appKey, String adSlot, String value) {
        // SpecLoadHandler keeps this ad as its owner, so later steps can write spec, resource and
        // loading back to it.
        new SpecLoader(context, appKey, adSlot).load(new SpecLoadHandler(this));
    }

    public final void notifyLoadFail(int code, String message) {
        InteractiveAdListener adListener = listener;
        if (adListener != null) {
            adListener.onInteractiveLoadFail(code, message);
        }
    }

    public static void updateAdInfo(InteractiveAd ad, String finalUrl, String ua) {
        // The final URL is stored in ip and later sent as v_ip.
        ad.ip = finalUrl;
        ad.userAgent = ua;
        // Needs a non-null resource and spec, or it throws NullPointerException. The result is 1
        // only when finalUrl and the verify URL are non-empty and expectedIp equals finalUrl
        // exactly; a null expectedIp gives 0.
        boolean verified = !TextUtils.isEmpty(finalUrl)
                && !TextUtils.isEmpty(ad.resource.verifyUrl)
                && ad.spec.expectedIp != null
                && ad.spec.expectedIp.equals(finalUrl);
        ad.verifySuccess = verified ? 1 : 0;
    }

    public static boolean isClickUrl(InteractiveAd ad, String url) {
        if (ad.spec != null && !TextUtils.isEmpty(ad.spec.clickKeywords)) {
            // clickKeywords is comma-separated, and a URL counts as a click if it contains any
            // piece. For example, "buy,play" matches a URL containing "play".
            for (String k : ad.spec.clickKeywords.split(",")) {
                if (url.contains(k)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the parameters for one event. Any exception drops the event.
     */
    public final void report(String eventName, String msg) {
        try {
            ResourceInfo resource = this.resource;
            if (resource != null) {
                if (!TextUtils.isEmpty(resource.verifyUrl)) {
                    // Recomputed on each report from the current resource. Without a resource, the
                    // previous value is kept.
                    verifyState = 1;
                } else {
                    verifyState = 0;
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("placement_id", placementId);
            map.put("ccrequest_id", requestId);

            if (msg != null) {
                map.put("error_msg", msg);
            }
            if (eventName.equals("url_visit")
                    || eventName.equals("load_fail")
                    || eventName.equals("close_button")) {
                // For example, loadStartTime 1000 and visitTime 3500 give a load_time of 2500. If
                // either is unset (0) or the difference is not positive, 0 is sent.
                long loadTime = visitTime - loadStartTime;
                boolean hasLoadTime = visitTime > 0
                        && loadStartTime > 0
                        && loadTime > 0;
                map.put(
                        "load_time",
                        hasLoadTime ? String.valueOf(loadTime) : String.valueOf(0));
            }
            if (eventName.equals("close_button")) {
                map.put("load_success", String.valueOf(loadSuccess));
                // View time runs from the visit to now. With no visit yet, 0 is sent.
                long viewTime = SystemClock.elapsedRealtime() - visitTime;
                map.put(
                        "view_time",
                        visitTime > 0 && viewTime > 0
                                ? String.valueOf(viewTime)
                                : String.valueOf(0));
            }
            if (eventName.equals("url_visit")) {
                map.put("v_ua", userAgent);
            }
            // game_name is added only once the spec is known. The v_* fields also need a resource
            // with a verify URL.
            AdSpec adSpec = spec;
            if (adSpec != null) {
                map.put("game_name", adSpec.gameName);
                if (resource != null) {
                    if (verifyState != -1) {
                        map.put("set_v", String.valueOf(verifyState));
                    }
                    if (verifyState == 1) {
                        if (verifySuccess != -1) {
                            map.put("v_success", String.valueOf(verifySuccess));
                        }
                        if (ip != null) {
                            map.put("v_ip", ip);
                        }
                        if (!TextUtils.isEmpty(resource.targetLocal)) {
                            map.put("target_local", resource.targetLocal);
                        }
                        if (!TextUtils.isEmpty(resource.verifyId)) {
                            map.put("v_id", resource.verifyId);
                        }
                    }
                }
            }

            EventTracker.getInstance().track(eventName, map);
        } catch (Exception e) {
            // The event is dropped.
        }
    }
}
