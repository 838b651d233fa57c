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
        AdSpec spec;
        try {
            AdManager m = AdManager.getInstance();
            String body = m.get(m.endpoint("/spec")
                    .appendQueryParameter("app_key", appKey)
                    .appendQueryParameter("slot", slot)
                    .build().toString());
            if (body == null) {
                callback.onNoFill();
                return;
            }
            JSONObject json = new JSONObject(body);
            spec = new AdSpec();
            spec.specKey = json.optString("spec_key", null);
            spec.specUrl = json.optString("spec_url", null);
            spec.expectedIp = json.optString("expected_ip", null);
            spec.clickKeywords = json.optString("click_keywords", null);
            spec.gameName = json.optString("game_name", null);
        } catch (Exception e) {
            Logger.getInstance().getClass();
            callback.onNoFill();
            return;
        }
        callback.onSpecLoaded(spec);
    }
}
