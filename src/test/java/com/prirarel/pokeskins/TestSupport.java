/*
 * Starts a local HTTP server with a fixed status and body, points AppController.URLJSONARRAY at
 * it, and runs Robolectric's main looper until a condition holds; call serve before the app reads
 * that field.
 */
package com.prirarel.pokeskins;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

/** A list server on 127.0.0.1 and a main-looper wait, shared by the tests and Start. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Serves body with the given status at /data.json.txt; returns the server, already started. */
    public static HttpServer serve(int status, String body) throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data.json.txt", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, so bodies with non-ASCII text are sent whole.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Uses the port actually bound, not the 0 that was asked for.
        AppController.URLJSONARRAY = "http://127.0.0.1:" + server.getAddress().getPort() + "/data.json.txt";
        return server;
    }

    /** Runs the main looper, moving its clock on, until done holds or 10 s of real time pass. */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline)
                return false;
            // Moves looper time on 50 ms so posted and delayed tasks run; the real sleep lets
            // background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return true;
    }
}
