// Stand-in for the app's API server, which can't be had here: the HTTP server on 127.0.0.1 (start, stop, uploads, the two reply forms).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An HTTP server on 127.0.0.1 that answers the app's requests from an in-memory {@link Store}
 * seeded from {@code stubs/server/data.json}, through the route table in {@link Routes}.
 * <p>
 * Start it with {@code ApiServer server = ApiServer.start(0);} (0 takes a free port), point the
 * app at it with {@code AppUrls.pointAt(server)}, and end it with {@code server.stop()}. Below
 * {@link #baseUrl()} it serves:
 * <ul>
 * <li>{@code /api/<Name>.json?action=...}: the main API (AppConfig.apiBaseUrl);</li>
 * <li>{@code /index/<Name>.ashx?action=search}: the search index (AppConfig.indexBaseUrl);</li>
 * <li>{@code /shop/<path>.json}: the one-buy shop API (AppConfig.yymgoApiUrl);</li>
 * <li>{@code /files/<name>}: uploads, each stored under its own URL (a GET returns its bytes);</li>
 * <li>{@code /img/<name>}: the images the data file names (a small PNG);</li>
 * <li>{@code /page/...}, {@code /shopweb/...}, {@code /web/...}: the web pages the app opens in its web
 * views (a small HTML page naming the page).</li>
 * </ul>
 * An unknown path or action answers {@code Success:false} (and {@code code:404}) with a Msg that
 * names it, so a gap shows. Requests are handled one at a time.
 */
public final class ApiServer {
    /** The data file, relative to the working directory (the project root under Maven). */
    public static final String DATA_FILE = "stubs/server/data.json";

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final String baseUrl;
    private final Store store;
    private final Routes routes;
    private final Map<String, Req.Upload> uploads = new ConcurrentHashMap<String, Req.Upload>();
    private int uploadCount;

    private ApiServer(HttpServer http, Path dataFile) throws IOException {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = Store.load(dataFile, baseUrl);
        this.routes = new Routes(store, baseUrl);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at the port, or at a free one when port is 0. */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, Paths.get(DATA_FILE));
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:port", without a trailing '/'. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The records the server answers from; a test may read or seed them. */
    public Store store() {
        return store;
    }

    /** The last code the send-code actions issued for a mobile number, or null. */
    public String issuedCode(String mobile) {
        return routes.issuedCode(mobile);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                Req.Upload u = uploads.get(path.substring("/files/".length()));
                if (u == null) {
                    send(ex, 404, "text/plain", ("No upload " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, u.contentType, u.bytes);
                }
                return;
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/page/") || path.startsWith("/shopweb/") || path.startsWith("/web/")) {
                String html = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String route = path.startsWith("/") ? path.substring(1) : path;
            Req req = new Req(ex.getRequestMethod(), route, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            keepUploads(req);
            Reply reply = routes.handle(req);
            JsonObject json = route.toLowerCase().startsWith("shop/") ? reply.toShopJson() : reply.toApiJson();
            if (reply.isUnknown()) {
                json.addProperty("Success", false);
                json.addProperty("Msg", reply.msg);
                json.addProperty("code", 404);
                json.addProperty("message", reply.msg);
                System.err.println("ApiServer: " + reply.msg + " (" + req + ")");
            }
            send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Stores every uploaded file under a URL of its own and hands the routes that URL as the
     * value of the file's part name (so "files" holds the URLs of the files sent as "files").
     */
    private void keepUploads(Req req) {
        for (Map.Entry<String, List<Req.Upload>> e : req.files().entrySet()) {
            for (Req.Upload u : e.getValue()) {
                String name = (++uploadCount) + "-" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(name, u);
                req.add(e.getKey(), baseUrl + "/files/" + name);
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
