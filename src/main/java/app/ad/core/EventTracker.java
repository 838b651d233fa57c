package app.ad.core;

import android.net.Uri;

import java.util.Map;

public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Sends the event with its parameters to the ad server's event endpoint. A null value is sent
     * as the text "null".
     */
    public final void track(String event, Map<String, String> params) {
        AdManager m = AdManager.getInstance();
        Uri.Builder url = m.endpoint("/event").appendQueryParameter("name", event);
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        m.report(url.build().toString());
    }
}
