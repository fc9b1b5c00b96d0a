/*
 * JUnit rule that, around each test, empties the shared chips list, sets ANDROID_ID to DEVICE_ID
 * and serves HTTP on SERVER_URL's port. Each request is recorded as its method, URI and any body,
 * in a CopyOnWriteArrayList because server threads add to it while the test reads it. The /chips
 * path answers with CHIPS and every other path with a success JSON, both under the current status.
 * after stops the server, and the fixed port means only one such rule can run at a time.
 */
package com.brirorex.freechips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A chips server at BuildConfig.SERVER_URL for one test: records each request, answers as set. */
public class TestServer extends ExternalResource {
    static final String DEVICE_ID = "device-1";
    static final String CHIPS = "{\"data\":["
            + "{\"id\":7,\"title\":\"5M Chips\",\"link\":\"https://chips.example/7\","
            + "\"created_at\":\"2026-12-01\",\"claim_count\":\"5\",\"is_claim\":0},"
            + "{\"id\":8,\"title\":\"Daily 2M\",\"link\":\"https://chips.example/8\","
            + "\"created_at\":\"2026-12-02\",\"claim_count\":\"9\",\"is_claim\":1}]}";

    /** "GET /chips?device_id=..." or "POST /claim chip_id=..&device_id=..". */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because a test changes it while the server thread reads it for each reply.
     */
    volatile int status = 200;
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        // The list is static and outlives each test, so each test starts with it emptied here.
        MainActivity.chips.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        // A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("localhost",
                URI.create(BuildConfig.SERVER_URL).getPort()), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + (body.isEmpty() ? "" : " " + body));
            byte[] reply = (exchange.getRequestURI().getPath().equals("/chips") ? CHIPS
                    : "{\"status\":\"success\"}").getBytes(StandardCharsets.UTF_8);
            // The status applies to both kinds of reply, so a 500 still carries the chips body,
            // and ChipsWebService reports it as an error that includes this body.
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until done holds, the way replies from other threads reach the app. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Fails with "timed out" after 5 seconds. Each round sleeps 20 ms and then runs every
        // queued main-looper task, which is how callbacks posted from other threads get handled.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
