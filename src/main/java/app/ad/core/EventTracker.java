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
    public final void track(String event, Map params) {
        AdManager m = AdManager.getInstance();
        Uri.Builder url = m.endpoint("/event").appendQueryParameter("name", event);
        for (Object o : params.entrySet()) {
            Map.Entry param = (Map.Entry) o;
            url.appendQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        m.report(url.build().toString());
    }
}
