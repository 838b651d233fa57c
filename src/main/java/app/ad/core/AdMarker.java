/*
 * An empty marker interface that declares no methods.
 */
package app.ad.core;

public interface AdMarker {
}
