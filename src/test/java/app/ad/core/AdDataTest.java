/*
 * Checks AdData's trip through a Parcel and two keyed lookups. The first test fills most AdData
 * fields, writes them to a Parcel, rewinds it, and reads a copy through CREATOR, expecting every
 * set field back. The second test checks that AdCache.getAd finds a stored ad by key, gives null
 * for an empty or null key, and gives null again after removeAd. It also checks that
 * CounterStore.getValue gives 0 for a missing key or a non-Long value.
 */
package app.ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    private static AdData.AdItem item(int index, String url) {
        AdData.AdItem item = new AdData.AdItem();
        item.index = index;
        // A mutable list holding the one URL. The assertion later compares it with List.of through
        // equals, which holds across list types.
        item.urls = new ArrayList<>(List.of(url));
        return item;
    }

    @Test
    public void adDataComesBackFromParcel() {
        AdData data = new AdData();
        data.tags = new ArrayList<>(List.of("a", "b"));
        data.title = "Title";
        data.size = new AdData.AdSize();
        data.size.width = 320;
        data.size.height = 50;
        data.size.url = "https://cdn.example/i.png";
        data.banner = new BannerMeta();
        data.banner.html = "<b>ad</b>";
        data.media = new MediaInfo();
        data.versionName = "1.2";
        data.hosts = new ArrayList<>(List.of("h1"));
        data.errorUrls = new ArrayList<>(List.of("https://t.example/e"));
        data.items = new ArrayList<>(List.of(item(0, "u0"), item(1, "u1")));
        data.shownUrls = new ArrayList<>(List.of("s"));
        data.interactive = true;

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // setDataPosition(0) rewinds the parcel. Without it, reading would start after the written
        // data.
        parcel.setDataPosition(0);
        AdData back = AdData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(data.tags, back.tags);
        // labels, template and playInfo were never set, so the test expects null back, not empty
        // values.
        assertNull(back.labels);
        assertEquals("Title", back.title);
        assertEquals(320, back.size.width);
        assertEquals(50, back.size.height);
        assertEquals(data.size.url, back.size.url);
        assertEquals("<b>ad</b>", back.banner.html);
        assertNull(back.template);
        assertNotNull(back.media);
        assertNull(back.playInfo);
        assertEquals("1.2", back.versionName);
        assertEquals(data.hosts, back.hosts);
        assertEquals(data.errorUrls, back.errorUrls);
        assertEquals(2, back.items.size());
        assertEquals(1, back.items.get(1).index);
        assertEquals(List.of("u1"), back.items.get(1).urls);
        assertEquals(data.shownUrls, back.shownUrls);
        assertTrue(back.interactive);
    }

    @Test
    public void lookupsByKey() {
        // getInstance returns shared state, so the test removes "k" again at the end.
        AdCache cache = AdCache.getInstance();
        CachedAd ad = new CachedAd();
        cache.adMap.put("k", ad);
        assertSame(ad, cache.getAd("k"));
        assertNull(cache.getAd(""));
        assertNull(cache.getAd(null));
        cache.removeAd("k");
        assertNull(cache.getAd("k"));

        CounterStore store = CounterStore.instance;
        store.values.put("count", 7L);
        store.values.put("text", "seven");
        assertEquals(7L, store.getValue("count"));
        assertEquals(0L, store.getValue("missing"));
        // A String stored under a key gives 0, like a missing key, not an error.
        assertEquals(0L, store.getValue("text"));
    }
}
