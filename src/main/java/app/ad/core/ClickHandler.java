package app.ad.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ClickHandler {

    /**
     * Opens the URL in whatever app views it. The second and fourth arguments are not used.
     */
    public static void handle(Context context, Object source, String url, Object extra,
                              InteractionCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFail(false, e.getMessage());
            return;
        }
        callback.onSuccess();
    }
}
