/*
 * Replacement for the app's backend (https://<SERVER_IPADDR>:3000 and the XMPP host on 5222), which cannot be
 * had; used by the tests and the start command. The JDK's HTTPS server (with ChatHost's keystore) answers every
 * POST the app makes with HTTP 200 and a JSON body holding an integer "status" (Api), serves uploaded media by
 * GET with Range support, and embeds the chat host (ChatHost). All data lives in memory (Store).
 *
 *   ZonesServer server = ZonesServer.start("127.0.0.1", 3000, 5222);
 *   Store.User alice = server.store().addUser("alice", "pw", "Alice A", "a@x.org", false);
 *   ...
 *   server.reset();   // between tests
 *   server.stop();
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ZonesServer {
    private final Store store = new Store();
    private HttpsServer http;
    private ExecutorService pool;
    private ChatHost chat;
    private Api api;

    public static ZonesServer start(String host, int httpPort, int xmppPort) {
        ZonesServer server = new ZonesServer();
        try {
            server.chat = new ChatHost(host, xmppPort, server.store);
            server.api = new Api(server.store, server.chat, "https://" + host + ":" + httpPort);
            KeyStore keys = KeyStore.getInstance(ChatHost.keystore(host), ChatHost.PASS.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, ChatHost.PASS.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            server.http = HttpsServer.create(new InetSocketAddress(host, httpPort), 50);
            server.http.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.pool = Executors.newCachedThreadPool();
            server.http.setExecutor(server.pool);
            server.http.createContext("/", server::handle);
            server.http.start();
        } catch (Exception e) {
            server.stop();
            throw new IllegalStateException("cannot start the replacement server", e);
        }
        return server;
    }

    public void stop() {
        if (http != null)
            http.stop(0);
        if (pool != null)
            pool.shutdownNow();
        if (chat != null)
            chat.stop();
    }

    /** Forgets all data (users, and so XMPP accounts, zones, messages, media...). */
    public void reset() {
        store.clear();
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST"))
                post(ex, path);
            else if (path.equals(Api.WINNER_PAGE)) {
                String page;
                synchronized (store) {
                    page = api.winnerPage();
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else
                media(ex, path);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 200, "application/json", Api.status(600).toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex, String path) throws IOException {
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Api.Part> parts = type.startsWith("multipart/") ? multipart(body, type) : null;
        JsonObject q = new JsonObject();
        if (parts == null && body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject())
                q = e.getAsJsonObject();
        }
        JsonObject reply;
        synchronized (store) {
            reply = api.call(path, q, me(ex.getRequestHeaders().getFirst("Authorization")), parts);
        }
        byte[] out = (reply == null ? Api.status(401) : reply).toString().getBytes(StandardCharsets.UTF_8);
        send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", out);
    }

    /** The user of "Basic base64(username + usertype digit + ':' + password)", or null. */
    private Store.User me(String auth) {
        if (auth == null || !auth.startsWith("Basic "))
            return null;
        String plain = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = plain.indexOf(':');
        if (colon < 0)
            return null;
        for (Store.User u : store.users)
            if ((u.username + u.usertype).equalsIgnoreCase(plain.substring(0, colon))
                    && u.password.equals(plain.substring(colon + 1)))
                return u;
        return null;
    }

    /** GET (or HEAD) of an uploaded file, honouring a single "Range: bytes=a-b" as MediaPlayer sends it. */
    private void media(HttpExchange ex, String path) throws IOException {
        Store.Media m;
        synchronized (store) {
            m = store.media.get(path);
        }
        if (m == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int len = m.data.length, from = 0, to = len - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        // The HTTP standard has a server ignore Range on any method but GET, but here a HEAD
        // request with Range also gets 206 and a Content-Range header. Of several comma-separated
        // ranges, only the first is served. The standard would instead either send all of them as
        // multipart/byteranges or ignore the header and send the whole file with 200.
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split(",")[0].trim().split("-", 2);
            if (r[0].isEmpty())
                from = Math.max(0, len - Integer.parseInt(r[1]));
            else {
                from = Integer.parseInt(r[0]);
                if (r.length > 1 && !r[1].isEmpty())
                    to = Math.min(to, Integer.parseInt(r[1]));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, m.type, new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        send(ex, code, m.type, Arrays.copyOfRange(m.data, from, to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart/form-data body by field name (the app sends the file and "thumbnail"). */
    static Map<String, Api.Part> multipart(byte[] body, String contentType) {
        Map<String, Api.Part> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find())
            return parts;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0)
                break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find())
                parts.put(name.group(1), new Api.Part(file.find() ? file.group(1) : "",
                        Arrays.copyOfRange(body, headEnd + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; )
            bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }
}
