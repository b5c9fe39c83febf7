/*
 * Stand-in for the app's servers, which cannot be reached from here: the resort backend, the Ski+ server, the
 * sensor analysis server and the tracking servers. Not app code: kept in stubs/, run in-process by the Robolectric
 * tests and by the start command. the build's hosts file maps the servers' names (stubs/backend/host-names) to its address, so all of the app's
 * requests reach this one HTTPS server, whose certificate (made by stubs/backend/make-certificate.sh) the JVM trusts.
 *
 * Each module's API class registers its routes with route(...) from a static method called in registerApis();
 * a request is answered by the first route whose method and path regex match, else 404. Data: see DataStore.
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubBackend {
    /** Jackson, for request and response bodies and for the data files. */
    static final ObjectMapper JSON = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private record Route(String method, Pattern path, Handler handler) {}

    private static final List<Route> ROUTES = new CopyOnWriteArrayList<>();
    /** The JVM's server: see jvmServer(). */
    private static final AtomicReference<HttpsServer> SERVER = new AtomicReference<>();
    private static boolean apisRegistered;

    private StubBackend() {}

    /** Each module's API registers its routes here (e.g. ResortApi.register();). */
    private static void registerApis() {
        MountainWeatherApi.register();
        LoginApi.register();
        RossignolApi.register();
        RunwayMapApi.register();
        SkiPlusApi.register();
        ArticleApi.register();
        SkiPlusRankingApi.register();
        SkiTrackingApi.register();
        MyFriendsApi.register();
    }

    /** Adds a route: method (GET, POST...) and a regex that must match the whole path (the URI path, without the query). */
    public static void route(String method, String pathRegex, Handler handler) {
        ROUTES.add(new Route(method.toUpperCase(Locale.ROOT), Pattern.compile(pathRegex), handler));
    }

    /**
     * Starts the server on the address of system property stub.address (127.0.0.1 by default), port 443 (stub.port),
     * if it is not running, and makes it answer with this copy's routes. Robolectric loads a copy of these classes per sandbox, but the port can be bound only once
     * in the JVM: so every copy shares one server, and the last copy to call start() answers. Tests call it in their
     * set-up.
     */
    public static synchronized void start() {
        if (!apisRegistered) {
            registerApis();
            apisRegistered = true;
        }
        AtomicReference<HttpsServer> shared = jvmServer();
        synchronized (shared) {
            HttpsServer server = shared.get();
            if (server != null) {
                server.removeContext("/");
                server.createContext("/", StubBackend::dispatch);
                return;
            }
            int port = Integer.getInteger("stub.port", 443);
            String address = System.getProperty("stub.address", "127.0.0.1");
            try {
                server = HttpsServer.create(new InetSocketAddress(address, port), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("stub backend: cannot start on " + address + ":" + port, e);
            }
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", StubBackend::dispatch);
            server.start();
            shared.set(server);
            System.out.println("stub backend: https://" + address + ":" + port + ", data " + DataStore.dataFolder()
                    + ", run folder " + DataStore.runFolder());
        }
    }

    /** Every server answers 503 (its service down) until start() is called again. */
    public static synchronized void stop() {
        AtomicReference<HttpsServer> shared = jvmServer();
        synchronized (shared) {
            HttpsServer server = shared.get();
            if (server == null) return;
            server.removeContext("/");
            server.createContext("/", exchange -> {
                try (exchange) {
                    exchange.sendResponseHeaders(503, -1);
                }
            });
        }
    }

    /** The server field of the copy of this class that the class loader's parent sees (Robolectric), else this one's. */
    @SuppressWarnings("unchecked")
    private static AtomicReference<HttpsServer> jvmServer() {
        try {
            ClassLoader parent = StubBackend.class.getClassLoader().getParent();
            Field field = Class.forName(StubBackend.class.getName(), true, parent).getDeclaredField("SERVER");
            field.setAccessible(true);
            return (AtomicReference<HttpsServer>) field.get(null);
        } catch (ReflectiveOperationException e) {
            return SERVER;
        }
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        String path = System.getProperty("stub.keystore");
        if (path == null) throw new IllegalStateException("stub backend: system property stub.keystore (server.p12) not set");
        char[] password = "stubstub".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(path))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's, even where Robolectric puts Conscrypt first
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try (exchange) {
            Response response;
            try {
                response = answer(exchange, method, path);
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                System.out.print(trace);
                response = new Response(500, "text/plain; charset=utf-8", trace.toString().getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("stub backend: " + method + " " + path + " -> " + response.status());
            if (response.contentType() != null) exchange.getResponseHeaders().set("Content-Type", response.contentType());
            // answers to writes are not to be reused (the app's cache keys answers by URL alone)
            if (!"GET".equals(method)) exchange.getResponseHeaders().set("Cache-Control", "max-age=0");
            byte[] body = response.body();
            exchange.sendResponseHeaders(response.status(), body.length == 0 ? -1 : body.length);
            if (body.length > 0) exchange.getResponseBody().write(body);
        }
    }

    private static Response answer(HttpExchange exchange, String method, String path) throws Exception {
        for (Route route : ROUTES) {
            Matcher matcher = route.path().matcher(path);
            if (route.method().equals(method) && matcher.matches()) return route.handler().handle(new Request(exchange, matcher));
        }
        return Response.status(404);
    }
}
