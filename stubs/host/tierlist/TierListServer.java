// Stands in for the tier-list web API that TierApiService calls (serves a local JSON file).
package host.tierlist;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public final class TierListServer {
    private final HttpServer server;
    private final Path dataFile;
    private final PrintStream log;

    private TierListServer(HttpServer server, Path dataFile, PrintStream log) {
        this.server = server;
        this.dataFile = dataFile;
        this.log = log;
    }

    public static TierListServer start(Path dataFile, int port, PrintStream log) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        TierListServer tierList = new TierListServer(http, dataFile, log);
        http.createContext("/", tierList::handle);
        http.start();
        return tierList;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/?limit=5000";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 500;
        boolean gzip = false;
        try (exchange) {
            byte[] body;
            try {
                body = render(exchange.getRequestURI().getRawQuery());
            } catch (IOException | RuntimeException e) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            String etag = "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                status = 304;
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
            gzip = accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip");
            if (gzip) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
                    out.write(body);
                }
                body = packed.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            status = 200;
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            log.println("tierlist: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " -> " + status + (gzip ? " gzip" : ""));
        }
    }

    // Reads the data file anew; "limit=N" keeps only the first N players.
    private byte[] render(String query) throws IOException {
        String json = Files.readString(dataFile, StandardCharsets.UTF_8);
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (!param.startsWith("limit=")) continue;
            int limit = Math.max(0, Integer.parseInt(param.substring(6)));
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonArray players = root.getAsJsonArray("players");
            while (players != null && players.size() > limit) players.remove(players.size() - 1);
            json = root.toString();
        }
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
