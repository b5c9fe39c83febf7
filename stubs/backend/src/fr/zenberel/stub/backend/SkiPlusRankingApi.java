/*
 * Stand-in for the rankings and the images of the Ski+ server (https://skiplus.example/api/). A ranking is
 * computed from the ski days that the stub keeps for each account (data/skiplus/users/<id>.json, as the app
 * changed them): the days of the asked season (data/skiplus/ranking.json) and station summed for the asked mode,
 * highest first, equal values sharing a place. The images are plain placeholders: a disc whose colour tells
 * what it shows (badge, challenge, station, user).
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

final class SkiPlusRankingApi {
    private static final Map<String, Color> IMAGE_COLORS = Map.of("badge", new Color(0xFFB300), "challenge",
            new Color(0x1E88E5), "station", new Color(0x43A047), "user", new Color(0x78909C));

    private SkiPlusRankingApi() {}

    static void register() {
        StubBackend.route("GET", "/api/users/(\\d+)/ranking", request -> SkiPlusApi.withUser(request, user -> ranking(request, user)));
        StubBackend.route("GET", "/api/images/([a-z]+)[a-z0-9-]*\\.png", request -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(IMAGE_COLORS.getOrDefault(request.group(1), Color.GRAY));
            graphics.fillOval(0, 0, 64, 64);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Response.bytes(png.toByteArray(), "image/png");
        });
    }

    /**
     * mode: POINTS (badge and vertical drop points), VERTICAL_DROP or DISTANCE; season: its position in
     * ranking.json, the last one when not given; stationId 0: all stations; friends: only the user and their
     * friends. The answer gives the ranks and the user's own one (null without a day in that ranking).
     */
    private static Response ranking(Request request, ObjectNode user) throws IOException {
        Map<String, String> query = request.query();
        ArrayNode seasons = DataStore.read("skiplus/ranking.json", ObjectNode.class).withArray("seasons");
        int index = query.containsKey("season") ? Integer.parseInt(query.get("season")) : seasons.size() - 1;
        String mode = query.getOrDefault("mode", "POINTS");
        if (index < 0 || index >= seasons.size() || !List.of("POINTS", "VERTICAL_DROP", "DISTANCE").contains(mode)) {
            return Response.status(400);
        }
        LocalDate from = LocalDate.parse(seasons.get(index).path("from").asText());
        LocalDate to = LocalDate.parse(seasons.get(index).path("to").asText());
        int stationId = Integer.parseInt(query.getOrDefault("stationId", "0"));
        Set<String> among = null;
        if (Boolean.parseBoolean(query.get("friends"))) {
            among = new HashSet<>(Set.of(request.group(1)));
            for (JsonNode friend : user.path("friends")) among.add(friend.asText());
        }
        List<ObjectNode> ranks = new ArrayList<>();
        for (JsonNode account : DataStore.read(SkiPlusApi.ACCOUNTS, ObjectNode.class).path("accounts")) {
            String id = account.path("id").asText();
            ObjectNode file = DataStore.read("skiplus/users/" + id + ".json", ObjectNode.class);
            if (file == null || among != null && !among.contains(id)) continue;
            double value = 0;
            boolean skied = false;
            for (JsonNode day : file.path("statistics")) {
                LocalDate date = LocalDate.of(day.path("year").asInt(), day.path("month").asInt(), day.path("day").asInt());
                if (date.isBefore(from) || date.isAfter(to) || stationId != 0 && day.path("idStation").asInt() != stationId) continue;
                skied = true;
                value += switch (mode) {
                    case "VERTICAL_DROP" -> day.path("denivele").asDouble();
                    case "DISTANCE" -> day.path("dist").asDouble();
                    default -> day.path("pointsBadges").asDouble() + day.path("pointsDenivele").asDouble();
                };
            }
            if (skied) {
                ranks.add(StubBackend.JSON.createObjectNode().put("userId", account.path("id").asInt())
                        .put("firstname", account.path("firstname").asText()).put("name", account.path("name").asText())
                        .put("picture", "images/user-" + id + ".png").put("value", value));
            }
        }
        ranks.sort(Comparator.comparingDouble((ObjectNode rank) -> rank.path("value").asDouble()).reversed());
        ObjectNode answer = StubBackend.JSON.createObjectNode();
        answer.putNull("user");
        ArrayNode list = answer.putArray("ranks");
        for (int i = 0; i < ranks.size(); i++) {
            boolean tie = i > 0 && ranks.get(i).path("value").asDouble() == ranks.get(i - 1).path("value").asDouble();
            ranks.get(i).put("rank", tie ? ranks.get(i - 1).path("rank").asInt() : i + 1);
            list.add(ranks.get(i));
            if (ranks.get(i).path("userId").asText().equals(request.group(1))) answer.set("user", ranks.get(i));
        }
        return Response.json(answer);
    }
}
