/*
 * Pairs a caller-supplied user agent with the system http.agent property, which is read once at
 * construction.
 */
package app.ad.core;

public final class UserAgent {
    public String systemUserAgent;
    public String customUserAgent;

    public UserAgent(String customUserAgent) {
        this.customUserAgent = customUserAgent;
        this.systemUserAgent = System.getProperty("http.agent");
    }
}
