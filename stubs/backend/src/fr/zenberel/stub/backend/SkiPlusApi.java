/*
 * Stand-in for the Ski+ server (https://skiplus.example/api/), which cannot be reached from here: the account
 * sign-in, the stations of the resorts (with their outlines and the RFID formats of their photos and videos), the
 * challenges and badges, and each user's ski days, sessions, ski passes and wins. It answers from the data files
 * of data/skiplus (accounts.json, stations.json, challenges.json, badges.json, users/<id>.json) and from what it
 * keeps in its run folder: the accounts it signed up or whose terms were accepted, and each user's file as the
 * app changed it (sessions and days sent or deleted, badges won, the one-off "send everything again" flag).
 * Lists are answered only when something changed after the asked timestamp (seconds); the answer's timestamp is
 * the server's time. A user who has not accepted the terms gets 403.
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Iterator;
import java.util.Map;

final class SkiPlusApi {
    private static final String API = "/api/";
    static final String ACCOUNTS = "skiplus/accounts.json";
    /** Days of the sessions sent by the app are dates in the resort's zone. */
    private static final ZoneId ZONE = ZoneId.of("America/Denver");

    private SkiPlusApi() {}

    static void register() {
        StubBackend.route("POST", API + "auth", SkiPlusApi::auth);

        StubBackend.route("GET", API + "stations", request -> {
            long since = Long.parseLong(request.query().getOrDefault("timestamp", "0"));
            ArrayNode changed = StubBackend.JSON.createArrayNode();
            for (JsonNode station : stations().path("stations")) {
                if (station.path("updated").asLong() > since) changed.add(station);
            }
            return Response.json(Map.of("stations", changed, "timestamp", now()));
        });
        StubBackend.route("GET", API + "stations/(photos|videos)", request -> Response.text(stations().path(request.group(1)).toString()));

        StubBackend.route("GET", API + "users/(\\d+)/forcesynchro", request -> withUser(request, user -> {
            boolean force = user.path("forceSynchro").asBoolean();
            if (force) {
                user.put("forceSynchro", false); // asked once
                saveUser(request, user);
            }
            return Response.text(Boolean.toString(force));
        }));
        StubBackend.route("GET", API + "users/(\\d+)/(challenges|badges)", request -> withUser(request, user -> {
            String kind = request.group(2);
            long since = Long.parseLong(request.query().getOrDefault("timestamp", "0"));
            ArrayNode all = DataStore.read("skiplus/" + kind + ".json", ArrayNode.class);
            boolean changed = user.path("updated").asLong() > since;
            for (JsonNode item : all) changed |= item.path("updated").asLong() > since;
            ArrayNode answer = StubBackend.JSON.createArrayNode();
            if (changed) {
                for (JsonNode item : all) {
                    ObjectNode copy = ((ObjectNode) item).deepCopy();
                    JsonNode won = user.path(kind).path(item.path("id").asText());
                    copy.put("obtained", !won.isMissingNode());
                    copy.put("dateObtained", won.asLong());
                    answer.add(copy);
                }
            }
            return Response.json(Map.of(kind, answer, "timestamp", now()));
        }));
        StubBackend.route("POST", API + "users/(\\d+)/badges/(\\d+)", request -> withUser(request, user -> {
            user.with("badges").put(request.group(2), Long.parseLong(request.query().getOrDefault("dateObtained", "0")));
            user.put("updated", now());
            saveUser(request, user);
            return ok(200);
        }));
        StubBackend.route("GET", API + "users/(\\d+)/statistics", request -> withUser(request, user -> Response.json(user.withArray("statistics"))));
        StubBackend.route("POST", API + "users/(\\d+)/statistics", request -> withUser(request, user -> {
            ObjectNode sent = request.json(ObjectNode.class);
            ObjectNode day = day(user, LocalDate.of(sent.path("year").asInt(), sent.path("month").asInt(), sent.path("day").asInt()));
            day.setAll(sent);
            saveUser(request, user);
            return ok(200);
        }));
        StubBackend.route("GET", API + "users/(\\d+)/skipasses", request -> withUser(request, user -> Response.json(user.withArray("skiPasses"))));
        // the photos or videos that the resort's points took of one of the user's ski passes
        StubBackend.route("GET", API + "users/(\\d+)/skipasses/([^/]+)/(photos|videos)", request -> withUser(request, user -> {
            for (JsonNode pass : user.withArray("skiPasses")) {
                if (pass.path("rfid").asText().equals(request.group(2))) {
                    JsonNode media = user.path("skiPassMedia").path(request.group(2)).path(request.group(3));
                    return Response.json(media.isMissingNode() ? StubBackend.JSON.createArrayNode() : media);
                }
            }
            return Response.status(404);
        }));

        StubBackend.route("POST", API + "users/(\\d+)/trackings", request -> withUser(request, user -> {
            ObjectNode tracking = request.json(ObjectNode.class);
            long start = tracking.path("timestamp").asLong();
            ObjectNode day = day(user, Instant.ofEpochSecond(start).atZone(ZONE).toLocalDate());
            ArrayNode tracks = day.withArray("tracks");
            if (!hasTrack(tracks, start)) tracks.addObject().put("timestamp", start);
            user.with("trackings").set(Long.toString(start), tracking);
            saveUser(request, user);
            return ok(200);
        }));
        StubBackend.route("GET", API + "users/(\\d+)/trackings/(\\d+)", request -> withUser(request, user -> {
            JsonNode tracking = user.path("trackings").path(request.group(2));
            return tracking.isMissingNode() ? Response.status(404) : Response.json(tracking);
        }));
        // deletes a session; its day goes with its last session
        StubBackend.route("DELETE", API + "users/(\\d+)/trackings/(\\d+)", request -> withUser(request, user -> {
            long start = Long.parseLong(request.group(2));
            ArrayNode days = user.withArray("statistics");
            for (int i = 0; i < days.size(); i++) {
                ArrayNode tracks = (ArrayNode) days.get(i).path("tracks");
                for (int j = 0; j < tracks.size(); j++) {
                    if (tracks.get(j).path("timestamp").asLong() == start) {
                        tracks.remove(j);
                        if (tracks.isEmpty()) days.remove(i);
                        user.with("trackings").remove(Long.toString(start));
                        saveUser(request, user);
                        return ok(200);
                    }
                }
            }
            return ok(404);
        }));
    }

    /**
     * Signs in the account of the e-mail address, or signs it up. statut 0 and the user; -10: a new account
     * or one that never accepted the terms, -11: terms accepted before their last change; -1: no e-mail.
     */
    private static Response auth(Request request) throws IOException {
        ObjectNode sent = request.json(ObjectNode.class);
        String email = sent.path("email").asText("");
        if (email.isEmpty()) return Response.json(Map.of("statut", -1));
        ObjectNode data = DataStore.read(ACCOUNTS, ObjectNode.class);
        ArrayNode accounts = data.withArray("accounts");
        ObjectNode account = null;
        int lastId = 500;
        for (JsonNode known : accounts) {
            lastId = Math.max(lastId, known.path("id").asInt());
            if (known.path("email").asText().equalsIgnoreCase(email)) account = (ObjectNode) known;
        }
        String accepted = sent.path("cguAcceptDate").asText(null);
        if (account == null) {
            if (accepted == null) return Response.json(Map.of("statut", -10));
            account = sent.deepCopy();
            account.put("id", lastId + 1);
            accounts.add(account);
        } else if (accepted != null) {
            account.put("cguAcceptDate", accepted);
        }
        String acceptedOnFile = account.path("cguAcceptDate").asText(null);
        if (acceptedOnFile == null) return Response.json(Map.of("statut", -10));
        if (acceptedOnFile.compareTo(data.path("termsDate").asText()) < 0) return Response.json(Map.of("statut", -11));
        DataStore.write(ACCOUNTS, data);
        ObjectNode user = account.deepCopy();
        user.remove("cguAcceptDate");
        return Response.json(Map.of("statut", 0, "user", user));
    }

    interface UserHandler {
        Response handle(ObjectNode user) throws Exception;
    }

    /** The user's file (an empty one for an account without data); 404 for no account, 403 before the terms. */
    static Response withUser(Request request, UserHandler handler) throws Exception {
        String id = request.group(1);
        JsonNode account = null;
        for (JsonNode known : DataStore.read(ACCOUNTS, ObjectNode.class).path("accounts")) {
            if (known.path("id").asText().equals(id)) account = known;
        }
        if (account == null) return Response.status(404);
        String accepted = account.path("cguAcceptDate").asText(null);
        String termsDate = DataStore.read(ACCOUNTS, ObjectNode.class).path("termsDate").asText();
        if (accepted == null || accepted.compareTo(termsDate) < 0) return Response.status(403);
        ObjectNode user = DataStore.read("skiplus/users/" + id + ".json", ObjectNode.class);
        return handler.handle(user == null ? StubBackend.JSON.createObjectNode() : user);
    }

    private static void saveUser(Request request, ObjectNode user) throws IOException {
        DataStore.write("skiplus/users/" + request.group(1) + ".json", user);
    }

    /** The user's day of that date, added (with no values) if missing. */
    private static ObjectNode day(ObjectNode user, LocalDate date) {
        ArrayNode days = user.withArray("statistics");
        for (JsonNode day : days) {
            if (day.path("year").asInt() == date.getYear() && day.path("month").asInt() == date.getMonthValue()
                    && day.path("day").asInt() == date.getDayOfMonth()) {
                return (ObjectNode) day;
            }
        }
        ObjectNode day = days.addObject();
        day.put("day", date.getDayOfMonth()).put("month", date.getMonthValue()).put("year", date.getYear());
        day.putArray("tracks");
        return day;
    }

    private static boolean hasTrack(ArrayNode tracks, long start) {
        for (Iterator<JsonNode> it = tracks.elements(); it.hasNext(); ) {
            if (it.next().path("timestamp").asLong() == start) return true;
        }
        return false;
    }

    private static ObjectNode stations() throws IOException {
        return DataStore.read("skiplus/stations.json", ObjectNode.class);
    }

    private static Response ok(int statut) {
        return Response.json(Map.of("statut", statut));
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }
}
