/*
 * A stand-in for the ad server and its tracking endpoints, not the real server: it serves the
 * files of a folder it is given, answers every other URL with an empty 200, and keeps and prints
 * every request line it gets.
 *
 *   GET /spec?slot=S           spec/S.json, or 204 when there is no such file
 *   GET /resource?spec_key=X   resource/X.json, or 204 when there is no such file
 *   anything else              200 with an empty body (events, click and error URLs)
 */
package app.ad.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdServerStub {
    public final File folder;
    /** Every request line, such as "GET /event?name=ad_click", in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    /** Starts serving the folder on 127.0.0.1, on a free port. */
    public AdServerStub(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        requests.add(line);
        System.out.println("[ad-server stand-in] " + line);
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        File file = null;
        if (path.equals("/spec")) {
            file = new File(folder, "spec/" + param(query, "slot") + ".json");
        } else if (path.equals("/resource")) {
            file = new File(folder, "resource/" + param(query, "spec_key") + ".json");
        }
        if (file != null && !file.isFile()) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        byte[] body = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
