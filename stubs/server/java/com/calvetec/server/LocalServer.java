package com.calvetec.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The local stand-in for the app's two servers (its own catalogue and checkout API and the
 * analytics sink), which cannot be reached from here. It answers every endpoint the app calls
 * with real work on in-memory state seeded from stubs/server/seed.json. Codes a user must type
 * (OTP, captcha) are made per request and printed to standard output.
 *
 * Run alone: see the README. Tests start it in-process with {@link #start(int)}.
 */
public final class LocalServer {

    private final HttpServer server;
    private final Shop shop;

    private LocalServer(HttpServer server, Shop shop) {
        this.server = server;
        this.shop = shop;
    }

    /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
    public static LocalServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String seedPath = System.getProperty("bazaar.seed", "stubs/server/seed.json");
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8).replace("{img}", base + "/images").replace("{base}", base);
        LocalServer local = new LocalServer(server, new Shop(JsonParser.parseString(seed).getAsJsonObject(), base));
        server.createContext("/", new Router(local.shop));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return local;
    }

    public String apiUrl() {
        return shop.base + "/v1/";
    }

    public String miraUrl() {
        return shop.base + "/mira/";
    }

    /** The state the requests have built, for a caller that looks at what arrived. */
    public Shop shop() {
        return shop;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LocalServer local = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API     " + local.apiUrl());
        System.out.println("Mira    " + local.miraUrl());
    }

    /** Parses each request and hands it to the shop. */
    static final class Router implements com.sun.net.httpserver.HttpHandler {
        private final Shop shop;
        private final Gson gson = new Gson();

        Router(Shop shop) {
            this.shop = shop;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getRawPath();
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                byte[] body = exchange.getRequestBody().readAllBytes();
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    query.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                    body = new byte[0];
                }
                JsonElement json = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                Shop.Reply reply = shop.handle(exchange.getRequestMethod(), path, query, json);
                byte[] out = reply.bytes != null ? reply.bytes : gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                if (reply.location != null) {
                    exchange.getResponseHeaders().set("Location", reply.location);
                }
                exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        }

        static Map<String, String> parseQuery(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                map.put(key, value);
            }
            return map;
        }
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }

    static JsonObject object(Object... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            String key = (String) keyValues[i];
            if (value instanceof JsonElement) {
                object.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else if (value != null) {
                object.addProperty(key, value.toString());
            }
        }
        return object;
    }
}
