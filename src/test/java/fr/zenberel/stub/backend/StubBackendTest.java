package fr.zenberel.stub.backend;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class StubBackendTest {
    static {
        StubBackend.route("GET", "/test/resorts/([^/]+)/slopes/(?<slope>[^/]+)",
                request -> Response.text(request.group(1) + " " + request.group("slope") + " " + request.query("lang")));
        StubBackend.route("GET", "/test/resorts/.*", request -> Response.status(500)); // after the first match: never used
    }

    @Test
    public void answersWithTheFirstMatchingRouteElse404() throws Exception {
        StubBackend.start();
        assertEquals("200 les-arcs verte fr", get("/test/resorts/les-arcs/slopes/verte?lang=fr"));
        assertEquals("404", get("/test/unknown"));
    }

    /** Robolectric loads a copy of these classes per sandbox: each must be able to start, the last one answers. */
    @Test
    public void anotherCopyOfTheClassesCanStartToo() throws Exception {
        StubBackend.start();
        URL classes = StubBackend.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader sandbox = new URLClassLoader(new URL[] {classes}, StubBackend.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(StubBackend.class.getPackageName() + ".")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        }) {
            sandbox.loadClass(StubBackend.class.getName()).getMethod("start").invoke(null);
            assertEquals("404", get("/test/resorts/les-arcs/slopes/verte")); // the copy has no routes
        }
        StubBackend.start();
        assertEquals("200 les-arcs verte null", get("/test/resorts/les-arcs/slopes/verte"));
    }

    private static String get(String path) throws IOException {
        URL url = new URL("https://localhost:" + Integer.getInteger("stub.port", 443) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int status = connection.getResponseCode();
            return status != 200 ? String.valueOf(status)
                    : status + " " + new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
