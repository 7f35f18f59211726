package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server, which cannot be had: serves the calls of RefersService and
 * MoviesService from the refers and movies of api-data.json (or of the data handed in), the
 * refers' review pages, and one picture for every image URL. "{server}" in the data stands for
 * this server's address. Run from the project's root.
 */
public class ApiServer {

    public static final String DATA = "stubs/api/api-data.json";
    private static final String PICTURE = "stubs/api/picture.png";

    private final Gson gson = new Gson();
    private final List<JsonObject> refers = new ArrayList<>();
    private final Map<String, JsonObject> movies = new HashMap<>();
    private final HttpServer server;

    /**
     * Starts serving data, an object with "refers" and "movies" as in api-data.json, on the
     * loopback port given (0 for a free one).
     */
    public ApiServer(int port, JsonObject data) throws IOException {
        for (JsonElement refer : data.getAsJsonArray("refers")) {
            refers.add(refer.getAsJsonObject());
        }
        // Newest first.
        refers.sort(Comparator.comparingLong((JsonObject refer) -> refer.get("id").getAsLong()).reversed());
        for (JsonElement movie : data.getAsJsonArray("movies")) {
            movies.put(movie.getAsJsonObject().get("id").getAsString(), movie.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/refers", exchange -> sendJson(exchange, refers(query(exchange))));
        server.createContext("/api/v1/movies", exchange -> sendJson(exchange, movies.get(query(exchange).get("id"))));
        server.createContext("/reviews/", exchange -> send(exchange, 200, "text/html; charset=utf-8",
                review(exchange.getRequestURI().getPath().substring("/reviews/".length())).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/pics/", exchange -> send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(PICTURE))));
        server.start();
    }

    public static JsonObject data() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * more=0 (pull-down refresh): the newest num refers newer than start, to override the
     * client's list when start is 0 or when more than num are newer. more=1 (load more): the num
     * refers older than start.
     */
    private JsonObject refers(Map<String, String> query) {
        long start = Long.parseLong(query.get("start"));
        int num = Integer.parseInt(query.get("num"));
        boolean more = "1".equals(query.get("more"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject refer : refers) {
            long id = refer.get("id").getAsLong();
            if (refer.get("refer_type").getAsString().equals(query.get("type")) && (more ? id < start : id > start)) {
                found.add(refer);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("override", !more && (start == 0 || found.size() > num));
        result.add("refers", gson.toJsonTree(found.subList(0, Math.min(num, found.size()))));
        return result;
    }

    private String review(String id) {
        for (JsonObject refer : refers) {
            if (refer.get("id").getAsString().equals(id)) {
                return "<html><body><h2>" + refer.get("refer_title").getAsString() + "</h2><p>"
                        + refer.get("refer_content").getAsString() + "</p></body></html>";
            }
        }
        return "<html><body></body></html>";
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return query;
    }

    /** Sends json, or 404 when there is none. */
    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        String body = json == null ? "{}" : gson.toJson(json).replace("{server}", address());
        send(exchange, json == null ? 404 : 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves api-data.json on the port given (0, or none, for a free one) until stopped. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, data());
        System.out.println("API stand-in serving " + DATA + " at " + server.address());
    }
}
