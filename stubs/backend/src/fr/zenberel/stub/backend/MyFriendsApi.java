/*
 * Stand-in for the friends calls of the Ski+ server (https://skiplus.example/api/), which cannot be reached from
 * here: each user's friends with their last shared positions, the user's share code and its refresh, adding a
 * friend by code, removing one, the per-friend "share with" switch and the position updates. It keeps everything
 * in skiplus/friends.json: "codes" (user id -> share code), "friends" (user id -> friend id -> the user shares
 * with that friend) and "positions" (user id -> last position; the checked-in data gives "minutesAgo" instead of a
 * date). A friend's position is given only to the friends that friend shares with. Names come from "people"
 * (users of other resorts), else from the accounts.
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

final class MyFriendsApi {
    private static final String USER = "/api/users/(\\d+)/friends";
    private static final String FRIENDS = "skiplus/friends.json";
    private static final Random RANDOM = new Random();

    private MyFriendsApi() {}

    static void register() {
        StubBackend.route("GET", USER, request -> withData(request, (data, user) -> friends(data, user)));
        // statut 0 and the friends; -1 already friends, -2 unknown code, -3 the user's own code
        StubBackend.route("POST", USER + "/add", request -> withData(request, (data, user) -> {
            String code = digits(request.json(ObjectNode.class).path("shareCode").asText());
            String friend = null;
            for (Iterator<Map.Entry<String, JsonNode>> it = data.with("codes").fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                if (digits(entry.getValue().asText()).equals(code) && !code.isEmpty()) friend = entry.getKey();
            }
            int statut = friend == null ? -2 : friend.equals(user) ? -3 : data.with("friends").with(user).has(friend) ? -1 : 0;
            if (statut == 0) {
                data.with("friends").with(user).put(friend, false);
                data.with("friends").with(friend).put(user, false);
                DataStore.write(FRIENDS, data);
            }
            return Response.json(Map.of("statut", statut, "data", friends(data, user)));
        }));
        StubBackend.route("PUT", USER + "/(\\d+)", request -> withData(request, (data, user) -> {
            ObjectNode mine = data.with("friends").with(user);
            if (!mine.has(request.group(2))) return Response.status(404);
            mine.put(request.group(2), request.json(ObjectNode.class).path("shareWith").asBoolean());
            DataStore.write(FRIENDS, data);
            return friends(data, user);
        }));
        StubBackend.route("DELETE", USER + "/(\\d+)", request -> withData(request, (data, user) -> {
            String friend = request.group(2);
            if (data.with("friends").with(user).remove(friend) == null) return Response.status(404);
            data.with("friends").with(friend).remove(user);
            DataStore.write(FRIENDS, data);
            return friends(data, user);
        }));
        StubBackend.route("POST", USER + "/sharecode", request -> withData(request, (data, user) -> {
            data.with("codes").put(user, newCode(data));
            DataStore.write(FRIENDS, data);
            return friends(data, user);
        }));
        StubBackend.route("POST", USER + "/location", request -> withData(request, (data, user) -> {
            data.with("positions").set(user, request.json(ObjectNode.class));
            DataStore.write(FRIENDS, data);
            return Response.json(Map.of("statut", 0));
        }));
    }

    private interface DataHandler {
        Response handle(ObjectNode data, String user) throws Exception;
    }

    /** 404 for a user id that no account has. */
    private static Response withData(Request request, DataHandler handler) throws Exception {
        String user = request.group(1);
        if (account(user) == null) return Response.status(404);
        ObjectNode data = DataStore.read(FRIENDS, ObjectNode.class);
        if (!data.with("codes").has(user)) {
            data.with("codes").put(user, newCode(data));
            DataStore.write(FRIENDS, data);
        }
        return handler.handle(data, user);
    }

    /** The user's share code and friends, each with their position when they share it with the user. */
    private static Response friends(ObjectNode data, String user) throws IOException {
        ObjectNode answer = StubBackend.JSON.createObjectNode();
        answer.put("shareCode", data.with("codes").path(user).asText());
        ArrayNode list = answer.putArray("friends");
        for (Iterator<Map.Entry<String, JsonNode>> it = data.with("friends").with(user).fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            String id = entry.getKey();
            JsonNode person = data.path("people").path(id);
            JsonNode account = person.isObject() ? person : account(id);
            ObjectNode friend = list.addObject();
            friend.put("id", Long.parseLong(id));
            friend.put("firstname", account == null ? "" : account.path("firstname").asText());
            friend.put("lastname", account == null ? "" : account.path(person.isObject() ? "lastname" : "name").asText());
            friend.put("shareWith", entry.getValue().asBoolean());
            JsonNode position = data.path("positions").path(id);
            if (data.path("friends").path(id).path(user).asBoolean() && position.isObject()) {
                ObjectNode location = ((ObjectNode) position).deepCopy();
                if (location.has("minutesAgo")) {
                    location.put("date", System.currentTimeMillis() - location.remove("minutesAgo").asLong() * 60_000);
                }
                friend.set("location", location);
            }
        }
        return Response.json(answer);
    }

    private static JsonNode account(String id) throws IOException {
        for (JsonNode known : DataStore.read("skiplus/accounts.json", ObjectNode.class).path("accounts")) {
            if (known.path("id").asText().equals(id)) return known;
        }
        return null;
    }

    /** Eight digits in two groups, e.g. "4821 7730", that no user has. */
    private static String newCode(ObjectNode data) {
        while (true) {
            String code = String.format("%04d %04d", RANDOM.nextInt(10000), RANDOM.nextInt(10000));
            boolean taken = false;
            for (JsonNode known : data.with("codes")) taken |= digits(known.asText()).equals(digits(code));
            if (!taken) return code;
        }
    }

    private static String digits(String code) {
        return code.replaceAll("[^0-9]", "");
    }
}
