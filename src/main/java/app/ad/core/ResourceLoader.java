package app.ad.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the ad server for a spec's resource, on the calling thread. Only a 200 answer with a JSON
 * resource reaches the callback.
 */
public final class ResourceLoader {
    public final Context context;
    public final String specKey;

    public interface ResourceLoadCallback {
        void onResourceLoaded(ResourceInfo resourceInfo);
    }

    public ResourceLoader(Context context, String specKey) {
        this.context = context;
        this.specKey = specKey;
    }

    public final void load(ResourceLoadCallback callback) {
        AdManager m = AdManager.getInstance();
        JSONObject json = m.getJson(m.endpoint("/resource").appendQueryParameter("spec_key", specKey));
        if (json == null) return;
        ResourceInfo resource = new ResourceInfo();
        resource.verifyUrl = json.optString("verify_url", null);
        resource.targetLocal = json.optString("target_local", null);
        resource.verifyId = json.optString("verify_id", null);
        callback.onResourceLoaded(resource);
    }
}
