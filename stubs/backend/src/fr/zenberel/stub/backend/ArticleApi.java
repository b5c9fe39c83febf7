/*
 * Stand-in for the resort backend's article and favourites services (under the root URL), which cannot be reached
 * from here. GET modulearticle/{sourceId} answers the article of a source from article/articles.json (404 when the
 * source has none); an event's day is given there as an offset from today in the resort's time zone with its start
 * and end times, and the answer gives its start and end dates, as the real feed does. GET images/{name} serves the
 * articles' pictures, plain placeholders of article/images. GET modulefavourites/{sourceId}/apps answers the
 * resort's apps from favourites/apps.json. All inside the backend's {"data": ...} envelope.
 */
package fr.zenberel.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Map;

final class ArticleApi {
    private ArticleApi() {}

    static void register() {
        StubBackend.route("GET", "/service/modulearticle/(\\d+)", r -> {
            JsonNode articles = DataStore.read("article/articles.json", JsonNode.class);
            JsonNode found = articles.get(r.group(1));
            if (found == null) return Response.status(404);
            ObjectNode article = found.deepCopy();
            if (article.has("eventDay")) {
                ZoneId zone = ZoneId.of(articles.get("timezone").asText());
                LocalDate day = LocalDate.now(zone).plusDays(article.remove("eventDay").asLong());
                article.put("startDate", day.atTime(LocalTime.parse(article.remove("startTime").asText())).atZone(zone).toOffsetDateTime().toString());
                article.put("endDate", day.atTime(LocalTime.parse(article.remove("endTime").asText())).atZone(zone).toOffsetDateTime().toString());
            }
            return Response.json(Map.of("data", article));
        });
        StubBackend.route("GET", "/service/images/([a-z0-9-]+\\.png)", r -> {
            Path image = DataStore.dataFolder().resolve("article/images/" + r.group(1));
            return Files.isRegularFile(image) ? Response.bytes(Files.readAllBytes(image), "image/png") : Response.status(404);
        });
        StubBackend.route("GET", "/service/modulefavourites/(\\d+)/apps", r -> {
            JsonNode apps = DataStore.read("favourites/apps.json", JsonNode.class).get(r.group(1));
            return apps == null ? Response.status(404) : Response.json(Map.of("data", apps));
        });
    }
}
