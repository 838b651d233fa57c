package app.ad.core;

/**
 * The ad server's resource for a spec.
 */
public final class ResourceInfo {
    public String verifyUrl;
    public String targetLocal;
    public String verifyId;
}
