package app.ad.core;

/**
 * An ad kept in AdCache under its key.
 */
public final class CachedAd {
}
