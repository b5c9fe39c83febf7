/*
 * Stand-in for the resort backend's runway map endpoints: the slope map geometry of a map (ways, labels,
 * triangulation), its image in standard and high definition (plain placeholder pictures), and the runway map module's
 * markers with the opening state of each way. Data: stubs/backend/data/runwaymap/ (sources.json maps a source id to
 * its map; map-<id>.json holds the slope map, the categories and the state of each way; map-<id>-sd/hd.png the image).
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;

final class RunwayMapApi {
    private RunwayMapApi() {}

    static void register() {
        StubBackend.route("GET", "/service/slopemap/(\\d+)", r -> {
            JsonNode map = DataStore.read("runwaymap/map-" + r.group(1) + ".json", JsonNode.class);
            return map == null || !map.hasNonNull("slopeMap") ? Response.status(404) : result(map.get("slopeMap"));
        });
        StubBackend.route("GET", "/service/slopemap/(\\d+)/image/(sd|hd)", r -> {
            Path image = DataStore.dataFolder().resolve("runwaymap/map-" + r.group(1) + "-" + r.group(2) + ".png");
            return Files.isRegularFile(image) ? Response.bytes(Files.readAllBytes(image), "image/png") : Response.status(404);
        });
        StubBackend.route("GET", "/service/modulerunwaymap/(\\d+)", r -> {
            JsonNode sources = DataStore.read("runwaymap/sources.json", JsonNode.class);
            JsonNode mapId = sources.get(r.group(1));
            JsonNode map = mapId == null ? null : DataStore.read("runwaymap/map-" + mapId.asText() + ".json", JsonNode.class);
            return map == null ? Response.status(404) : result(runways(map.get("runways")));
        });
    }

    /**
     * The module's view of the map: per category its markers, a SCHEDULE marker (state, hours, message, lift wait) per
     * way, a TAMPING marker per groomed way of a grooming category, a CLASSIC marker per point of interest.
     */
    private static JsonNode runways(JsonNode resort) {
        ObjectNode runways = StubBackend.JSON.createObjectNode();
        for (String field : new String[] {"zoomArea", "zoomLevelSlope", "wayNameZoomLevel", "vailShazamUrl", "myFriendsRedirection"}) {
            if (resort.has(field)) runways.set(field, resort.get(field));
        }
        JsonNode ways = resort.get("ways");
        ArrayNode categories = runways.putArray("carouselIcons");
        for (JsonNode source : resort.get("categories")) {
            ObjectNode category = categories.addObject();
            for (String field : new String[] {"id", "name", "bgColor", "type", "iconUrl", "carouselUrl"}) {
                if (source.has(field)) category.set(field, source.get(field));
            }
            ArrayNode icons = category.putArray("skiicons");
            for (JsonNode id : source.path("ways")) {
                JsonNode way = ways.get(id.asText());
                if (way != null) icons.add(marker(id.asLong(), "SCHEDULE", way, "state", "hours", "message", "wait", "waitingMax"));
            }
            if (source.path("groomedWays").asBoolean()) {
                for (Iterator<Map.Entry<String, JsonNode>> it = ways.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> way = it.next();
                    if (way.getValue().path("groomed").asBoolean()) {
                        icons.add(marker(Long.parseLong(way.getKey()), "TAMPING", way.getValue(), "state", "groomed"));
                    }
                }
            }
            for (JsonNode point : source.path("points")) {
                ObjectNode marker = icons.addObject().put("id", point.get("id").asLong()).put("mapType", "CLASSIC")
                        .put("posX", point.get("x").floatValue()).put("posY", point.get("y").floatValue());
                marker.set("data", ((ObjectNode) point.deepCopy()).without(java.util.List.of("x", "y")));
            }
        }
        return runways;
    }

    /** A marker at the way's place; its args are the way's values as text (the app reads them as strings). */
    private static JsonNode marker(long id, String mapType, JsonNode way, String... args) {
        ObjectNode marker = StubBackend.JSON.createObjectNode().put("id", id).put("mapType", mapType)
                .put("posX", way.get("x").floatValue()).put("posY", way.get("y").floatValue());
        ObjectNode values = marker.putObject("args");
        for (String arg : args) {
            if (way.has(arg)) values.put(arg, way.get(arg).asText());
        }
        return marker;
    }

    private static Response result(JsonNode data) {
        ObjectNode result = StubBackend.JSON.createObjectNode();
        result.set("data", data);
        return Response.json(result);
    }
}
