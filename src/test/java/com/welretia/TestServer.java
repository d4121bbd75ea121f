package com.welretia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The tests' own server on 127.0.0.1, at the port of the welretia.api.route property that the pom
 * sets. It records each request and answers with the reply set for the last part of its route that
 * names the kind ("parameters", "switch", "match", "datalog", "session"); a null reply is a 500.
 */
public final class TestServer {
    /**
     * The server thread adds while tests read, hence copy-on-write. reset empties it.
     */
    public static final List<String[]> requests = new CopyOnWriteArrayList<>();
    private static final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Marks a failed or unset route; it is compared by identity when answering.
     */
    private static final String FAIL = "";
    private static HttpServer server;

    /** Starts the server once, and sets the replies back: the analytics routes answer code 0. */
    public static synchronized void reset() throws Exception {
        if (server == null) {
            // This is the same property WelretiaHttp reads, so the client reaches this server.
            int port = URI.create(System.getProperty("welretia.api.route")).getPort();
            // Bound once per JVM; later resets only clear the recorded state.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                requests.add(new String[] {path, body.toString(StandardCharsets.UTF_8)});
                String reply = FAIL;
                for (Map.Entry<String, String> entry : replies.entrySet()) {
                    // This is a contains match on "/kind". A path should name only one kind, since
                    // map order picks among several.
                    if (path.contains("/" + entry.getKey())) {
                        reply = entry.getValue();
                    }
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                // A length of -1 tells HttpServer no body follows; 0 would mean a chunked body.
                exchange.sendResponseHeaders(reply == FAIL ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        // Replies are cleared too. Each test sets its parameters and switch replies, or those
        // routes answer 500.
        requests.clear();
        replies.clear();
        String ok = "{\"code\":0,\"message\":\"success\"}";
        reply("match/", ok);
        reply("datalog/", ok);
        reply("session/", ok);
    }

    /** Sets the reply for a kind of route; null makes it fail. */
    public static void reply(String kind, String reply) {
        replies.put(kind, reply == null ? FAIL : reply);
    }

    /** The bodies of the requests whose route contains the text. */
    public static List<String> bodies(String route) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String[] request : requests) {
            if (request[0].contains(route)) {
                found.add(request[1]);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds (for at most five seconds). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with 20 ms sleeps is about five seconds.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
