package app.ad.core;

public final class BannerAdItem {
    public BannerMeta meta;
    public String errorUrl;    // hit with the message of an error
    public String reportUrl;   // hit on a click
    public String requestKey;
    public boolean destroyed;
}
