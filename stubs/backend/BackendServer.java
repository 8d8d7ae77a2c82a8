// Stand-in for the app's backend servers (game API, ad, channel, union-id and time hosts, agreement pages): one in-process HTTP server on a loopback port.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Serves every host the app names (the system property yb.host points them here): decrypts each
 * request the way EncryptInterceptor encrypts it, routes it by path and answers the YBResult
 * envelope {"code","status","message","data"} with what a route returns. Routes work on one
 * {@link Store}, seeded from stubs/backend/seed.json.
 */
public final class BackendServer {

    /** Every area's routes. A new area writes a class with a static register(BackendServer) and adds it here. */
    private static final List<Consumer<BackendServer>> AREAS = Arrays.asList(
            CommonRoutes::register,
            AccountRoutes::register,
            CmGameRoutes::register,
            CmGameOpsRoutes::register,
            HomeRoutes::register,
            ShopRoutes::register,
            GameRoutes::register,
            CategoryRoutes::register,
            SearchRoutes::register,
            AdRoutes::register,
            MessageRoutes::register,
            CoinRoutes::register,
            CmGameRelatedRoutes::register);

    /** Answers a request; returns the envelope's data, or {@link #raw} for a body of another shape. */
    public interface Route {
        Object handle(BackendRequest request) throws Exception;
    }

    /** Thrown by a route: the envelope then carries this code and message and no data. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Failure> failNext = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Store store;

    private BackendServer(File seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        store = new Store(seed, url());
        for (Consumer<BackendServer> area : AREAS) {
            area.accept(this);
        }
    }

    /** Starts a server on a free loopback port, seeded from the given file. */
    public static BackendServer start(File seed) throws IOException {
        BackendServer server = new BackendServer(seed);
        server.http.start();
        return server;
    }

    /** Starts a server seeded from stubs/backend/seed.json under the project directory. */
    public static BackendServer start() throws IOException {
        return start(new File(System.getProperty("basedir", "."), "stubs/backend/seed.json"));
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:port", the value for the yb.host setting. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Registers a route for a path without its leading slash, e.g. "game/login/v2"; any method. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The next request to path is answered with this failure code and message instead of its route. */
    public void failNext(String path, int code, String message) {
        failNext.put(path, new Failure(code, message));
    }

    /** A reply body sent as it is, without the envelope (for the union-id, time and ad hosts); bytes go as an image. */
    public static Object raw(Object body) {
        return new Raw(body);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            BackendRequest request = new BackendRequest(exchange, store);
            String path = request.path();
            if (path.startsWith("img/")) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            if (path.startsWith("apk/") || path.startsWith("video/")) {
                GameRoutes.file(exchange, store, path);
                return;
            }
            String page = store.page(path);
            if (page != null) {
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object body;
            try {
                Failure failure = failNext.remove(path);
                if (failure != null) {
                    throw failure;
                }
                Object data = route.handle(request);
                if (data instanceof Raw && ((Raw) data).body instanceof byte[]) {
                    send(exchange, 200, "image/jpeg", (byte[]) ((Raw) data).body);
                    return;
                }
                body = data instanceof Raw ? ((Raw) data).body : envelope("200", 200, "success", data);
            } catch (Failure failure) {
                body = envelope(String.valueOf(failure.code), failure.code, failure.getMessage(), null);
            }
            if (request.token() != null) {
                exchange.getResponseHeaders().set("X-game-Token", request.token());
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject envelope(String code, int status, String message, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("status", status);
        envelope.addProperty("message", message);
        envelope.add("data", GSON.toJsonTree(data));
        return envelope;
    }

    /** A plain 96x96 image in one colour made from its name, so distinct icons look distinct. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
