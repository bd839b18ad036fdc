// Part of the stand-in server (see StandInServer): the endpoints of the main screen (navigation tabs, recommend rows, version, notice).
// seed-main.json holds the current version, the top notice and how many videos a recommend category shows; the tabs
// are recommend (type_id 0), mine (-1), then seed.json's types.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInServer.*;

public final class MainEndpoints {
    private static final Map<StandInServer, JsonObject> SEEDS = Collections.synchronizedMap(new WeakHashMap<>());

    private MainEndpoints() {
    }

    /** A server's main-screen data; tests may change "version" or "notice", or remove them. */
    public static JsonObject seed(StandInServer server) {
        return SEEDS.get(server);
    }

    static void register(StandInServer server) {
        JsonObject seed = read("/standin/seed-main.json");
        JsonArray types = read("/standin/seed.json").getAsJsonArray("types");
        SEEDS.put(server, seed);

        server.endpoints.put("GET nav", c -> {
            JsonArray tabs = new JsonArray();
            tabs.add(tab(0, "推荐"));
            tabs.add(tab(-1, "我的"));
            types.forEach(t -> tabs.add(t.deepCopy()));
            return ok("获取成功", tabs);
        });
        server.endpoints.put("GET recommend", c -> {
            JsonArray adverts = new JsonArray();
            for (JsonElement e : server.adverts) {
                if (!"recommend".equals(str(e.getAsJsonObject(), "position"))) continue;
                JsonObject advert = e.getAsJsonObject().deepCopy();
                advert.addProperty("content", server.absolute(str(advert, "content")));
                advert.addProperty("link", server.absolute(str(advert, "link")));
                adverts.add(advert);
            }
            int limit = seed.get("vlist_limit").getAsInt();
            JsonArray lines = new JsonArray();
            for (JsonElement t : types) {
                int typeId = t.getAsJsonObject().get("type_id").getAsInt();
                JsonArray vlist = new JsonArray();
                int count = 0;
                for (JsonElement v : server.videos) {
                    if (v.getAsJsonObject().get("type_id").getAsInt() != typeId || count++ >= limit) continue;
                    JsonObject video = v.getAsJsonObject().deepCopy();
                    video.addProperty("vod_pic", server.absolute(str(video, "vod_pic")));
                    vlist.add(video);
                }
                JsonObject line = new JsonObject();
                line.addProperty("type_id", typeId);
                line.addProperty("name", str(t.getAsJsonObject(), "type_name"));
                line.addProperty("has_more", count > limit);
                line.add("vlist", vlist);
                lines.add(line);
            }
            JsonObject data = new JsonObject();
            data.add("advert_list", adverts);
            data.add("index_recommend", lines);
            return ok("获取成功", data);
        });
        server.endpoints.put("GET version", c -> {
            if (!seed.has("version")) return ok("已是最新版本", null);
            JsonObject version = seed.getAsJsonObject("version").deepCopy();
            version.addProperty("url", server.absolute(str(version, "url")));
            return ok("获取成功", version);
        });
        server.endpoints.put("GET top_notice", c -> ok(seed.has("notice") ? "获取成功" : "暂无公告", seed.get("notice")));
        server.endpoints.put("GET notice_detail_view", c -> {
            JsonElement notice = seed.get("notice");
            if (notice == null || notice.getAsJsonObject().get("id").getAsInt() != intParam(c, "id")) throw refuse("公告不存在");
            return ok("获取成功", notice);
        });
    }

    private static JsonObject tab(int typeId, String name) {
        JsonObject tab = new JsonObject();
        tab.addProperty("type_id", typeId);
        tab.addProperty("type_name", name);
        return tab;
    }

    private static JsonObject read(String path) {
        try (InputStream in = resource(path)) {
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
