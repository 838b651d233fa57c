/*
 * An interaction callback that ignores both success and failure; BannerClickListener passes it to
 * ClickHandler.
 */
package app.ad.core;

public final class NoopCallback implements InteractionCallback {
    public NoopCallback() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(boolean b, String s) {
    }
}
