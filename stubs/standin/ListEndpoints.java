// Part of the stand-in server (see StandInServer): the endpoints of the history and collection lists and the category (type) pages.
// Each category's filter groups and each seed video's filter values come from seed-lists.json; the first value
// of a group filters nothing.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInServer.*;

final class ListEndpoints {
    private ListEndpoints() {
    }

    static void register(StandInServer server) {
        JsonObject seed;
        try (InputStream in = resource("/standin/seed-lists.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject filters = seed.getAsJsonObject("filters");
        JsonObject tags = seed.getAsJsonObject("tags");

        server.endpoints.put("GET type_filter", c -> {
            JsonElement groups = filters.get(c.param("type_id"));
            return ok("获取成功", groups == null ? new JsonArray() : groups.deepCopy());
        });
        server.endpoints.put("GET type_video_list", c -> {
            int typeId = intParam(c, "type_id");
            JsonArray groups = filters.has(String.valueOf(typeId)) ? filters.getAsJsonArray(String.valueOf(typeId)) : new JsonArray();
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.videos) {
                JsonObject video = e.getAsJsonObject();
                if (num(video, "type_id") != typeId || !matches(video, groups, tags, c)) continue;
                JsonObject card = new JsonObject();
                for (String key : new String[] {"vod_id", "vod_name", "vod_remarks", "type_id"}) card.add(key, video.get(key));
                card.addProperty("vod_pic", server.absolute(str(video, "vod_pic")));
                found.add(card);
            }
            long limit = Math.max(1, c.param("limit").isEmpty() ? 20 : Long.parseLong(c.param("limit")));
            JsonObject data = new JsonObject();
            data.add("list", page(found, c));
            data.addProperty("pagecount", (found.size() + limit - 1) / limit);
            return ok("获取成功", data);
        });
    }

    /** Whether the video has the value asked for each group (none asked, or the group's first: any). */
    private static boolean matches(JsonObject video, JsonArray groups, JsonObject tags, Call c) {
        JsonObject own = tags.has(str(video, "vod_id")) ? tags.getAsJsonObject(str(video, "vod_id")) : new JsonObject();
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            String asked = c.param(str(group, "key"));
            if (asked.isEmpty() || asked.equals(group.getAsJsonArray("values").get(0).getAsString())) continue;
            if (!asked.equals(str(own, str(group, "key")))) return false;
        }
        return true;
    }
}
