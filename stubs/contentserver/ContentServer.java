/*
 * Stand-in for the app's own content server (the host in config/ApiUrls.baseUrl), which cannot be
 * reached here. It answers the POST endpoints of ApiUrls that api/ServerApi calls (answers wrapped
 * as {"record": {...}}) and the REST paths under /api/v1/ of the Retrofit interfaces in api/, from
 * the data in content.json: paging by the offset/page and size sent, filtering by id, search by
 * keyword, and it serves placeholder PNG images and generated media bytes (Content-Length, Range).
 * Image and media URLs in the data are written "{base}/..." and answered with this server's address
 * as the request reached it.
 *
 * In-process: ContentServer.start(0) (a free port of 127.0.0.1), getBaseUrl(), stop().
 * Command line: the port as the only argument (see README). The data file is the system property
 * contentserver.data, else stubs/contentserver/content.json of the working dir.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers HTTP requests from JSON data on one root context, whose handler splits them three ways:
 * "/media/" paths get generated bytes, honouring a single Range; "/images/" paths get placeholder
 * PNGs; and any other path is tried against the route patterns in the order they were registered.
 * The first pattern that matches puts its integer path segments into Request.ids, and its handler
 * answers with JSON, where a null answer becomes 204 and NotFound becomes 404. Before sending,
 * "{base}" and "{host}" in the JSON are replaced using the request's Host header. Registered
 * devices live in a map guarded by its own lock, and `start` must be called before `getBaseUrl` or
 * `stop`.
 */
public class ContentServer {

    /** An id that names nothing, for endpoints that answer one object: 404. */
    static final class NotFound extends Exception {
        NotFound(String message) {
            super(message);
        }
    }

    interface Handler {
        JsonElement answer(Request request) throws Exception;
    }

    /** One request: its path, its parameters (query and form body), the ids in its path and the caller's IP. */
    static final class Request {
        final String path;
        final Map<String, String> params;
        final List<Integer> ids = new ArrayList<>();
        final String remoteIp;

        Request(String path, Map<String, String> params, String remoteIp) {
            this.path = path;
            this.params = params;
            this.remoteIp = remoteIp;
        }

        /** The first of the names that was sent, as an int, else the default. */
        int intParam(int fallback, String... names) {
            for (String name : names) {
                String v = params.get(name);
                if (v != null && !v.isEmpty()) {
                    try {
                        return Integer.parseInt(v.trim());
                    } catch (NumberFormatException e) {
                        return fallback;
                    }
                }
            }
            return fallback;
        }

        String param(String... names) {
            for (String name : names) {
                if (params.containsKey(name)) {
                    return params.get(name);
                }
            }
            return null;
        }

        int id(int index) {
            return ids.get(index);
        }
    }

    private final HttpServer server;
    private final ContentData data;
    private final Map<Pattern, Handler> routes = new LinkedHashMap<>();
    /** What the app posted to logs, patch records and play records, newest last. */
    final List<String> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextDeviceId = new AtomicInteger(1);
    private final Map<String, JsonObject> devices = new HashMap<>();

    private ContentServer(HttpServer server, ContentData data) {
        this.server = server;
        this.data = data;
        new ContentRoutes(this, data).register();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static ContentServer start(int port) {
        try {
            ContentData data = new ContentData(ContentData.locate());
            InetSocketAddress address = port == 0
                    ? new InetSocketAddress("127.0.0.1", 0) : new InetSocketAddress(port);
            ContentServer contentServer = new ContentServer(HttpServer.create(address, 0), data);
            contentServer.server.start();
            return contentServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What was posted to the logs, patch and play record endpoints: "path {form fields}", in order. */
    public List<String> getReceived() {
        return received;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ContentServer contentServer = start(port);
        System.out.println("content server on port " + contentServer.getPort()
                + ", data " + ContentData.locate().getAbsolutePath());
    }

    /** A route: "/api/v1/albums/{id}/videos"; each {id} takes one integer path segment. */
    void route(String path, Handler handler) {
        routes.put(Pattern.compile(Pattern.quote(path).replace("{id}", "\\E(-?\\d+)\\Q") + "/?"), handler);
    }

    JsonObject registerDevice(String uuid, String ip) {
        synchronized (devices) {
            JsonObject device = devices.get(uuid);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("id", nextDeviceId.getAndIncrement());
                device.addProperty("uuid", uuid);
                devices.put(uuid, device);
            }
            device.addProperty("ip", ip);
            return device.deepCopy();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                serveMedia(exchange, path.substring("/media/".length()));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = readBody(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            if (path.startsWith("/images/")) {
                serveImage(exchange, path.substring("/images/".length()), params);
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : getBaseUrl();
            String remoteIp = exchange.getRemoteAddress().getAddress().getHostAddress();
            for (Map.Entry<Pattern, Handler> route : routes.entrySet()) {
                Matcher m = route.getKey().matcher(path);
                if (m.matches()) {
                    Request request = new Request(path, params, remoteIp);
                    for (int i = 1; i <= m.groupCount(); i++) {
                        request.ids.add(Integer.parseInt(m.group(i)));
                    }
                    JsonElement answer;
                    try {
                        answer = route.getValue().answer(request);
                    } catch (NotFound e) {
                        sendError(exchange, 404, e.getMessage());
                        return;
                    }
                    if (answer == null) {
                        send(exchange, 204, null, new byte[0]);
                    } else {
                        String json = answer.toString().replace(ContentData.BASE, base)
                                .replace(ContentData.HOST, base.replaceFirst("^https?://", "").replaceFirst(":\\d+$", ""));
                        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
            }
            sendError(exchange, 404, "no such endpoint: " + path);
        } catch (IOException e) {
            // the client went away (Downloader reads only the Content-Length of its first GET)
        } catch (Exception e) {
            e.printStackTrace();
            sendError(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        send(exchange, status, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Solid PNG named by the path; ?w=&h= (the image schema's) give its size, else 16x16. */
    private void serveImage(HttpExchange exchange, String name, Map<String, String> params) throws IOException {
        int w = Math.max(1, Math.min(1024, parseIntOr(params.get("w"), 16)));
        int h = Math.max(1, Math.min(1024, parseIntOr(params.get("h"), 16)));
        send(exchange, 200, "image/png", PlaceholderMedia.png(w, h, PlaceholderMedia.colourOf(name)));
    }

    /** Media bytes for a name the data refers to; GET or HEAD, with a single "bytes=" Range. */
    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        try {
            if (!data.mediaNames.contains(name)) {
                sendError(exchange, 404, "no such media: " + name);
                return;
            }
            byte[] bytes = PlaceholderMedia.mediaBytes(name);
            int length = bytes.length;
            String type = name.endsWith(".mp3") ? "audio/mpeg"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "video/mp4";
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = length - 1;
            int status = 200;
            if (range != null) {
                Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
                if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    send(exchange, 416, null, new byte[0]);
                    return;
                }
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, length - Integer.parseInt(m.group(2)));
                } else {
                    start = Integer.parseInt(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        end = Math.min(end, Integer.parseInt(m.group(2)));
                    }
                }
                if (start >= length || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    send(exchange, 416, null, new byte[0]);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            byte[] part = new byte[end - start + 1];
            System.arraycopy(bytes, start, part, 0, part.length);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            send(exchange, status, type, part);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    private static int parseIntOr(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static JsonObject record(JsonElement record) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("record", record);
        return wrapper;
    }

    static JsonObject record(String field, JsonArray items) {
        JsonObject inner = new JsonObject();
        inner.add(field, items);
        return record(inner);
    }
}
