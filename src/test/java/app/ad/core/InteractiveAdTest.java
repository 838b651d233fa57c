/*
 * Tests InteractiveAd loading and page events against an AdServerStub that serves a temporary
 * folder with one spec, slot-a, and its resource, sk-1. load creates an ad whose listener records
 * each call in heard, loads a slot, and drains AsyncRunner. events picks the /event requests out
 * of server.requests as URIs, so their parameters can be read. setUp clears InteractiveCache under
 * its lock, so a resource cached by one test cannot serve another.
 */
package app.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.ad.stub.AdServerStub;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InteractiveAdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private AdServerStub server;

    @Before
    public void setUp() throws Exception {
        File ads = folder.getRoot();
        new File(ads, "spec").mkdir();
        new File(ads, "resource").mkdir();
        // The file name gives the slot, and spec_key sk-1 names the resource file that the
        // /resource request looks up.
        Files.writeString(new File(ads, "spec/slot-a.json").toPath(), "{\"spec_key\":\"sk-1\","
                + "\"spec_url\":\"https://game.example/play\",\"expected_ip\":\"192.0.2.7\","
                + "\"click_keywords\":\"win,prize\",\"game_name\":\"Puzzle\"}");
        Files.writeString(new File(ads, "resource/sk-1.json").toPath(),
                "{\"verify_url\":\"https://verify.example/v\",\"target_local\":\"local-1\",\"verify_id\":\"v-1\"}");
        server = Background.serve(ads);
        synchronized (InteractiveCache.instance.lock) {
            InteractiveCache.instance.cache.clear();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InteractiveAd load(String slot) throws Exception {
        InteractiveAd ad = new InteractiveAd(RuntimeEnvironment.getApplication(), "p1", new InteractiveAdListener() {
            @Override
            public void onInteractiveLoaded(String placementId) {
                heard.add("loaded " + placementId);
            }

            @Override
            public void onInteractiveLoadFail(int code, String message) {
                heard.add("fail " + code + " " + message);
            }

            @Override
            public void onInteractiveOpen(String placementId) {
                heard.add("open " + placementId);
            }

            @Override
            public void onInteractiveClose(String placementId, boolean isCloseAd) {
                heard.add("close " + placementId + " " + isCloseAd);
            }
        });
        ad.loadAd("key", slot);
        Background.drain();
        return ad;
    }

    /** The events that the stand-in got, as URIs. */
    private List<Uri> events() {
        List<Uri> events = new ArrayList<>();
        for (String line : server.requests) {
            // Each request line is "GET " followed by the path and query, so the prefix is cut off
            // before parsing.
            Uri uri = Uri.parse(line.substring("GET ".length()));
            if (uri.getPath().equals("/event")) events.add(uri);
        }
        return events;
    }

    @Test
    public void loadFetchesSpecAndResourceThenHitsCacheOrFailsWithNoFill() throws Exception {
        InteractiveAd ad = load("slot-a");
        assertEquals(List.of("loaded p1"), heard);
        assertTrue(ad.canLoad());
        assertEquals("https://game.example/play", ad.spec.specUrl);
        assertEquals("Puzzle", ad.spec.gameName);
        assertEquals("v-1", ad.resource.verifyId);
        // The spec comes first because the resource request needs the spec_key that the spec
        // supplies.
        assertEquals(List.of("GET /spec?app_key=key&slot=slot-a", "GET /resource?spec_key=sk-1"), server.requests);

        InteractiveAd again = load("slot-a");
        assertSame(ad.resource, again.resource);
        // The second load fetches the spec again but takes the resource from the cache: the same
        // object comes back and no second /resource request is made, so 2 + 1 = 3 requests.
        assertEquals(3, server.requests.size());

        load("slot-none");
        // slot-none has no spec file, so the spec request fails and the load ends with no fill,
        // code 1002.
        assertEquals(List.of("loaded p1", "loaded p1", "fail 1002 no fill"), heard);
    }

    @Test
    public void pageEventsReachAppAndEventEndpoint() throws Exception {
        InteractiveAd ad = load("slot-a");
        InteractiveWebListener page = new InteractiveWebListener(ad);
        // Moving Robolectric's main clock 1200 ms before the visit makes the visit's load_time
        // 1200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        page.onVisit("192.0.2.7", "UA/1");
        page.onPageClick();                              // under 3000 ms: not counted
        page.onUrlClick("https://game.example/win");     // has a click keyword
        page.onUrlClick("https://game.example/menu");    // has none
        // After 5 more seconds, the page click counts. view_time reads 5000, so it is measured
        // from the visit, not from creation, which would give 6200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        page.onPageClick();
        page.onClose(true);
        page.onLoadFail("https://game.example/play", "UA/1", "late");   // after the visit: silent
        Background.drain();

        assertEquals(List.of("loaded p1", "open p1", "close p1 true"), heard);
        List<Uri> events = events();
        List<String> names = new ArrayList<>();
        for (Uri event : events) names.add(event.getQueryParameter("name"));
        // The first page click, the menu URL and the late load failure send no event. Only the win
        // URL sends ad_click.
        assertEquals(List.of("url_visit", "ad_click", "page_click", "close_button"), names);
        Uri visit = events.get(0);
        assertEquals("p1", visit.getQueryParameter("placement_id"));
        assertEquals(ad.requestId, visit.getQueryParameter("ccrequest_id"));
        assertEquals("1200", visit.getQueryParameter("load_time"));
        assertEquals("1", visit.getQueryParameter("v_success"));
        assertEquals("UA/1", visit.getQueryParameter("v_ua"));
        assertEquals("Puzzle", visit.getQueryParameter("game_name"));
        Uri close = events.get(3);
        assertEquals("1", close.getQueryParameter("load_success"));
        assertEquals("5000", close.getQueryParameter("view_time"));
    }

    @Test
    public void loadFailBeforeVisitIsToldAndReportedOnce() throws Exception {
        InteractiveAd ad = load("slot-a");
        InteractiveWebListener page = new InteractiveWebListener(ad);
        // A failure before any visit reaches the app as 1005 with its message and sends one
        // load_fail event with v_success 0. The visit that follows adds no open call and no event.
        page.onLoadFail("https://game.example/play", "UA/1", "dns");
        page.onVisit("https://game.example/play", "UA/1");
        Background.drain();

        assertEquals(List.of("loaded p1", "fail 1005 dns"), heard);
        List<Uri> events = events();
        assertEquals(1, events.size());
        assertEquals("load_fail", events.get(0).getQueryParameter("name"));
        assertEquals("dns", events.get(0).getQueryParameter("error_msg"));
        assertEquals("0", events.get(0).getQueryParameter("v_success"));
    }
}
