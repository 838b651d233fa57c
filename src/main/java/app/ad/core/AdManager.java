package app.ad.core;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class AdManager {
    private static final AdManager instance = new AdManager();

    /**
     * Base address of the ad server, such as http://host:port. It has no default: the app sets it.
     */
    public String serverUrl;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * GETs the URL on AsyncRunner's thread and ignores the answer. An empty URL is ignored.
     */
    public final void report(String url) {
        if (TextUtils.isEmpty(url)) return;
        AsyncRunner.instance.submit(value -> {
            try {
                get(url);
            } catch (Exception e) {
                // A failed report is dropped.
            }
        });
    }

    /**
     * The URL with msg added as the query parameter msg; null for a null URL.
     */
    public final String buildUrl(String url, String msg) {
        if (url == null) return null;
        return Uri.parse(url).buildUpon().appendQueryParameter("msg", msg).build().toString();
    }

    /**
     * The address of one of the ad server's endpoints, such as "/spec", to add parameters to.
     */
    public final Uri.Builder endpoint(String path) {
        return Uri.parse(serverUrl + path).buildUpon();
    }

    /**
     * GETs the endpoint on the calling thread: the JSON of a 200 answer, else null.
     */
    public final JSONObject getJson(Uri.Builder endpoint) {
        try {
            String body = get(endpoint.build().toString());
            return body == null ? null : new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * GETs the URL on the calling thread: the body of a 200 answer, else null.
     */
    public final String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
