/*
 * Stand-in for the login endpoints of the resort backend (https://backend.resort-platform.example/service/):
 * the login configuration of each login source, the in-app sign-in against the users of data/login/users.json,
 * the logout, and the images and web pages of the login page. Sessions are kept by the stub (DataStore "login/sessions.json").
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.core.type.TypeReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class LoginApi {
    private static final String SESSIONS = "login/sessions.json";

    private LoginApi() {}

    static void register() {
        // the configuration of a login source: data/login/configuration-<sourceId>.json
        StubBackend.route("GET", "/service/modulelogin/(\\d+)/configuration", request -> {
            Object configuration = DataStore.read("login/configuration-" + request.group(1) + ".json", Object.class);
            return configuration == null ? Response.status(404) : Response.json(Map.of("data", configuration));
        });

        // in-app sign-in: a new session for the user whose name (or e-mail) and password match
        StubBackend.route("POST", "/service/modulelogin/signin", request -> {
            Map<String, String> body = request.json(new TypeReference<Map<String, String>>() {});
            String username = body.get("username");
            for (Map<String, String> user : users()) {
                boolean named = user.get("username").equalsIgnoreCase(username) || username.equalsIgnoreCase(user.get("email"));
                if (named && user.get("password").equals(body.get("password"))) {
                    if (user.get("redirectUrl") != null) {
                        return Response.json(Map.of("data", Map.of("redirectUrl", user.get("redirectUrl"))));
                    }
                    String token = UUID.randomUUID().toString();
                    Map<String, String> sessions = sessions();
                    sessions.put(token, user.get("username"));
                    DataStore.write(SESSIONS, sessions);
                    Map<String, String> profile = new LinkedHashMap<>(user);
                    profile.remove("password");
                    return Response.json(Map.of("data", Map.of("token", token, "profile", profile)));
                }
            }
            return Response.json(Map.of("error", "The user name or the password is wrong."));
        });

        // logout: ends the session of the token
        StubBackend.route("POST", "/service/modulelogin/logout", request -> {
            String token = request.json(new TypeReference<Map<String, String>>() {}).get("token");
            Map<String, String> sessions = sessions();
            if (sessions.remove(token) == null) {
                return Response.json(Map.of("error", "Unknown session."));
            }
            DataStore.write(SESSIONS, sessions);
            return Response.json(Map.of("data", true));
        });

        // web pages of the in-app provider (forgotten password, sign-up, account confirmation): data/login/pages/<name>.html
        StubBackend.route("GET", "/service/modulelogin/pages/([a-z-]+)", request -> {
            java.nio.file.Path file = DataStore.dataFolder().resolve("login/pages/" + request.group(1) + ".html");
            return java.nio.file.Files.isRegularFile(file)
                    ? Response.bytes(java.nio.file.Files.readAllBytes(file), "text/html; charset=utf-8") : Response.status(404);
        });

        // images of the login page: data/login/images/<name>.png
        StubBackend.route("GET", "/service/modulelogin/images/([a-z0-9-]+)\\.png", request -> {
            java.nio.file.Path file = DataStore.dataFolder().resolve("login/images/" + request.group(1) + ".png");
            return java.nio.file.Files.isRegularFile(file)
                    ? Response.bytes(java.nio.file.Files.readAllBytes(file), "image/png") : Response.status(404);
        });
    }

    private static List<Map<String, String>> users() throws java.io.IOException {
        return DataStore.read("login/users.json", new TypeReference<List<Map<String, String>>>() {});
    }

    private static Map<String, String> sessions() throws java.io.IOException {
        Map<String, String> sessions = DataStore.read(SESSIONS, new TypeReference<Map<String, String>>() {});
        return sessions == null ? new HashMap<>() : sessions;
    }
}
