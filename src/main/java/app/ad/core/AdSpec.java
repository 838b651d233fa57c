package app.ad.core;

/**
 * The ad server's spec for a slot.
 */
public final class AdSpec {
    public String specKey;
    public String specUrl;
    public String expectedIp;
    public String clickKeywords;   // comma-separated
    public String gameName;
}
