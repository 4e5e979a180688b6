// Part of the stand-in backend for the app's tests and launcher (not the real backend): the HTTP/HTTPS
// server on 127.0.0.1:80 and :443, its router, and the one place where every area registers its routes.
package com.prinotro.kihmarl.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers the app's backend calls on every host name (stubs/hosts maps them all to 127.0.0.1).
 * Tests and the launcher call {@link #start()}; the server then runs on daemon threads until the JVM ends.
 */
public final class StandInServer {

    /** System property set once the server is up; shared by all class loaders of the JVM. */
    public static final String UP_PROPERTY = "kihmarl.stub.up";
    /** Optional override of the TLS keystore path (default target/stub-tls.p12, relative to the project root). */
    public static final String KEYSTORE_PROPERTY = "kihmarl.stub.keystore";
    static final String KEYSTORE_DEFAULT = "target/stub-tls.p12";
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    /** Page size of every list that takes a {@code count} offset. */
    static final int PAGE_SIZE = 20;

    /** One endpoint. */
    interface Handler {
        Reply handle(Request req) throws Exception;
    }

    private static final Map<String, Handler> EXACT = new HashMap<>();
    private static final Map<String, Handler> PREFIX = new LinkedHashMap<>();

    private StandInServer() {
    }

    /** Every route of the stand-in backend, one line per area. */
    private static void registerRoutes() {
        RegisterApi.register();
        SettingsApi.register();
        AppointmentApi.register();
        HealthTrackerApi.register();
        HelpApi.register();
        PagesApi.register();
        ProfileApi.register();
        HealthProfileApi.register();
        RecordsApi.register();
        DoctorsApi.register();
        PharmacistApi.register();
        FeedApi.register();
        NotificationApi.register();
        ShopApi.register();
        SymptomCheckerApi.register();
        TipsApi.register();
    }

    /**
     * Starts the server once per JVM. Robolectric loads this class again in each sandbox class loader, so the
     * "already up" flag is a system property and the lock is the JVM-wide Properties object, not this class.
     * A port that can't be bound throws.
     */
    public static synchronized void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(UP_PROPERTY) != null) {
                return;
            }
            Store.load();
            registerRoutes();
            HttpServer http = null;
            HttpsServer https = null;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                });
                for (HttpServer server : List.of(http, https)) {
                    server.createContext("/", StandInServer::serve);
                    server.setExecutor(pool);
                    startOnDaemonThread(server);
                }
            } catch (Exception e) {
                if (http != null) http.stop(0);
                if (https != null) https.stop(0);
                throw new IllegalStateException("stand-in server could not start on 127.0.0.1:80/443: " + e, e);
            }
            System.setProperty(UP_PROPERTY, "127.0.0.1:80,443");
        }
    }

    /** Registers an endpoint; matching ignores case, repeated slashes and a trailing slash. */
    static void route(String path, Handler handler) {
        EXACT.put(key(path), handler);
    }

    /** Registers an endpoint whose last path segment is an id, e.g. "/api/HelpAndSupport/Get/" + id. */
    static void prefixRoute(String prefix, Handler handler) {
        PREFIX.put(key(prefix) + "/", handler);
    }

    /** The SSL context from the PKCS12 keystore the build makes with keytool (alias "stub"). */
    private static SSLContext tls() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty(KEYSTORE_PROPERTY, KEYSTORE_DEFAULT))) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The server's dispatcher thread inherits the daemon flag of the thread that starts it. */
    private static void startOnDaemonThread(HttpServer server) throws InterruptedException {
        Thread starter = new Thread(server::start, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(Request.of(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply dispatch(Request req) throws Exception {
        String key = key(req.path);
        Handler handler = EXACT.get(key);
        if (handler != null) {
            return handler.handle(req);
        }
        for (Map.Entry<String, Handler> route : PREFIX.entrySet()) {
            String prefix = route.getKey();
            if (key.startsWith(prefix) && key.length() > prefix.length() && key.indexOf('/', prefix.length()) < 0) {
                req.tail = req.path.substring(prefix.length());
                return route.getValue().handle(req);
            }
        }
        return Reply.notFound(req.path);
    }

    /** Lower-cased path with repeated slashes collapsed and no trailing slash. */
    static String key(String path) {
        return normalize(path).toLowerCase(Locale.ROOT);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? "/" : p;
    }

    /** One page of {@code items} starting at offset {@code count} (empty or bad → 0). */
    static JSONArray page(List<JSONObject> items, String count) {
        return page(items, count, PAGE_SIZE);
    }

    /** One page of {@code size} items starting at offset {@code count} (empty or bad → 0). */
    static JSONArray page(List<JSONObject> items, String count, int size) {
        int offset = 0;
        try {
            offset = Math.max(0, Integer.parseInt(count.trim()));
        } catch (NumberFormatException e) {
            // no offset: first page
        }
        JSONArray page = new JSONArray();
        for (int i = offset; i < items.size() && i < offset + size; i++) {
            page.put(items.get(i));
        }
        return page;
    }

    /** Server time in the format the app parses ({@code yyyy-MM-dd'T'HH:mm:ss}). */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
