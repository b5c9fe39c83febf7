/*
 * Stand-in for the resort backend's mountain weather service (GET modulemountainweather/{sourceId} under the root
 * URL), which cannot be reached from here. It answers the feed of a source from its data file,
 * mountainweather/<sourceId>.json (404 when there is none). The file gives the days as offsets from today in the
 * resort's time zone ("day": 0 is today, "lastSnowFallDay": -1 was yesterday); the answer gives their dates, as the
 * real feed does, inside the backend's {"data": ...} envelope.
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

final class MountainWeatherApi {
    private MountainWeatherApi() {}

    static void register() {
        StubBackend.route("GET", "/service/modulemountainweather/(\\d+)", request -> {
            ObjectNode feed = DataStore.read("mountainweather/" + request.group(1) + ".json", ObjectNode.class);
            if (feed == null) return Response.status(404);
            ZoneId zone = ZoneId.of(feed.remove("timezone").asText());
            LocalDate today = LocalDate.now(zone);
            for (JsonNode node : feed.path("areas")) {
                ObjectNode area = (ObjectNode) node;
                if (area.has("lastSnowFallDay")) {
                    LocalDate day = today.plusDays(area.remove("lastSnowFallDay").asLong());
                    area.put("lastSnowFallDate", day.atTime(6, 0).atZone(zone).toOffsetDateTime().toString());
                }
                for (JsonNode day : area.path("weatherInfos")) {
                    ((ObjectNode) day).put("date", today.plusDays(((ObjectNode) day).remove("day").asLong()).toString());
                }
            }
            return Response.json(Map.of("data", feed));
        });
    }
}
