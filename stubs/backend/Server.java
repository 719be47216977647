// Stand-in for the app's backend: an HTTPS server on 127.0.0.1:443 answering the app's TaxiProApi, proxy,
// gateway and image calls from in-memory state. Run as its own process: java backend.Server (as root). A small
// HTTP/1.1 reader of its own, because the app's proxy queries hold a raw '|' that java.net.URI refuses.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {
    static final String PROXY_HOST = "https://proxy.taxi-api.example";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Path DATA = Path.of(System.getProperty("backend.data", "stubs/backend-data"));
    /** Milliseconds between a booking's lifecycle steps. */
    static final long STEP = Long.getLong("backend.stepMillis", 10000);
    /** A backend slow to start: requests that arrive sooner after the start are answered only this many milliseconds after it. */
    static final long SLOW_START = Long.getLong("backend.slowStartMillis", 0);
    /** A slow payment step: replies to AppConfirmOffer are held this many milliseconds. */
    static final long SLOW_CONFIRM = Long.getLong("backend.slowConfirmMillis", 0);
    static final long STARTED = System.currentTimeMillis();

    /** TaxiProApi methods callable without a token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("GetAppPreferences", "GetCabXOperatorCoverage",
            "Login", "Register", "ValidateEmailAddress", "ValidateTelephone", "SendValidationCode",
            "ConfirmValidationCode", "ConfirmValidationCodeForEmail", "SendPasswordEmail"));

    /** One request: the method name, its JSON body or query, and the caller. */
    static class Req {
        String method;
        JsonObject body = new JsonObject();
        Map<String, String> query = new HashMap<>();
        byte[] raw;
        String token;
        Store.User user;

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        double dbl(String key, double fallback) {
            String s = str(key);
            try {
                return s == null ? fallback : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        long lng(String key, long fallback) {
            return (long) dbl(key, fallback);
        }

        JsonObject obj(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }
    }

    /** A reply that is sent as it is: status, content type and bytes. */
    record Raw(int status, String type, byte[] bytes) {
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> info(String status, String code, String details, String url) {
        return m("Status", status, "Messages", code == null ? List.of() : List.of(m("Code", code, "Details", details, "Url", url)));
    }

    static Map<String, Object> ok(Object content) {
        return m("Content", content, "Info", info("SUCCESS", null, null, null));
    }

    static Map<String, Object> fail(String status, String code, String details) {
        return m("Info", info(status, code, details, ""));
    }

    public static void main(String[] args) throws Exception {
        char[] pass = System.getProperty("backend.storepass", "backend-pass").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/backend.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = Integer.getInteger("backend.port", 443);
        SSLServerSocket server;
        try {
            server = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(port, 64, InetAddress.getByName("127.0.0.1"));
        } catch (BindException e) {
            System.err.println("[backend] 127.0.0.1:" + port + " is already taken (or needs root): " + e.getMessage());
            System.exit(1);
            return;
        }
        System.out.println("[backend] listening on https://127.0.0.1:" + port + " (step " + STEP + " ms, data " + DATA.toAbsolutePath() + ")");
        ExecutorService pool = Executors.newCachedThreadPool();
        while (true) {
            Socket socket = server.accept();
            pool.execute(() -> connection(socket));
        }
    }

    /** Serves the requests of one kept-alive connection. A bare TCP connect (the app's connectivity ping) just ends. */
    private static void connection(Socket socket) {
        try (socket) {
            socket.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                byte[] body = headers.containsKey("content-length") ? in.readNBytes(Integer.parseInt(headers.get("content-length"))) : new byte[0];
                long wait = STARTED + SLOW_START - System.currentTimeMillis();
                if (request.length > 1 && request[1].endsWith("/AppConfirmOffer")) wait = Math.max(wait, SLOW_CONFIRM);
                if (wait > 0) Thread.sleep(wait);
                Raw raw = exchange(request[0], request.length > 1 ? request[1] : "/", headers, body);
                out.write(("HTTP/1.1 " + raw.status() + " " + (raw.status() == 200 ? "OK" : "Error") + "\r\nContent-Type: " + raw.type()
                        + "\r\nContent-Length: " + raw.bytes().length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(raw.bytes());
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) break;
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Raw exchange(String method, String target, Map<String, String> headers, byte[] body) {
        Object reply;
        try {
            reply = route(method, target, headers, body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        return reply instanceof Raw r ? r
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Object route(String httpMethod, String target, Map<String, String> headers, byte[] body) throws IOException {
        String host = String.valueOf(headers.get("host")).replaceFirst(":\\d+$", "");
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String[] seg = path.replaceFirst("^/+", "").split("/");
        Req r = new Req();
        r.raw = body;
        r.query = query(q < 0 ? null : target.substring(q + 1));
        r.token = headers.get("token");
        if (r.raw.length > 0 && String.valueOf(headers.get("content-type")).contains("json")) {
            JsonElement e = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
            if (r.token == null) r.token = r.str("token");
        }
        System.out.println("[backend] " + httpMethod + " " + host + path);

        synchronized (Store.class) {
            r.user = Store.userForToken(r.token);
            if (r.user != null) Trips.sync(r.user);

            if (path.startsWith("/blobs/")) return file(seg[seg.length - 1]);
            if (path.startsWith("/debug/codes")) return Store.debugCodes(r.query);
            if (path.startsWith("/debug/user")) return Store.debugUser(r.query);
            if (host.startsWith("gateway.")) return Api.gateway(path, httpMethod, r);
            if (host.startsWith("papp.") && seg.length >= 3 && seg[1].equals("GetDriverImageForBooking"))
                return Trips.driverImage(r, seg[seg.length - 1]);
            if (path.startsWith("/ThreeDSecure/") && seg.length == 2) return Trips.threeDSecure(seg[1], r);
            if (seg.length < 2 || !seg[0].equals("TaxiProApi.svc")) return new Raw(404, "text/plain", new byte[0]);

            r.method = seg[1];
            if (seg.length > 2) return Geo.proxy(r);
            if (!OPEN.contains(r.method) && r.user == null) return new Raw(403, "text/plain", "no valid token".getBytes());
            Object content = Api.call(r);
            if (content == null) return new Raw(404, "text/plain", ("unknown method " + r.method).getBytes());
            return m(r.method + "Result", content);
        }
    }

    /** Parses "?&k1=v1&k2=v2" tolerantly; values may be raw or percent-encoded. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String v = pair.substring(eq + 1);
            try {
                v = URLDecoder.decode(v.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
            q.put(pair.substring(0, eq), v);
        }
        return q;
    }

    private static Raw file(String name) throws IOException {
        Path p = DATA.resolve(name);
        if (!Files.isRegularFile(p)) return new Raw(404, "text/plain", new byte[0]);
        return new Raw(200, "application/json; charset=utf-8", Files.readAllBytes(p));
    }
}
