/*
 * Stands in for the EU and US ski-tracking servers of the background tracking
 * (https://{eu,us}-tracking.example/skitracking-services/api/). Each server keeps the batches of positions it
 * receives in the DataStore (skitracking/<eu|us>/trackings.json), so a test can tell which one the app chose.
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.core.type.TypeReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SkiTrackingApi {
    private SkiTrackingApi() {}

    static void register() {
        StubBackend.route("POST", "/skitracking-services/api/trackings", SkiTrackingApi::trackings);
    }

    /** The server's region, from the host the app called. */
    static String region(Request request) {
        String host = String.valueOf(request.header("Host"));
        return host.startsWith("us-tracking.") ? "us" : "eu";
    }

    /** One batch: the install (clientId, appId, cms), the positions and the user's e-mail if known. */
    private static synchronized Response trackings(Request request) throws Exception {
        Map<String, Object> batch = request.json(new TypeReference<Map<String, Object>>() {});
        for (String field : List.of("clientId", "appId", "cms", "trackings")) {
            if (batch.get(field) == null) return new Response(400, "text/plain", ("missing " + field).getBytes());
        }
        String name = "skitracking/" + region(request) + "/trackings.json";
        List<Map<String, Object>> kept = DataStore.read(name, new TypeReference<List<Map<String, Object>>>() {});
        if (kept == null) kept = new ArrayList<>();
        kept.add(batch);
        DataStore.write(name, kept);
        return Response.json(Map.of("received", ((List<?>) batch.get("trackings")).size()));
    }
}
