// The backend stand-in: one small HTTP server on the JDK's com.sun.net.httpserver that answers the
// endpoints the app calls, on data kept in memory and seeded from seed.json beside this file.
package standin;

import com.draravex.o2o.api.ApiEndpoints;
import com.draravex.o2o.api.AppConstants;
import com.draravex.o2o.api.UrlConfig;
import com.draravex.o2o.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    /** The reply shapes of the app's four APIs (DESIGN.md, "The backend stand-in"). */
    public enum Api {
        /** merchant api/mapp: {code:"0000", msg, data} */
        MAPP,
        /** mall, member and community v2: {result, code:"17000000", data, error, msg} */
        MEMBER,
        /** older community: {result:"success", data:"<json text>"} */
        LEGACY,
        /** a file or page, answered as it is */
        RAW
    }

    /** What an endpoint does with a request; it returns the reply's data. */
    public interface Handler {
        Object handle(Request request);
    }

    /** A refusal: the API's error shape with this code and message. */
    public static final class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file answered as it is (Api.RAW). */
    public static final class Bytes {
        final String type;
        final byte[] body;

        public Bytes(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final Api api;
        final boolean auth;
        final boolean checksItsOwnToken;
        final Handler handler;

        Route(Api api, boolean auth, boolean checksItsOwnToken, Handler handler) {
            this.api = api;
            this.auth = auth;
            this.checksItsOwnToken = checksItsOwnToken;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    public final Store store;
    /** "METHOD path" of every request, for tests to see what the app asked. */
    public final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StandInServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        Endpoints.register(this);
        http.start();
    }

    /** Starts on 127.0.0.1 at a free port, seeded from stubs/server/standin/seed.json. */
    public static StandInServer start() throws IOException {
        return new StandInServer(Store.seeded());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Points the app's own settings at this server; call after the Application is created. */
    public void pointApp() {
        UrlConfig.currentAppUrl = url();
        AppConstants.currentHost = url();
        AppConstants.currentPrefix = url() + "wx/changeUrl/tiez_1/";
        ApiEndpoints.authToken = url();
        ApiEndpoints.baseUrl = url();
        ApiEndpoints.scrmUrl = url();
    }

    public void stop() {
        http.stop(0);
    }

    /** A route that answers anyone and refuses only a token that is bad. */
    public void open(Api api, String path, Handler handler) {
        routes.put(path, new Route(api, false, false, handler));
    }

    /** A route whose handler checks the token it is sent itself (a refresh token, say). */
    public void ownToken(Api api, String path, Handler handler) {
        routes.put(path, new Route(api, false, true, handler));
    }

    /** A route that needs the token of a logged-in user. */
    public void secured(Api api, String path, Handler handler) {
        routes.put(path, new Route(api, true, false, handler));
    }

    /** The handler registered for path, for an area that shares the path to pass requests on to. */
    Handler handler(String path) {
        return routes.get(path).handler;
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) return route;
        // paths that end in "/" take one more segment (an id or a code) after them
        int slash = path.lastIndexOf('/');
        return slash > 0 ? routes.get(path.substring(0, slash + 1)) : null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("//+", "/");
        hits.add(exchange.getRequestMethod() + " " + path);
        Route route = find(path);
        Object reply;
        int status = 200;
        Api api = route == null ? Api.MEMBER : route.api;
        try {
            if (route == null) {
                status = 404;
                throw new Failure("404", "no such endpoint: " + path);
            }
            Request request = new Request(exchange, path, read(exchange.getRequestBody()));
            request.user = store.userOfToken(request.token);
            if (!route.checksItsOwnToken && (request.token != null && !request.token.isEmpty() && request.user == null
                    || route.auth && request.user == null)) {
                throw unauthorized(api);
            }
            checkSign(request);
            reply = envelope(api, route.handler.handle(request));
        } catch (Failure failure) {
            reply = error(api, failure);
        } catch (RuntimeException e) {
            status = 500;
            reply = error(api, new Failure("500", String.valueOf(e)));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (reply instanceof Bytes) {
            body = ((Bytes) reply).body;
            type = ((Bytes) reply).type;
        } else {
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Failure unauthorized(Api api) {
        if (api == Api.MAPP) return new Failure("4011", AppConstants.TOKEN_EXPIRED_MESSAGE);
        if (api == Api.LEGACY) return new Failure("fail", "token invalid");
        return new Failure("17000006", "token invalid");
    }

    /**
     * A signed form (HttpClient2.post, upload, HttpUploader) carries its timestamp in the body: the
     * sign must be the app's SignUtils over token + timestamp + the other fields' parameter string.
     */
    private static void checkSign(Request request) {
        String sign = request.header("sign");
        String timestamp = request.body.get("timestamp");
        if (sign == null || timestamp == null || !"POST".equals(request.method)) return;
        Map<String, String> fields = new HashMap<>(request.body);
        String token = request.token == null ? "" : request.token;
        // a caller that puts its own timestamp into its map signs it with the other fields
        String withTimestamp = SignUtils.sign(token + timestamp + paramString(fields));
        fields.remove("timestamp");
        String expected = SignUtils.sign(token + timestamp + paramString(fields));
        if (!expected.equals(sign) && !withTimestamp.equals(sign)) throw new Failure("17000005", "sign mismatch");
    }

    /** HttpClient2.buildParamString: keys sorted, k=v joined with &, Base64. */
    private static String paramString(Map<String, String> fields) {
        List<String> keys = new ArrayList<>(fields.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(fields.get(key));
        return Base64.getEncoder().encodeToString(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object envelope(Api api, Object data) {
        if (data instanceof Bytes) return data;
        Map<String, Object> reply = new LinkedHashMap<>();
        switch (api) {
            case MAPP:
                reply.put("code", "0000");
                reply.put("msg", "成功");
                reply.put("data", data);
                break;
            case LEGACY:
                reply.put("result", "success");
                reply.put("data", data instanceof String ? data : GSON.toJson(data));
                break;
            default:
                reply.put("result", "success");
                reply.put("code", "17000000");
                reply.put("data", data);
                reply.put("msg", "成功");
        }
        return reply;
    }

    private static Object error(Api api, Failure failure) {
        Map<String, Object> reply = new LinkedHashMap<>();
        switch (api) {
            case MAPP:
                reply.put("code", failure.code);
                reply.put("msg", failure.getMessage());
                break;
            case LEGACY:
                reply.put("result", "fail");
                reply.put("data", failure.getMessage());
                break;
            default:
                reply.put("result", "fail");
                reply.put("code", failure.code);
                reply.put("error", failure.getMessage());
                reply.put("msg", failure.getMessage());
        }
        return reply;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** One request: its query, form or JSON fields, multipart files and the caller's token. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> form = new HashMap<>();
        /** the fields of a form or multipart body alone: what a signed request signs */
        public final Map<String, String> body = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json;
        public String token;
        /** the logged-in user's record, when the token is good */
        public Map<String, Object> user;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, String path, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            parseQuery(exchange.getRequestURI().getRawQuery(), form);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("multipart/")) {
                Multipart.parse(type, body, this.body, files);
                form.putAll(this.body);
            } else if (text.trim().startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
                // the query wins: some screens send the real values there and placeholders in the body
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) form.putIfAbsent(e.getKey(), e.getValue().getAsString());
                }
            } else {
                parseQuery(text, this.body);
                form.putAll(this.body);
            }
            token = header("access_token");
            if (token == null) token = form.get("access_token");
            if (token == null) token = form.get("session_id");
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return form.get(name);
        }

        public String param(String name, String fallback) {
            String value = form.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int number(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The last path segment after a route that ends in "/". */
        public String tail() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public String userId() {
            return user == null ? null : String.valueOf(user.get("userId"));
        }

        static void parseQuery(String query, Map<String, String> into) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
