/*
 * Runs a banner ad and an interactive ad end to end under Robolectric against an AdServerStub that
 * serves the data folder, and prints each listener call and each request the server received.
 * Background.serve must run first, because it points AdManager.serverUrl at the server, and every
 * endpoint URL is built from that value. run calls banner and then interactive, drains AsyncRunner
 * so that queued reports finish, and only then prints server.requests. Example is the listener for
 * both ads, so every callback prints one line in call order.
 */
package app.ad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.ad.core.Background;
import app.ad.core.BannerAd;
import app.ad.core.BannerAdItem;
import app.ad.core.BannerMeta;
import app.ad.core.InteractiveAd;
import app.ad.core.InteractiveAdListener;
import app.ad.core.InteractiveWebListener;
import app.ad.stub.AdServerStub;
import com.net.api.NetAdError;
import com.net.api.NetBannerAdListener;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example, not a test: under Robolectric it plays an app and the ad's loading side against the
 * ad-server stand-in, and prints what each side sees. Its ads come from example/data, or from the
 * folder that the system property example.data names.
 */
@RunWith(RobolectricTestRunner.class)
public class Example implements NetBannerAdListener, InteractiveAdListener {
    /**
     * The ads folder, read both by read and by interactive's listing of its spec subfolder.
     */
    private File data;
    private AdServerStub server;

    @Test
    public void run() throws Exception {
        // Without the property, the default path is relative and resolves against the working
        // directory.
        data = new File(System.getProperty("example.data", "example/data"));
        server = Background.serve(data);
        try {
            banner();
            interactive();
            // Each drain waits two rounds, so a report that an earlier task queued has also
            // reached the server before the requests are printed.
            Background.drain();
            System.out.println("The stand-in got:");
            server.requests.forEach(line -> System.out.println("  " + line));
        } finally {
            // The server is stopped in finally, so it is released even when either part throws.
            server.stop();
        }
    }

    /**
     * Shows a banner item in an activity's container, prints what its WebView loaded, taps the
     * first link, prints the intent that was started, and then loads an item with empty HTML.
     */
    private void banner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        JSONObject paths = new JSONObject(read("banner.json"));
        String html = read("banner.html");

        BannerAd ad = banner(activity, container, html, paths);
        // The cast relies on the shown item having put a WebView as the container's first child.
        WebView view = (WebView) container.getChildAt(0);
        System.out.println("The container shows a WebView with: " + shadowOf(view).getLastLoadDataWithBaseURL().data);
        // The pattern takes the value of the first double-quoted href only; when the HTML has no
        // such link, nothing is tapped.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        if (link.find()) {
            System.out.println("Tapping " + link.group(1));
            // A tap reaches the client through shouldOverrideUrlLoading, and AdClickListener
            // passes it on to handleClick.
            shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            System.out.println("Opened: " + opened.getAction() + " " + opened.getDataString());
        }
        System.out.println("Ready: " + ad.isReady());

        // BannerAdTest shows what empty HTML leads to: no view is added, onError gets 1010 with an
        // html-is-null reason, and the error URL is hit with that message.
        System.out.println("A banner item with no HTML:");
        banner(activity, new FrameLayout(activity), "", paths);
    }

    private BannerAd banner(Activity activity, FrameLayout container, String html, JSONObject paths)
            throws Exception {
        BannerAd ad = new BannerAd(activity, container);
        ad.placementId = "banner-1";
        ad.listener = this;
        BannerAdItem item = new BannerAdItem();
        item.meta = new BannerMeta();
        item.meta.html = html;
        item.reportUrl = server.url() + paths.getString("report_path");
        item.errorUrl = server.url() + paths.getString("error_path");
        ad.onLoaded(List.of(item));
        return ad;
    }

    /**
     * The slot is the first name that File.list returns, minus ".json", so "slot-a.json" gives
     * "slot-a". File.list returns names in no set order.
     */
    private void interactive() throws Exception {
        String[] specs = new File(data, "spec").list();
        String slot = specs[0].replace(".json", "");
        System.out.println("Loading an interactive ad for " + slot);
        InteractiveAd ad = new InteractiveAd(RuntimeEnvironment.getApplication(), "interactive-1", this);
        ad.loadAd("app-key", slot);
        // Draining after each load lets that load's callbacks print before the next load starts.
        Background.drain();
        System.out.println("Loading an interactive ad for no-such-slot");
        // No spec file matches this slot, and InteractiveAdTest expects this case to end in
        // onInteractiveLoadFail(1002, "no fill").
        new InteractiveAd(RuntimeEnvironment.getApplication(), "interactive-2", this).loadAd("app-key", "no-such-slot");
        Background.drain();

        // Only a loaded ad has a spec whose URL can be visited.
        if (ad.canLoad()) {
            System.out.println("The page of " + ad.spec.specUrl + " is visited, then closed");
            InteractiveWebListener page = new InteractiveWebListener(ad);
            // InteractiveAdTest expects a visit to call onInteractiveOpen and send a url_visit
            // event, and a close to call onInteractiveClose and send close_button.
            page.onVisit(ad.spec.specUrl, "ExampleBrowser/1.0");
            page.onClose(true);
        }
    }

    private String read(String name) throws Exception {
        // trim drops the file's trailing newline, so the HTML prints and loads without it.
        return Files.readString(new File(data, name).toPath()).trim();
    }

    /**
     * Each callback only prints its arguments, so the output shows the order in which the ads call
     * the app.
     */
    @Override
    public void onError(NetAdError error) {
        System.out.println("NetBannerAdListener.onError(" + error.code + ", " + error.message + ")");
    }

    @Override
    public void onAdLoaded(String placementId) {
        System.out.println("NetBannerAdListener.onAdLoaded(" + placementId + ")");
    }

    @Override
    public void adClicked() {
        System.out.println("NetBannerAdListener.adClicked()");
    }

    @Override
    public void onInteractiveLoaded(String placementId) {
        System.out.println("InteractiveAdListener.onInteractiveLoaded(" + placementId + ")");
    }

    @Override
    public void onInteractiveLoadFail(int code, String message) {
        System.out.println("InteractiveAdListener.onInteractiveLoadFail(" + code + ", " + message + ")");
    }

    @Override
    public void onInteractiveOpen(String placementId) {
        System.out.println("InteractiveAdListener.onInteractiveOpen(" + placementId + ")");
    }

    @Override
    public void onInteractiveClose(String placementId, boolean isCloseAd) {
        System.out.println("InteractiveAdListener.onInteractiveClose(" + placementId + ", " + isCloseAd + ")");
    }
}
