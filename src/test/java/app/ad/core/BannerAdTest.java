/*
 * Tests BannerAd against an AdServerStub on a temporary folder. heard records each listener call
 * as a line, and server.requests records each GET. setUp makes a FrameLayout an activity's content
 * and creates a BannerAd on it. item builds a banner item whose error and click URLs point at the
 * server. The tests cover showing a loaded item, errors reaching both the app and the error URL,
 * and a tapped link that opens, is reported, and tells the app.
 */
package app.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.ad.stub.AdServerStub;
import com.net.api.NetAdError;
import com.net.api.NetBannerAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private static final String HTML = "<a href=\"https://example.org/landing\">Play</a>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private AdServerStub server;
    private Activity activity;
    private FrameLayout container;
    private BannerAd ad;

    @Before
    public void setUp() throws Exception {
        server = Background.serve(folder.getRoot());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        ad = new BannerAd(activity, container);
        ad.placementId = "banner-1";
        ad.listener = new NetBannerAdListener() {
            @Override
            public void onError(NetAdError error) {
                heard.add("error " + error.code + " " + error.message);
            }

            @Override
            public void onAdLoaded(String placementId) {
                heard.add("loaded " + placementId);
            }

            @Override
            public void adClicked() {
                heard.add("clicked");
            }
        };
    }

    @After
    public void tearDown() {
        // Stopping after each test lets the next setUp start a new server.
        server.stop();
    }

    private BannerAdItem item(String html) {
        BannerAdItem item = new BannerAdItem();
        item.meta = new BannerMeta();
        item.meta.html = html;
        // The fixed ad=1 query stays first, so a message is appended after it, as in
        // /error?ad=1&msg=timeout.
        item.errorUrl = server.url() + "/error?ad=1";
        item.reportUrl = server.url() + "/click?ad=1";
        return item;
    }

    @Test
    public void loadedItemShowsInContainer() {
        BannerAdItem item = item(HTML);
        ad.onLoaded(List.of(item));

        WebView view = (WebView) container.getChildAt(0);
        assertEquals(HTML, shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals(List.of("loaded banner-1"), heard);
        assertTrue(ad.isReady());
        // A shown item gets the ad's adId as its requestKey. In the failing case below it stays
        // null.
        assertEquals(ad.adId, item.requestKey);

        // A BannerAd with a null container still reports onAdLoaded, so that call does not depend
        // on a container.
        BannerAd bare = new BannerAd(activity, null);
        bare.listener = ad.listener;
        bare.placementId = "banner-2";
        bare.onLoaded(List.of(item(HTML)));
        assertEquals(List.of("loaded banner-1", "loaded banner-2"), heard);
    }

    @Test
    public void errorsReachAppAndErrorUrl() throws Exception {
        BannerAdItem item = item("");
        ad.onLoaded(List.of(item));
        ad.onError(3, "timeout");
        // Draining lets the reports queued on AsyncRunner reach the server before server.requests
        // is read.
        Background.drain();

        assertEquals(0, container.getChildCount());
        assertNull(item.requestKey);
        // The message is URL-encoded in the query: spaces become %20, commas %2C and the colon
        // %3A.
        assertEquals(List.of("error 1010 load success,check failure,reason:html is null", "error 3 timeout"),
                heard);
        assertEquals(List.of(
                "GET /error?ad=1&msg=load%20success%2Ccheck%20failure%2Creason%3Ahtml%20is%20null",
                "GET /error?ad=1&msg=timeout"), server.requests);
    }

    @Test
    public void tappedLinkOpensIsReportedAndReachesApp() throws Exception {
        ad.onLoaded(List.of(item(HTML)));
        WebView view = (WebView) container.getChildAt(0);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // true means the click was handled, so the WebView does not load the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.org/landing"));
        // AdClickListener ignores the code and the description and passes only the failing URL to
        // reportError, which becomes the msg parameter.
        client.onReceivedError(view, -2, "host not found", "https://bad.example/x");
        Background.drain();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/landing", opened.getDataString());
        // A second read gives null, so the tap started exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("loaded banner-1", "clicked"), heard);
        // The click report comes before the error report because AsyncRunner runs its tasks one by
        // one, in the order they were submitted.
        assertEquals(List.of("GET /click?ad=1", "GET /error?ad=1&msg=https%3A%2F%2Fbad.example%2Fx"),
                server.requests);
    }
}
