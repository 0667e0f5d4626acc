// Stand-in for the app's backend servers: one HTTP server on 127.0.0.1, reached through the JVM's proxy setting.
package com.alnoVo.stub.server;

import com.TeldeLin.protocol.codec.XxteaCipher;
import com.alnoVo.Configs.ApiUrls;
import com.app.protocol.ApiResponse;
import com.app.protocol.ReleaseType;
import com.app.protocol.RequestHeader;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app keeps the hosts its code names (ApiUrls); the run points http.proxyHost/http.proxyPort here,
 * so a request arrives with an absolute URI and is routed on its host and path. Three kinds of route:
 * bare (a POST body or a GET's query string in, the reply body out), packet (an ApiResponse envelope in and out,
 * dispatched on header.cmd; optionally Base64 + XXTEA around it) and files (GETs of stubs/server/files
 * on the CDN hosts). Anything else gets 404.
 */
public class StubServer {

    /** Result codes of the envelope that the client maps. */
    public static final int REJECTED = 1001;
    public static final int NOT_LOGGED_IN = 1002;
    public static final int SERVER_ERROR = 1999;

    /** The forum SDK's key (com.veltevio.sdk.group.net.http.HttpManager.postWithDefaultKey). */
    static final String FORUM_KEY = "YOUR_DEFAULT_KEY";

    /** A bare request: the request body in, the reply body out. */
    public interface BareHandler {
        byte[] handle(byte[] body) throws IOException;
    }

    /** One command of a packet route: the envelope's body in, the reply's body out. */
    public interface Command {
        byte[] handle(Call call) throws ApiError, IOException;
    }

    /** A packet request: its header, body, and the user of its login key (null when unknown). */
    public static class Call {
        public final RequestHeader header;
        public final ByteString body;
        public final SeedStore.Record user;

        Call(RequestHeader header, ByteString body, SeedStore.Record user) {
            this.header = header;
            this.body = body;
            this.user = user;
        }

        public SeedStore.Record requireUser() throws ApiError {
            if (user == null) {
                throw new ApiError(NOT_LOGGED_IN, "not logged in", null);
            }
            return user;
        }
    }

    /** An error reply: the envelope's resultCode and message, and a body when the client reads one. */
    public static class ApiError extends Exception {
        final int code;
        final byte[] body;

        public ApiError(int code, String message, byte[] body) {
            super(message);
            this.code = code;
            this.body = body;
        }
    }

    private static class Route {
        BareHandler bare;
        String type = "application/octet-stream";
        byte[] key;
        final Map<Integer, Command> commands = new HashMap<>();
    }

    private final SeedStore store;
    private final File filesDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> fileHosts = new HashSet<>();
    private HttpServer http;
    private ExecutorService executor;
    /** The danmu channel's handlers, which also hold the danmu socket (its listener runs while the server does). */
    DanmuHandlers danmu;

    public StubServer(File dir) throws IOException {
        filesDir = new File(dir, "files").getCanonicalFile();
        String filesHost = host(ApiUrls.shareUrl);
        store = new SeedStore(new File(dir, "seed"), filesDir, "http://" + filesHost);
        fileHosts.add(filesHost);
        fileHosts.add(host(ApiUrls.faqUrl));
        GameCenterHandlers.register(this);
        ScriptHandlers.register(this);
        danmu = DanmuHandlers.register(this);
        StartHandlers.register(this);
        BrowseHandlers.register(this);
        DetailHandlers.register(this);
        GiftHandlers.register(this);
        AccountHandlers.register(this);
        SettingsHandlers.register(this);
        OverlayHandlers.register(this);
        ForumHandlers.register(this);
        // the forum SDK's routes; their commands come with the forum's handlers
        for (String url : new String[] {com.veltevio.sdk.group.api.ApiUrls.groupUrl, com.veltevio.sdk.group.api.ApiUrls.postsUrl,
                com.veltevio.sdk.group.api.ApiUrls.dataUrl, com.veltevio.sdk.group.api.ApiUrls.messageUrl}) {
            route(url).key = FORUM_KEY.getBytes(StandardCharsets.US_ASCII);
        }
    }

    /** Starts a server on the seed of stubs/server, points the JVM's proxy setting at it. */
    public static StubServer startForApp() throws IOException {
        StubServer server = new StubServer(defaultDir());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ApiUrls.danmuHost = "localhost";
        ApiUrls.danmuPort = server.danmu.port();
        return server;
    }

    /** Stops the server and clears the proxy setting. */
    public void stopForApp() {
        stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static File defaultDir() {
        String dir = System.getProperty("stub.server.dir");
        if (dir != null) {
            return new File(dir);
        }
        // the project root, or a folder under it
        for (File base = new File(System.getProperty("user.dir")).getAbsoluteFile(); base != null; base = base.getParentFile()) {
            File candidate = new File(base, "stubs/server");
            if (new File(candidate, "seed").isDirectory()) {
                return candidate;
            }
        }
        throw new IllegalStateException("stubs/server not found above " + System.getProperty("user.dir"));
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        danmu.listen();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            danmu.close();
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public SeedStore store() {
        return store;
    }

    /** Adds an activation code (none ship; a test adds its own): redeemed once, it binds the script to the user for days days. */
    public void addActivationCode(String code, int scriptId, int days) {
        Map<Integer, SeedStore.Record> codes = store.records("activation");
        int id = codes.size() + 1;
        while (codes.containsKey(id)) {
            id++;
        }
        SeedStore.Record activation = new SeedStore.Record(id);
        activation.set("code", code);
        activation.set("script", scriptId);
        activation.set("days", days);
        codes.put(activation.id, activation);
    }

    /** Whether a client of the user is on the danmu socket. */
    public boolean danmuConnected(int uin) {
        return danmu.connected(uin);
    }

    // ---- routes

    public void bare(String url, BareHandler handler) {
        route(url).bare = handler;
    }

    /** A bare route whose replies carry the given Content-Type. */
    public void bare(String url, String type, BareHandler handler) {
        route(url).bare = handler;
        route(url).type = type;
    }

    /** Registers a command; answers the one it replaces (null when none). */
    public Command command(String url, int cmd, Command command) {
        return route(url).commands.put(cmd, command);
    }

    /** A command whose envelope travels as Base64(XXTEA(envelope, key)) both ways. */
    public void command(String url, String key, int cmd, Command command) {
        Route route = route(url);
        route.key = key.getBytes(StandardCharsets.US_ASCII);
        route.commands.put(cmd, command);
    }

    private Route route(String url) {
        String key;
        try {
            URL parsed = new URL(url);
            key = parsed.getHost() + parsed.getPath();
        } catch (IOException e) {
            throw new IllegalArgumentException(url, e);
        }
        Route route = routes.get(key);
        if (route == null) {
            route = new Route();
            routes.put(key, route);
        }
        return route;
    }

    private static String host(String url) {
        try {
            return new URL(url).getHost();
        } catch (IOException e) {
            throw new IllegalArgumentException(url, e);
        }
    }

    // ---- serving

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            String header = exchange.getRequestHeaders().getFirst("Host");
            host = header == null ? "" : header.replaceAll(":\\d+$", "");
        }
        String method = exchange.getRequestMethod();
        String path = uri.getPath();
        int status;
        try {
            Route route = routes.get(host + path);
            if (("GET".equals(method) || "HEAD".equals(method)) && fileHosts.contains(host)) {
                status = serveFile(exchange, path);
            } else if ("POST".equals(method) && route != null || "GET".equals(method) && route != null && route.bare != null) {
                // a GET of a bare route hands its query string (raw, "" when none) to the handler as the body
                byte[] body = "GET".equals(method) ? String.valueOf(uri.getRawQuery() == null ? "" : uri.getRawQuery()).getBytes(StandardCharsets.UTF_8) : readAll(exchange.getRequestBody());
                byte[] reply = route.bare != null ? route.bare.handle(body) : packet(route, body);
                status = send(exchange, 200, route.bare != null ? route.type : "application/octet-stream", reply);
            } else {
                status = send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
            }
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            status = send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            status = send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
        System.out.println("[stub-server] " + method + " " + host + path + " " + status);
    }

    private byte[] packet(Route route, byte[] body) throws IOException {
        byte[] plain = body;
        if (route.key != null) {
            byte[] raw = Base64.getMimeDecoder().decode(body);
            plain = XxteaCipher.decrypt(raw, raw.length, route.key);
            if (plain == null) {
                throw new IllegalArgumentException("not encrypted with the route's key");
            }
        }
        ApiResponse request = ApiResponse.parseFrom(plain);
        RequestHeader header = request.getHeader();
        ApiResponse.Builder reply = ApiResponse.newBuilder()
                .setVersion(request.getVersion())
                .setFlag(request.getFlag())
                .setHeader(RequestHeader.newBuilder().setCmd(header.getCmd()).setReleaseType(ReleaseType.RT_User).setUin(header.getUin())
                        .setLoginKey(header.getLoginKey())); // the session goes on: a password change (cmd 1205/9) takes its key from here
        try {
            Command command = route.commands.get(header.getCmd());
            if (command == null) {
                throw new ApiError(SERVER_ERROR, "no handler for cmd " + header.getCmd(), null);
            }
            SeedStore.Record user = store.sessionUser(header.getUin(), header.getLoginKey());
            reply.setResultCode(0).setBody(ByteString.copyFrom(command.handle(new Call(header, request.getBody(), user))));
        } catch (ApiError e) {
            reply.setResultCode(e.code).setMessage(e.getMessage());
            if (e.body != null) {
                reply.setBody(ByteString.copyFrom(e.body));
            }
        }
        byte[] out = reply.build().toByteArray();
        if (route.key == null) {
            return out;
        }
        // as android.util.Base64.DEFAULT: 76-column lines ended by \n, and a final \n
        byte[] encrypted = XxteaCipher.encrypt(out, out.length, route.key);
        String text = Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(encrypted) + "\n";
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /** A file of stubs/server/files; a Range of bytes=N- or bytes=N-M is answered with 206 (416 past the end). */
    private int serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(filesDir, path).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getPath() + File.separator) || !file.isFile()) {
            return send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Long.parseLong(parts[0]);
            if (!parts[1].isEmpty()) {
                to = Math.min(to, Long.parseLong(parts[1]));
            }
            if (from >= length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                return send(exchange, 416, "text/plain", new byte[0]);
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] data = new byte[(int) (to - from + 1)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(data);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            exchange.sendResponseHeaders(status, -1);
            return status;
        }
        return send(exchange, status, contentType(file.getName()), data);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static int send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        return status;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
