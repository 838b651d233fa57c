package com.net.api;

/**
 * An error handed to the app: a code and a message.
 */
public final class NetAdError {
    public final int code;
    public final String message;

    public NetAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
