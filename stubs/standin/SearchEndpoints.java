// Part of the stand-in server (see StandInServer): the endpoints of the search screen. Hot words come from
// seed-search.json, with the initials of the seed videos' names the keyboard types; the words a signed-in
// user searched are kept in memory, newest first. Logged out, searches are kept nowhere.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInServer.*;

final class SearchEndpoints {
    private SearchEndpoints() {
    }

    static void register(StandInServer server) {
        JsonObject seed;
        try (InputStream in = resource("/standin/seed-search.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject initials = seed.getAsJsonObject("initials");
        Map<User, LinkedList<String>> histories = new HashMap<>();

        server.endpoints.put("GET search_hot", c -> {
            JsonObject data = new JsonObject();
            data.add("hot_list", seed.get("hot_list"));
            List<String> history = c.token().isEmpty() ? List.of() : histories.getOrDefault(server.user(c.token()), new LinkedList<>());
            data.add("history_list", GSON.toJsonTree(history));
            return ok("获取成功", data);
        });
        server.endpoints.put("GET search", c -> {
            String word = c.param("wd").toUpperCase();
            if (word.isEmpty()) throw refuse("请输入搜索内容");
            if (!c.token().isEmpty()) {
                LinkedList<String> history = histories.computeIfAbsent(server.user(c.token()), u -> new LinkedList<>());
                history.removeIf(word::startsWith); // typing on, a word takes the place of its beginnings
                history.addFirst(word);
                if (history.size() > 10) history.removeLast();
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.videos) {
                JsonObject video = e.getAsJsonObject();
                JsonElement letters = initials.get(str(video, "vod_id"));
                if (!str(video, "vod_name").toUpperCase().contains(word) && (letters == null || !letters.getAsString().startsWith(word))) continue;
                JsonObject card = new JsonObject();
                for (String key : new String[] {"vod_id", "vod_name", "vod_remarks", "type_id"}) card.add(key, video.get(key));
                card.addProperty("vod_pic", server.absolute(str(video, "vod_pic")));
                found.add(card);
            }
            return ok("获取成功", page(found, c));
        });
    }
}
