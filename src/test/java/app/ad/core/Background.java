package app.ad.core;

import app.ad.stub.AdServerStub;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * For the tests and the example: the stand-in as the ad server, and waiting for AsyncRunner.
 */
public final class Background {

    /** Starts the stand-in on the folder and points AdManager's serverUrl at it. */
    public static AdServerStub serve(File folder) throws IOException {
        AdServerStub server = new AdServerStub(folder);
        AdManager.getInstance().serverUrl = server.url();
        return server;
    }

    /** Waits until AsyncRunner has run what it was given, and what those tasks gave it. */
    public static void drain() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncRunner.instance.submit(value -> done.countDown());
            done.await(10, TimeUnit.SECONDS);
        }
    }
}
