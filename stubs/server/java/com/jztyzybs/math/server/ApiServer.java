package com.jztyzybs.math.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on this machine
 * that answers every path the app's request models name, computing each answer from the request
 * and from the data files in stubs/server/data, and keeping users, sessions, uploads and records
 * while it runs. It speaks the protocol in the README ("Server protocol").
 * Run: see the README; in tests: {@code new ApiServer(dataDir).start(0)}.
 */
public class ApiServer {
    /** Answers a path: returns the "data" object, or throws ApiError for a non-zero errNo. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A non-zero errNo with its message. */
    public static class ApiError extends Exception {
        final int errNo;

        public ApiError(int errNo, String errstr) {
            super(errstr);
            this.errNo = errNo;
        }
    }

    public static final int VALIDATE_ERROR = 1;
    public static final int USER_NOT_LOGIN = 2;

    /** One request: its params (query, form or multipart fields), its files, and who sent it. */
    public static class Call {
        public final ApiServer server;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        final String session;

        Call(ApiServer server, String path, String session) {
            this.server = server;
            this.path = path;
            this.session = session;
        }

        public String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null) {
                throw new ApiError(VALIDATE_ERROR, "缺少参数 " + name);
            }
            return value;
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : value;
        }

        public int intParam(String name, int def) throws ApiError {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(VALIDATE_ERROR, "参数错误 " + name);
            }
        }

        /** The logged-in user, or null. */
        public Store.User user() {
            return server.store.userOfSession(session);
        }

        public Store.User requireUser() throws ApiError {
            Store.User user = user();
            if (user == null) {
                throw new ApiError(USER_NOT_LOGIN, "请先登录");
            }
            return user;
        }

        /** Whose records these are: the user's when logged in, else the device's (cuid). */
        public String owner() {
            Store.User user = user();
            return user != null ? "u" + user.uid : "d" + param("cuid", "device");
        }

        /** The server's own address as the app sees it, e.g. http://127.0.0.1:8080. */
        public String baseUrl() {
            return "http://127.0.0.1:" + server.port;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Handler> handlers = new HashMap<>();
    final Map<String, Handler> pages = new HashMap<>();
    public final Store store = new Store();
    public final File dataDir;
    private HttpServer http;
    int port;

    public ApiServer(File dataDir) {
        this.dataDir = dataDir;
        PassportApi.register(this);
        PracticeApi.register(this);
        DictationApi.register(this);
        ReciteApi.register(this);
        OcrApi.register(this);
    }

    /** A JSON API path. */
    public void api(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A path answered with raw content: the handler returns a {@link Content}. */
    public void page(String prefix, Handler handler) {
        pages.put(prefix, handler);
    }

    /** Raw content for {@link #page}. */
    public static class Content {
        final String type;
        final byte[] body;

        public Content(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        this.port = http.getAddress().getPort();
        return this;
    }

    public int getPort() {
        return port;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Call call = new Call(this, path, session(exchange));
            parseParams(call, exchange);
            Handler handler = handlers.get(path);
            if (handler != null) {
                JsonObject answer = new JsonObject();
                try {
                    Object data = handler.handle(call);
                    answer.addProperty("errNo", 0);
                    answer.addProperty("errstr", "");
                    answer.add("data", gson.toJsonTree(data == null ? new HashMap<>() : data));
                } catch (ApiError e) {
                    answer.addProperty("errNo", e.errNo);
                    answer.addProperty("errstr", e.getMessage());
                    answer.add("data", new JsonObject());
                }
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, Handler> page : pages.entrySet()) {
                if (path.startsWith(page.getKey())) {
                    Content content = (Content) page.getValue().handle(call);
                    if (content != null) {
                        send(exchange, 200, content.type, content.body);
                        return;
                    }
                }
            }
            send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String session(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("ZYBUSS")) {
                        return pair[1];
                    }
                }
            }
        }
        return null;
    }

    private static void parseParams(Call call, HttpExchange exchange) throws IOException {
        parseForm(call.params, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(call, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            parseForm(call.params, new String(body, StandardCharsets.UTF_8));
        }
    }

    static void parseForm(Map<String, String> params, String form) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    private static void parseMultipart(Call call, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                call.files.put(name, content);
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ApiServer server = new ApiServer(data).start(port);
        System.out.println("API server stand-in on http://127.0.0.1:" + server.getPort() + " (data: " + data + ")");
    }
}
