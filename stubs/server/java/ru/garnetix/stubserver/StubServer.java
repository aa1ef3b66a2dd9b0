/*
 * Stand-in for the app's booking backend: a small in-memory HTTP server written from the app's
 * callers (Retrofit interfaces, request maps and response classes), for local runs and tests.
 * It is not the real service. Loopback only.
 */
package ru.garnetix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static ru.garnetix.stubserver.Store.m;

/** HTTP server, request parsing, routing and the {error, data} envelope. */
public final class StubServer {

    private static final Set<String> AREAS = Set.of("api", "auth", "legacy", "chat");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Router router = new Router();
    final Store store;
    private final Web web;

    private StubServer(HttpServer http) {
        this.http = http;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        this.web = new Web(store);
        new AuthApi(store).register(router);
        new CatalogApi(store).register(router);
        new BookingApi(store).register(router);
        new ChatApi(store).register(router);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer s = new StubServer(h);
            h.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return store.base; }

    /** The complaints the app has sent, each as its request parameters. */
    public List<Map<String, String>> complaints() {
        synchronized (store) { return new ArrayList<>(store.complaints); }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
            int slash = path.indexOf('/');
            String first = slash < 0 ? path : path.substring(0, slash);
            if (AREAS.contains(first)) {
                Req r = Req.parse(ex, first, slash < 0 ? "" : path.substring(slash + 1));
                api(ex, r);
            } else {
                Web.Page p;
                synchronized (store) {
                    p = web.page(Req.parse(ex, "", path));
                }
                send(ex, p.status, p.type, p.body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(envelope(new ApiEx("SERVER_ERROR", String.valueOf(t), 500))));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Req r) throws Exception {
        H h = router.find(r);
        Object body;
        int status = 200;
        if (h == null) {
            ApiEx e = new ApiEx("NOT_FOUND", "Unknown method " + r.area + "/" + r.path, 404);
            body = envelope(e);
            status = 404;
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = h.handle(r);
                }
                body = m("error", okError(), "data", data);
            } catch (ApiEx e) {
                body = envelope(e);
                status = e.http;
            }
        }
        send(ex, status, "application/json; charset=utf-8", json(body));
    }

    static Map<String, Object> okError() {
        return m("errno", 0, "code", "0", "message", "", "is_error", false);
    }

    static Map<String, Object> envelope(ApiEx e) {
        return m("error", m("errno", 1, "code", e.code, "message", e.getMessage(), "is_error", true), "data", e.data);
    }

    static byte[] json(Object o) {
        return Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---------------------------------------------------------------- routing

    /** A handler returns the "data" part of the envelope. */
    interface H {
        Object handle(Req r) throws Exception;
    }

    /** An API error; http is the status (200 for errors the app reads from the body). */
    static final class ApiEx extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final int http;
        Object data;

        ApiEx(String code, String message) { this(code, message, 200); }

        ApiEx(String code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }

        ApiEx data(Object d) { this.data = d; return this; }
    }

    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        /** Registers a path for an area; {x} segments match anything and land in Req.seg. */
        void on(String area, String path, H h) {
            routes.add(new Object[]{area, path.split("/"), h});
        }

        /** The request's own area first, then any other API area (lenient about base URLs). */
        H find(Req r) {
            String[] segs = r.path.isEmpty() ? new String[]{""} : r.path.split("/");
            for (int pass = 0; pass < 2; pass++) {
                for (Object[] route : routes) {
                    if ((pass == 0) != route[0].equals(r.area)) continue;
                    String[] pat = (String[]) route[1];
                    if (pat.length != segs.length) continue;
                    List<String> vars = new ArrayList<>();
                    boolean ok = true;
                    for (int i = 0; i < pat.length && ok; i++) {
                        if (pat[i].startsWith("{")) vars.add(segs[i]);
                        else ok = pat[i].equals(segs[i]);
                    }
                    if (ok) {
                        r.seg = vars;
                        return (H) route[2];
                    }
                }
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- requests

    /** Query, form and multipart values merged into one ordered list; later keys win in p. */
    static final class Req {
        private static final Pattern INDEXED = Pattern.compile("^(.+?)\\[(\\d*)\\]$");
        final String method, area, path;
        final List<String[]> kv = new ArrayList<>();
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Object[]> files = new ArrayList<>(); // {name, filename, bytes}
        String auth;
        List<String> seg = new ArrayList<>();

        private Req(String method, String area, String path) {
            this.method = method;
            this.area = area;
            this.path = path;
        }

        static Req parse(HttpExchange ex, String area, String path) throws IOException {
            Req r = new Req(ex.getRequestMethod(), area, path);
            r.form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("multipart/")) r.multipart(body, type);
            else if (body.length > 0 && !type.contains("json")) r.form(new String(body, StandardCharsets.UTF_8));
            r.auth = ex.getRequestHeaders().getFirst("Authorization");
            return r;
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private void put(String k, String v) {
            kv.add(new String[]{k, v});
            p.put(k, v);
        }

        private void multipart(byte[] body, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!bm.find()) return;
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                String name = nm.find() ? nm.group(1) : "file";
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (fm.find()) files.add(new Object[]{name, fm.group(1), bytes});
                else put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String s(String k, String def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        /** First of the keys holding a number; 0 when none does. */
        long l(String... keys) {
            for (String k : keys) {
                try {
                    long v = (long) Double.parseDouble(s(k).trim());
                    if (v != 0) return v;
                } catch (NumberFormatException ignored) {
                    // try the next key
                }
            }
            return 0;
        }

        int i(String... keys) { return (int) l(keys); }

        /** Values of name, name[] and name[n], in request order. */
        List<String> arr(String... names) {
            List<String> out = new ArrayList<>();
            for (String[] e : kv) {
                Matcher mm = INDEXED.matcher(e[0]);
                String base = mm.matches() ? mm.group(1) : e[0];
                for (String n : names) if (base.equals(n) && !e[1].isEmpty()) out.add(e[1]);
            }
            return out;
        }

        List<Integer> ints(String... names) {
            List<Integer> out = new ArrayList<>();
            for (String v : arr(names)) {
                try {
                    out.add((int) Double.parseDouble(v));
                } catch (NumberFormatException ignored) {
                    // skip non-numbers
                }
            }
            return out;
        }

        /** The user token: token / user_token field, else the Authorization header. */
        String token() {
            String t = s("token", s("user_token", ""));
            if (t.isEmpty() && auth != null) t = auth.replaceFirst("(?i)^(Bearer|Token)\\s+", "").trim();
            return t;
        }
    }
}
