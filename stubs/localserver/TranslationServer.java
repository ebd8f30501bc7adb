// Stand-in for the translation service that eu.pelleto.cosylib talks to (it cannot be had here):
// a small HTTP server on loopback. It registers users, keeps each one's symbol quota, charges a
// translation the length of its text, and credits purchases that it was told about. The
// "translation" is the text marked with the target language; no served package translates.
// Start it with: mvn -q -B -pl build/app exec:java -Dexec.mainClass=localserver.TranslationServer
// and point the app at it with -Dcosylib.base_url=http://127.0.0.1:18089/
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TranslationServer {
    public static final int ERROR_UNKNOWN_USER = 401;
    public static final int ERROR_QUOTA_EXHAUSTED = 402;
    public static final int ERROR_UNKNOWN_PURCHASE = 404;

    private final Gson gson = new Gson();
    private final Map<String, int[]> quotas = new ConcurrentHashMap<>();   // user: current, full
    private final Map<String, Integer> purchases = new ConcurrentHashMap<>(); // token: symbols
    private final int initialQuota;
    private final HttpServer server;

    public TranslationServer(int port, int initialQuota) throws IOException {
        this.initialQuota = initialQuota;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A purchase that the store reported: its token, worth this many symbols. */
    public void knowPurchase(String purchaseToken, int symbols) {
        purchases.put(purchaseToken, symbols);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String user = exchange.getRequestHeaders().getFirst("X-User-Id");
        try {
            if (path.equals("/user/register")) {
                String id = UUID.randomUUID().toString();
                quotas.put(id, new int[]{initialQuota, initialQuota});
                JsonObject answer = new JsonObject();
                answer.addProperty("user_id", id);
                reply(exchange, 200, answer);
                return;
            }
            int[] quota = user == null ? null : quotas.get(user);
            if (quota == null) {
                error(exchange, ERROR_UNKNOWN_USER, "Unknown user");
                return;
            }
            JsonObject body = path.equals("/user/info") ? null
                    : gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            switch (path) {
                case "/user/info":
                    reply(exchange, 200, power(quota));
                    break;
                case "/translate": {
                    JsonObject translate = body.getAsJsonObject("translate");
                    String text = translate.get("text").getAsString();
                    synchronized (quota) {
                        if (quota[0] < text.length()) {
                            error(exchange, ERROR_QUOTA_EXHAUSTED, "Not enough symbols to translate");
                            return;
                        }
                        quota[0] -= text.length();
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("text", "[" + translate.get("to").getAsString().toUpperCase() + "] " + text);
                    answer.add("translate_power", power(quota));
                    reply(exchange, 200, answer);
                    break;
                }
                case "/purchase/consume": {
                    Integer symbols = purchases.remove(body.get("purchase_token").getAsString());
                    if (symbols == null) {
                        error(exchange, ERROR_UNKNOWN_PURCHASE, "Unknown purchase");
                        return;
                    }
                    synchronized (quota) {
                        quota[0] += symbols;
                        quota[1] += symbols;
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("translate_power", power(quota));
                    reply(exchange, 200, answer);
                    break;
                }
                default:
                    error(exchange, 400, "Unknown call " + path);
            }
        } catch (RuntimeException e) {
            error(exchange, 400, "Bad request: " + e.getMessage());
        }
    }

    private JsonObject power(int[] quota) {
        JsonObject power = new JsonObject();
        power.addProperty("current_score", quota[0]);
        power.addProperty("main_score", quota[0]);
        power.addProperty("extra_score", 0);
        power.addProperty("extra_timeout", 0);
        power.addProperty("full_score", quota[1]);
        return power;
    }

    private void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error_message", message);
        error.addProperty("error_code", code);
        reply(exchange, code, error);
    }

    private void reply(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new TranslationServer(port, 1000);
        System.out.println("Translation stand-in on http://127.0.0.1:" + port + "/");
    }
}
