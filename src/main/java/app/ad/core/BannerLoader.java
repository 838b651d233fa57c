package app.ad.core;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * Shows banner items in their containers. A container shows its entry's item once it is both
 * attached and has an entry with an item, whichever of attach and schedule comes first: a WebView
 * loads the item's HTML, with the client that viewListener gives for the item.
 */
public final class BannerLoader<T extends BannerAdItem> {
    /** Identity hash of a container → identity hash of the ViewListener bound to it. */
    public static SparseIntArray listenerIds = new SparseIntArray();

    public final Context context;
    public final HashMap<ViewGroup, Entry<T>> entries = new HashMap<>();
    /** Attached containers, each with the context that its view is made in. */
    public final HashMap<ViewGroup, Context> attached = new HashMap<>();
    public long sequence;
    public ViewListener<T> viewListener;

    public BannerLoader(Context context) {
        this.context = context;
    }

    public final void attach(Context context, ViewGroup container) {
        attached.put(container, context);
        show(container);
    }

    /** Shows every entry whose container is attached. */
    public final void schedule() {
        for (ViewGroup container : entries.keySet()) {
            show(container);
        }
    }

    /** Drops the entries bound before the given sequence. */
    public final void prune(long sequence) {
        entries.values().removeIf(entry -> entry.sequence < sequence);
    }

    private void show(ViewGroup container) {
        Entry<T> entry = entries.get(container);
        Context viewContext = attached.get(container);
        if (entry == null || entry.item == null || viewContext == null) return;
        WebView view = new WebView(viewContext);
        view.setWebViewClient(viewListener.getClickListener(entry.item));
        view.loadDataWithBaseURL(null, entry.item.meta.html, "text/html", "utf-8", null);
        container.removeAllViews();
        container.addView(view);
    }

    /** A container's item, and the sequence at which it was bound. */
    public static final class Entry<T> {
        public T item;
        public long sequence;
    }

    public interface ViewListener<T> {
        /** The client of the WebView that shows the item. */
        AdClickListener getClickListener(T item);
    }
}
