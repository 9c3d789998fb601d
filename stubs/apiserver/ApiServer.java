// Stand-in for the company's API server (the HACCP back end the app reaches through
// network/ApiService.java), for running and testing the app on this machine, where the real server
// can't be had. It serves the calls of ApiService over HTTPS on 127.0.0.1 only, with the data of
// data.json (see CompanyData.java) and what the app sends while it runs.
//
// HTTPS: the server's key is localhost.p12 beside this file (PKCS12, password "changeit", made once
// with keytool: CN=localhost, SAN dns:localhost,ip:127.0.0.1, valid 36500 days; it also holds the
// certificate as a trusted entry). The app's side (a JVM) trusts it by using the same file as its
// trust store:
//   -Djavax.net.ssl.trustStore=stubs/apiserver/localhost.p12 -Djavax.net.ssl.trustStorePassword=changeit
//   -Djavax.net.ssl.trustStoreType=PKCS12
// and logs in with the domain "localhost:PORT" (or "127.0.0.1:PORT"). For curl: export the
// certificate with keytool -exportcert -rfc and pass it with --cacert.
//
// Files: data.json and localhost.p12 are read from the folder named by -Dapiserver.dir, or else from
// stubs/apiserver under the working directory or the nearest parent folder that has one.
//
// Calls (form-encoded bodies, lists as repeated "x[]" fields; access_token in the query for GETs,
// in the body otherwise):
//   POST /oauth/v2/token                      client_id, client_secret, grant_type, username, password
//   GET  /api/v2/backup/json                  -> a JSON string holding the backup document (a Store)
//   GET  /api/v2/monitoring_journal           -> the open assignments, a list of MessageData
//   PUT  /api/v2/monitoring_journal/{id}      material, comment (the assignment leaves the list)
//   POST /api/v1/point/{pointId}/status       statusId
//   POST /api/v1/point/{pointId}/statistics   entryDate, value, image, actions[], pests[], comment
//   POST /api/v2/service_journal              analyze, recommendation, service, plans[], image
// A good call answers 200 ({} where the app ignores the body). A failed one answers a
// MessageResponse {"error": HTTP status, "pointId": point id or -1, "message": text}: 401 for a
// missing, unknown or expired token, 400 for a missing or bad value or an unknown status, action,
// pest, service or plan, 404 for an unknown point or assignment; the token call answers 401 for a
// wrong client id or secret and 400 for a wrong user or password.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** A call that fails: answered with this HTTP status and a MessageResponse body. */
    static final class Failure extends RuntimeException {
        final int status;
        final int pointId;

        Failure(int status, String message) {
            this(status, -1, message);
        }

        Failure(int status, int pointId, String message) {
            super(message);
            this.status = status;
            this.pointId = pointId;
        }
    }

    private static final class Session {
        final CompanyData.User user;
        final long expiresAt;

        Session(CompanyData.User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();
    private static final Pattern POINT_CALL = Pattern.compile("/api/v1/point/([^/]+)/(status|statistics)");
    private static final Pattern JOURNAL_ENTRY = Pattern.compile("/api/v2/monitoring_journal/([^/]+)");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final CompanyData data;
    private final HttpsServer server;
    private final ExecutorService executor;
    private volatile boolean verbose;

    private ApiServer(CompanyData data, HttpsServer server, ExecutorService executor) {
        this.data = data;
        this.server = server;
        this.executor = executor;
    }

    /** Starts the server on 127.0.0.1 at this port (0: any free port). */
    public static ApiServer start(int port) {
        Path dir = directory();
        CompanyData data = CompanyData.load(dir.resolve("data.json"));
        SSLContext ssl = sslContext(dir.resolve("localhost.p12"));
        HttpsServer server;
        try {
            InetAddress loopback = InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1});
            server = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "apiserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        ApiServer api = new ApiServer(data, server, executor);
        server.createContext("/", api::handle);
        server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        ApiServer api = start(port);
        api.verbose = true;
        Runtime.getRuntime().addShutdownHook(new Thread(api::stop));
        System.out.println("API server stand-in listening on https://127.0.0.1:" + api.port()
                + "/ (domain for the app: localhost:" + api.port() + "); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    private static Path directory() {
        String property = System.getProperty("apiserver.dir");
        if (property != null) {
            return Paths.get(property);
        }
        Path cwd = Paths.get("").toAbsolutePath();
        for (Path dir = cwd; dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs").resolve("apiserver");
            if (Files.isRegularFile(candidate.resolve("data.json"))) {
                return candidate;
            }
        }
        throw new IllegalStateException("No stubs/apiserver/data.json in " + cwd
                + " or its parents; name the folder with -Dapiserver.dir");
    }

    private static SSLContext sslContext(Path keystoreFile) {
        try (InputStream in = Files.newInputStream(keystoreFile)) {
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            keystore.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keystore, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Cannot load the server key " + keystoreFile + ": " + e.getMessage(), e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = route(exchange);
        } catch (Failure failure) {
            status = failure.status;
            body = error(failure.status, failure.pointId, failure.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(500, -1, "Server error: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        }
    }

    private static JsonObject error(int status, int pointId, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", status);
        error.addProperty("pointId", pointId);
        error.addProperty("message", message);
        return error;
    }

    private JsonElement route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, List<String>> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, List<String>> form = new LinkedHashMap<>();
        if (!"GET".equals(method)) {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (type == null || !type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
                throw new Failure(415, "The body must be application/x-www-form-urlencoded, not " + type);
            }
            form = parseForm(new String(raw, StandardCharsets.UTF_8));
        }

        switch (path) {
            case "/oauth/v2/token":
                requireMethod(exchange, "POST");
                return token(form);
            case "/api/v2/backup/json": {
                requireMethod(exchange, "GET");
                CompanyData.User user = authorize(query);
                // The app reads this body through Gson as a String: the document goes as a JSON string.
                return new JsonPrimitive(gson.toJson(data.backup(user)));
            }
            case "/api/v2/monitoring_journal":
                requireMethod(exchange, "GET");
                authorize(query);
                return data.journal();
            case "/api/v2/service_journal": {
                requireMethod(exchange, "POST");
                CompanyData.User user = authorize(form);
                String analyze = required(form, "analyze", -1);
                String recommendation = required(form, "recommendation", -1);
                int serviceId = integer(form, "service", -1);
                List<Integer> plans = integers(form, "plans[]", -1);
                if (plans.isEmpty()) {
                    throw new Failure(400, "plans[] missing: name at least one plan");
                }
                data.addServiceReport(analyze, recommendation, serviceId, plans, optional(form, "image"), user);
                return new JsonObject();
            }
            default:
                break;
        }

        Matcher point = POINT_CALL.matcher(path);
        if (point.matches()) {
            requireMethod(exchange, "POST");
            CompanyData.User user = authorize(form);
            int pointId = pathId(point.group(1), "point");
            data.requirePoint(pointId);
            if ("status".equals(point.group(2))) {
                data.setPointStatus(pointId, integer(form, "statusId", pointId), user);
            } else {
                long entryDate = number(form, "entryDate", pointId);
                if (entryDate <= 0) {
                    throw new Failure(400, pointId, "entryDate must be a positive epoch-millisecond time");
                }
                int value = integer(form, "value", pointId);
                if (value < 0) {
                    throw new Failure(400, pointId, "value must not be negative");
                }
                data.addStatistic(pointId, entryDate, value, optional(form, "image"),
                        integers(form, "actions[]", pointId), integers(form, "pests[]", pointId),
                        optional(form, "comment"), user);
            }
            return new JsonObject();
        }

        Matcher journalEntry = JOURNAL_ENTRY.matcher(path);
        if (journalEntry.matches()) {
            requireMethod(exchange, "PUT");
            CompanyData.User user = authorize(form);
            int id = pathId(journalEntry.group(1), "assignment");
            data.answerAssignment(id, required(form, "material", -1), required(form, "comment", -1), user);
            return new JsonObject();
        }
        throw new Failure(404, "No such call: " + method + " " + path);
    }

    private static void requireMethod(HttpExchange exchange, String method) {
        if (!method.equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Allow", method);
            throw new Failure(405, exchange.getRequestMethod() + " is not allowed here; use " + method);
        }
    }

    /** POST /oauth/v2/token: the password grant for the app's own client. */
    private JsonElement token(Map<String, List<String>> form) {
        CompanyData.Client client = data.client();
        if (!client.id.equals(optional(form, "client_id")) || !client.secret.equals(optional(form, "client_secret"))) {
            throw new Failure(401, "invalid_client: unknown client id or wrong client secret");
        }
        String grantType = required(form, "grant_type", -1);
        if (!client.grantType.equals(grantType)) {
            throw new Failure(400, "unsupported_grant_type: " + grantType);
        }
        String username = required(form, "username", -1);
        String password = required(form, "password", -1);
        CompanyData.User user = data.authenticate(username, password);
        if (user == null) {
            throw new Failure(400, "invalid_grant: wrong user name or password");
        }
        String accessToken = randomToken();
        sessions.put(accessToken, new Session(user,
                System.currentTimeMillis() + client.tokenLifetimeSeconds * 1000L));
        JsonObject response = new JsonObject();
        response.addProperty("access_token", accessToken);
        response.addProperty("token_type", "bearer");
        response.addProperty("expires_in", client.tokenLifetimeSeconds);
        response.addProperty("refresh_token", randomToken());
        return response;
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** The inspector whose token the call carries, or 401. */
    private CompanyData.User authorize(Map<String, List<String>> params) {
        String token = optional(params, "access_token");
        if (token.isEmpty()) {
            throw new Failure(401, "access_token missing");
        }
        Session session = sessions.get(token);
        if (session == null) {
            throw new Failure(401, "Invalid access token");
        }
        if (System.currentTimeMillis() >= session.expiresAt) {
            sessions.remove(token);
            throw new Failure(401, "The access token has expired");
        }
        return session.user;
    }

    private static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            fields.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Failure(400, "Malformed form encoding: " + text);
        }
    }

    /** The field's first value, or "" when it is absent. */
    private static String optional(Map<String, List<String>> fields, String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static String required(Map<String, List<String>> fields, String name, int pointId) {
        String value = optional(fields, name);
        if (value.isBlank()) {
            throw new Failure(400, pointId, name + " missing");
        }
        return value;
    }

    private static int integer(Map<String, List<String>> fields, String name, int pointId) {
        String value = required(fields, name, pointId);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, pointId, name + " is not a whole number: " + value);
        }
    }

    private static long number(Map<String, List<String>> fields, String name, int pointId) {
        String value = required(fields, name, pointId);
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, pointId, name + " is not a whole number: " + value);
        }
    }

    private static List<Integer> integers(Map<String, List<String>> fields, String name, int pointId) {
        List<Integer> numbers = new ArrayList<>();
        for (String value : fields.getOrDefault(name, List.of())) {
            try {
                numbers.add(Integer.parseInt(value.trim()));
            } catch (NumberFormatException e) {
                throw new Failure(400, pointId, name + " holds a value that is not a whole number: " + value);
            }
        }
        return numbers;
    }

    private static int pathId(String text, String what) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Failure(400, "The " + what + " id in the path is not a number: " + text);
        }
    }
}
