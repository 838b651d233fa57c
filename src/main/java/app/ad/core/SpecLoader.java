/*
 * Fetches a slot's spec from the server's /spec endpoint and reports the result to exactly one
 * callback, on the calling thread. A missing, non-200 or unparsable answer becomes onNoFill.
 * Otherwise each JSON field is copied into an AdSpec and onSpecLoaded receives it.
 */
package app.ad.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the ad server for a slot's spec, on the calling thread.
 */
public final class SpecLoader {
    public final Context context;
    public final String appKey;
    public final String slot;

    public interface SpecLoadCallback {
        void onSpecLoaded(AdSpec spec);
        void onNoFill();
    }

    public SpecLoader(Context context, String appKey, String slot) {
        this.context = context;
        this.appKey = appKey;
        this.slot = slot;
    }

    /**
     * Anything but a 200 answer with a JSON spec is no fill.
     */
    public final void load(SpecLoadCallback callback) {
        AdManager m = AdManager.getInstance();
        // With app key "key" and slot "slot-a", this requests /spec?app_key=key&slot=slot-a, as
        // InteractiveAdTest checks.
        JSONObject json = m.getJson(m.endpoint("/spec")
                .appendQueryParameter("app_key", appKey)
                .appendQueryParameter("slot", slot));
        if (json == null) {
            callback.onNoFill();
            return;
        }
        AdSpec spec = new AdSpec();
        // The null fallback leaves a field that the JSON lacks as null rather than the empty
        // string.
        spec.specKey = json.optString("spec_key", null);
        spec.specUrl = json.optString("spec_url", null);
        spec.expectedIp = json.optString("expected_ip", null);
        spec.clickKeywords = json.optString("click_keywords", null);
        spec.gameName = json.optString("game_name", null);
        callback.onSpecLoaded(spec);
    }
}
