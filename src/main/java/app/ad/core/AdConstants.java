/*
 * Holds one mutable, process-wide status integer that starts at -1.
 */
package app.ad.core;

public final class AdConstants {
    public static int status = -1;
}
