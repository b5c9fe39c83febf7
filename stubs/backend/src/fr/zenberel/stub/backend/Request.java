package fr.zenberel.stub.backend;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/** A request, as a route's handler sees it. */
public final class Request {
    private final String method;
    private final String path;
    private final Matcher matcher;
    private final Map<String, String> query;
    private final Headers headers;
    private final byte[] body;

    Request(HttpExchange exchange, Matcher matcher) throws IOException {
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.matcher = matcher;
        this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        this.headers = exchange.getRequestHeaders();
        this.body = exchange.getRequestBody().readAllBytes();
    }

    public String method() { return method; }

    /** The URI path (decoded), without the query. */
    public String path() { return path; }

    /** Group n (1 = the first) of the route's path regex. */
    public String group(int n) { return matcher.group(n); }

    /** Named group of the route's path regex: (?<name>...). */
    public String group(String name) { return matcher.group(name); }

    /** The query parameters, decoded; for a repeated one, its first value. */
    public Map<String, String> query() { return query; }

    /** A query parameter, or null. */
    public String query(String name) { return query.get(name); }

    /** The headers (names are case-insensitive). */
    public Headers headers() { return headers; }

    /** A header's first value, or null. */
    public String header(String name) { return headers.getFirst(name); }

    public byte[] body() { return body; }

    /** The body as UTF-8 text. */
    public String text() { return new String(body, StandardCharsets.UTF_8); }

    /** The body, read as JSON. */
    public <T> T json(Class<T> type) throws IOException { return StubBackend.JSON.readValue(body, type); }

    public <T> T json(TypeReference<T> type) throws IOException { return StubBackend.JSON.readValue(body, type); }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) return Map.of();
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return Collections.unmodifiableMap(query);
    }
}
