// Stand-in for the app's backend server, written from the app's calls: HTTP plumbing (params, sign, envelope, files).
package hmserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HmServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static ServerSocket front;
    private static ExecutorService pool;
    private static java.util.concurrent.Future<?> acceptor;
    static Store store;
    static String base;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("hmserver listening on " + base + " with data " + store.dir);
    }

    /** Starts the server with fresh state from the data folder (system property hmserver.data). */
    public static synchronized void start(int port) throws IOException {
        stop();
        store = new Store(new File(System.getProperty("hmserver.data", "stubs/server/data")));
        base = "http://127.0.0.1:" + port + "/";
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress("127.0.0.1", port));
        pool = Executors.newCachedThreadPool();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", HmServer::serve);
        server.setExecutor(pool);
        server.start();
        ServerSocket ss = front;
        int inner = server.getAddress().getPort();
        acceptor = pool.submit(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket c = ss.accept();
                    pool.execute(() -> relay(c, inner));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                front.close();
                // the port is free once the thread blocked in accept has let go of it
                acceptor.get(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /**
     * The JDK server refuses a request target that starts with "//", which the app sends (base ending in "/" plus "/app/sysconfig"):
     * the public port collapses the leading slashes of each request line, adds "Connection: close", and relays to the JDK server.
     */
    private static void relay(Socket c, int inner) {
        try (Socket client = c; Socket s = new Socket("127.0.0.1", inner)) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) line.write(b);
            String[] parts = line.toString("ISO-8859-1").trim().split(" ");
            if (parts.length > 1) parts[1] = parts[1].replaceFirst("^/+", "/");
            OutputStream out = s.getOutputStream();
            out.write((String.join(" ", parts) + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(out);
                    s.shutdownOutput();
                } catch (IOException ignored) {
                }
            });
            s.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** Test hook: the payment of this recharge order succeeded (billing answers unpaid otherwise). */
    public static boolean markOrderPaid(String orderNo) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderNo);
            if (o != null) o.paid = true;
            return o != null;
        }
    }

    /** Test hook: the number of the last recharge order (hmpay/payOrder), or null. */
    public static String lastOrderNo() {
        synchronized (store) {
            String no = null;
            for (String n : store.orders.keySet()) no = n;
            return no;
        }
    }

    /** Test hook: the SMS code last sent to this phone number, or null. */
    public static String phoneCode(String phoneNum) {
        synchronized (store) {
            return store.phoneCodes.get(phoneNum);
        }
    }

    /** Test hook: the error reports, then each user's feedback, as kept. */
    public static java.util.List<Map<String, String>> reports() {
        synchronized (store) {
            java.util.List<Map<String, String>> all = new java.util.ArrayList<>(store.errorReports);
            for (Store.User u : store.users.values()) all.addAll(u.feedback);
            return all;
        }
    }

    /** Test hook: sets these fields (a JSON object) in one object of the app data (data/app.json), e.g. "update" or "flow". */
    public static void setAppData(String key, String fields) {
        synchronized (store) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(fields).getAsJsonObject().entrySet())
                store.app.getAsJsonObject(key).add(e.getKey(), e.getValue());
        }
    }

    /** Test hook: the feedback this user sent (content, contact, ... as the server decoded them). */
    public static java.util.List<Map<String, String>> feedback(String userId) {
        synchronized (store) {
            return new java.util.ArrayList<>(store.users.get(userId).feedback);
        }
    }

    /** Test hook: this user's balance in points, 0 for a user not yet seen. */
    public static int balance(String userId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            return u == null ? 0 : u.balance;
        }
    }

    /** Test hook: the shelf of this user as stored (bookId -> chapterId, listened, progress, updateTime), live. */
    public static Map<String, Map<String, String>> shelf(String userId) {
        synchronized (store) {
            return store.users.computeIfAbsent(userId, Store.User::new).shelf;
        }
    }

    static final class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String range;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** A reply that is not the JSON envelope: a page, a text file or a binary file. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw text(int status, String type, String s) {
            return new Raw(status, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().toString();
            int q = uri.indexOf('?');
            String path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/").replaceAll("^/|/$", "");
            Req r = new Req(ex.getRequestMethod(), URLDecoder.decode(path, "UTF-8"));
            if (q >= 0) form(r, uri.substring(q + 1));
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            else if (body.length > 0) form(r, new String(body, StandardCharsets.UTF_8));
            r.range = ex.getRequestHeaders().getFirst("Range");
            Object out;
            try {
                if (r.p.containsKey("sign") && !r.s("sign").equalsIgnoreCase(sign(r.p))) throw new ApiError("1002", "sign error");
                synchronized (store) {
                    out = Api.handle(r);
                }
                if (!(out instanceof Raw)) out = envelope("0000", "ok", out);
            } catch (ApiError e) {
                out = envelope(e.code, e.getMessage(), new HashMap<>());
            }
            send(ex, r, out instanceof Raw ? (Raw) out : Raw.text(200, "application/json", (String) out));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, null, Raw.text(500, "text/plain", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static String envelope(String code, String desc, Object data) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("returnCode", code);
        m.put("returnDesc", desc);
        m.put("data", data == null ? new HashMap<>() : data);
        return GSON.toJson(m);
    }

    /** Sends the reply; a 200 file reply honours "Range: bytes=N-[M]" with 206. */
    private static void send(HttpExchange ex, Req r, Raw raw) throws IOException {
        int status = raw.status, from = 0, to = raw.body.length - 1;
        if (r != null && status == 200 && r.range != null && r.range.startsWith("bytes=")) {
            String[] se = r.range.substring(6).split("-", -1);
            from = Integer.parseInt(se[0].trim());
            if (se.length > 1 && !se[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(se[1].trim()));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + raw.body.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + raw.body.length);
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Connection", "close");
        int len = to - from + 1;
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : len == 0 ? -1 : len);
        if (!head && len > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body, from, len);
            }
        }
    }

    private static void form(Req r, String s) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            r.p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: fields go to params, parts with a filename to files (by field name). */
    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(m.group(1), bytes);
            else r.p.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** Lowercase hex MD5 of "k1=v1&k2=v2..." over all params but sign, sorted by key. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
