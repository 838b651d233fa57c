package app.ad.core;

/**
 * Settings of an interactive ad.
 */
public final class Settings {
}
