// Stands in for the app's API server: a local HTTPS server that speaks the app's protocol and keeps its state in memory.
package com.evverel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts with {@link #start(int)}; the caller trusts {@link #getTrustStorePath()} (JKS, password
 * {@link #getTrustStorePassword()}), e.g. with -Djavax.net.ssl.trustStore=..., and points the app's prefs
 * staging/staging_host/staging_port at 127.0.0.1 and {@link #getPort()}.
 */
public final class StubServer {

    /** Environment variable with the signing key shared with the app; see {@link #start(int)}. */
    public static final String API_KEY_ENV = "EVVEREL_API_KEY";
    /** System property read when the environment variable is unset. */
    public static final String API_KEY_PROPERTY = "evverel.api.key";
    public static final String DEFAULT_API_KEY = "local-dev-key";
    private static final String STORE_PASSWORD = "changeit";
    /** Shared by every instance, so a token one instance issued stays good after a restart in the same run. */
    private static final byte[] REQUEST_TOKEN_SECRET = "evverel-stub-request-token".getBytes(StandardCharsets.UTF_8);
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);

    private final HttpsServer server;
    private final ExecutorService executor;
    private final File tlsDir;
    private final String apiKey;
    private final Mac tokenMac;
    private final AtomicLong tokenCounter = new AtomicLong();
    final Store store;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private volatile boolean maintenance;

    interface Handler {
        Object handle(Call call);
    }

    enum Access { OPEN, USER }

    static final class Endpoint {
        final Access access;
        final Handler handler;

        Endpoint(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. The signing key: EVVEREL_API_KEY, else -Devverel.api.key. */
    public static StubServer start(int port) throws Exception {
        String key = System.getenv(API_KEY_ENV);
        if (key == null) {
            key = System.getProperty(API_KEY_PROPERTY, DEFAULT_API_KEY);
        }
        return start(port, key);
    }

    /** As {@link #start(int)} with an explicit key; a null or empty key turns the signature check off. */
    public static StubServer start(int port, String apiKey) throws Exception {
        return new StubServer(port, apiKey);
    }

    private StubServer(int port, String apiKey) throws Exception {
        this.apiKey = apiKey == null ? "" : apiKey;
        this.tokenMac = Mac.getInstance("HmacSHA256");
        tokenMac.init(new SecretKeySpec(REQUEST_TOKEN_SECRET, "HmacSHA256"));
        this.tlsDir = Files.createTempDirectory("evverel-stub-tls").toFile();
        SSLContext ssl = makeTls(tlsDir);
        this.store = new Store();
        AccountApi.register(this);
        AskApi.register(this);
        PeopleApi.register(this);
        Media.register(this);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getTrustStorePath() {
        return new File(tlsDir, "truststore.jks").getAbsolutePath();
    }

    public String getTrustStorePassword() {
        return STORE_PASSWORD;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        for (File f : tlsDir.listFiles()) {
            f.delete();
        }
        tlsDir.delete();
    }

    /** Overrides one served configuration entry (the "conf" map of GET /config). */
    public void setConfig(String key, Object value) {
        synchronized (store) {
            store.config.add(key, Json.GSON.toJsonTree(value));
        }
    }

    /** While on, every API call answers the "maintenance" error, as the server does while it is under maintenance. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Ends every session of this user, as the server does when a session expires. */
    public void endSessions(String uid) {
        synchronized (store) {
            store.sessions.values().removeIf(session -> uid.equals(session.uid));
        }
    }

    /** The reset token the last password recovery for this e-mail would have mailed, or null. */
    public String passwordResetToken(String email) {
        synchronized (store) {
            return store.resetTokens.get(email.toLowerCase());
        }
    }

    /** Who the server picked to receive the shoutouts this user sent (its random choice), in pick order. */
    public List<String> shoutoutRecipients(String authorUid) {
        List<String> out = new ArrayList<>();
        synchronized (store) {
            for (Store.ShoutoutRec so : store.shoutouts.values()) {
                if (so.authorUid.equalsIgnoreCase(authorUid)) {
                    for (long id : so.questionIds) {
                        out.add(store.questions.get(id).toUid);
                    }
                }
            }
        }
        return out;
    }

    /** The tracking calls the server recorded, oldest first: each one's parameters with its "path" and caller's "uid". */
    public List<JsonObject> tracked() {
        synchronized (store) {
            return new ArrayList<>(store.tracked);
        }
    }

    /** The Date header the app reads its server time from, e.g. "Wed, 02 Dec 2026 10:00:00 GMT". */
    static String httpDate() {
        return HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC));
    }

    void on(String method, String path, Access access, Handler handler) {
        endpoints.put(method + " " + path, new Endpoint(access, handler));
    }

    String baseUrl() {
        return "https://127.0.0.1:" + getPort();
    }

    // ---- TLS: a self-signed certificate for 127.0.0.1/localhost made with keytool at start ----

    private static SSLContext makeTls(File dir) throws Exception {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        File keyStore = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        File trustStore = new File(dir, "truststore.jks");
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        run(keytool, "-exportcert", "-alias", "stub", "-keystore", keyStore.getPath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "evverel-stub", "-file", cert.getPath(),
                "-keystore", trustStore.getPath(), "-storetype", "JKS", "-storepass", STORE_PASSWORD);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    // ---- protocol ----

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(Media.UPLOAD_PATH) || path.startsWith(Media.MEDIA_PATH)) {
                synchronized (store) {
                    if (Media.serve(this, ex)) {
                        return;
                    }
                }
            }
            body = dispatch(ex);
        } catch (Fail f) {
            status = f.status;
            body = f.toJson();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Json.obj("error", "something_went_wrong");
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Date", httpDate());
        ex.getResponseHeaders().set("X-Next-Token", nextRequestToken());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Endpoint endpoint = endpoints.get(method + " " + path);
        if (endpoint == null) {
            throw new Fail(404, "not_found");
        }
        if (maintenance) {
            throw new Fail("maintenance");
        }
        String apiVersion = ex.getRequestHeaders().getFirst("X-Api-Version");
        if (apiVersion == null || apiVersion.isEmpty()) {
            throw new Fail(400, "argument_missing");
        }
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> signed;
        JsonObject params;
        if (method.equals("GET") || method.equals("DELETE")) {
            signed = new TreeMap<>(query);
            params = new JsonObject();
            for (Map.Entry<String, String> e : query.entrySet()) {
                params.addProperty(e.getKey(), e.getValue());
            }
        } else {
            String json = form.get("json");
            if (json == null) {
                throw new Fail(400, "argument_missing");
            }
            signed = new TreeMap<>();
            signed.put("json", json);
            try {
                params = JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "wrong_format");
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        checkSignature(method, host == null ? "127.0.0.1:" + getPort() : host, path, signed,
                ex.getRequestHeaders().getFirst("Authorization"));
        String rt = params.has("rt") && !params.get("rt").isJsonNull() ? params.get("rt").getAsString() : null;
        if (!isIssuedRequestToken(rt)) {
            throw new Fail("invalid_request_token");
        }
        synchronized (store) {
            Call call = new Call(this, method, path, params, ex.getRequestHeaders().getFirst("X-Access-Token"));
            if (endpoint.access == Access.USER) {
                call.requireUser();
            }
            Object result = endpoint.handler.handle(call);
            return result instanceof JsonElement ? (JsonElement) result : Json.GSON.toJsonTree(result);
        }
    }

    private void checkSignature(String method, String host, String path, Map<String, String> params,
                                String authorization) {
        if (apiKey.isEmpty()) {
            return;
        }
        StringBuilder data = new StringBuilder(method).append('\n').append(host).append('\n').append(path).append('\n');
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                data.append('&');
            }
            data.append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        String expected = "HMAC " + hmacHex(apiKey, data.toString());
        if (authorization == null || !MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                authorization.trim().getBytes(StandardCharsets.UTF_8))) {
            throw new Fail("invalid_signature");
        }
    }

    static String hmacHex(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * The rolling request token: every answer carries a new one; a request must send "1" (the app's start value)
     * or one a stand-in issued. Several may be in flight at once, so older issued
     * tokens stay valid.
     */
    String nextRequestToken() {
        String n = Long.toString(System.currentTimeMillis(), 36) + Long.toString(tokenCounter.incrementAndGet(), 36);
        return n + "." + tokenMacOf(n);
    }

    private boolean isIssuedRequestToken(String rt) {
        if ("1".equals(rt)) {
            return true;
        }
        if (rt == null) {
            return false;
        }
        int dot = rt.indexOf('.');
        return dot > 0 && tokenMacOf(rt.substring(0, dot)).equals(rt.substring(dot + 1));
    }

    private String tokenMacOf(String n) {
        synchronized (tokenMac) {
            return hex(tokenMac.doFinal(n.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
