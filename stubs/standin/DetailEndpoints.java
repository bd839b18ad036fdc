// Part of the stand-in server (see StandInServer): the endpoints of the video detail screen and its player.
// A seed video's "permission" is free (none), "login", "vip" (members only) or "trial" (members only after
// "trysee" minutes). "parse" is the parse API the seed's players name: mode=fail refuses, mode=dead gives an
// address that does not load, else a playable one and a subtitle.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInServer.*;

final class DetailEndpoints {
    private DetailEndpoints() {
    }

    static void register(StandInServer server) {
        server.endpoints.put("GET video_detail", c -> {
            JsonObject video = found(server, c);
            int id = video.get("vod_id").getAsInt();
            User user = c.token().isEmpty() ? null : server.user(c.token());
            JsonObject info = summary(server, video);
            JsonArray players = new JsonArray();
            for (JsonElement e : video.getAsJsonArray("vod_url_with_player")) {
                JsonObject player = e.getAsJsonObject().deepCopy();
                // section and parse-API addresses are answered absolute
                player.addProperty("url", str(player, "url").replace("$/", "$" + server.baseUrl() + "/"));
                player.addProperty("parse_api", str(player, "parse_api").replace("/xgtv.php", server.baseUrl() + "/xgtv.php"));
                players.add(player);
            }
            info.add("vod_url_with_player", players);
            info.addProperty("vod_hits", num(video, "vod_hits"));
            String kind = str(video, "permission");
            boolean paid = user != null && user.endTime > System.currentTimeMillis() / 1000;
            JsonObject permission = new JsonObject();
            permission.addProperty("play_permission", kind.isEmpty() || paid || kind.equals("login") && user != null ? 1 : kind.equals("login") ? 2 : 1025);
            permission.addProperty("trysee_permission", kind.equals("trial") ? 1 : 0);
            permission.addProperty("trysee", num(video, "trysee"));
            JsonObject data = new JsonObject();
            data.add("vod_info", info);
            data.add("vod_history", user == null ? null : user.history.get(id));
            data.add("permission_info", permission);
            data.addProperty("is_collect", user != null && user.collects.contains(id) ? 1 : 0);
            return ok("获取成功", data);
        });
        server.endpoints.put("GET video_recommend", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.videos) {
                JsonObject video = e.getAsJsonObject();
                if (video.get("type_id").getAsInt() == intParam(c, "tid") && video.get("vod_id").getAsInt() != intParam(c, "vid")) list.add(summary(server, video));
            }
            return ok("获取成功", list);
        });
        server.endpoints.put("POST video_heat_add", c -> {
            JsonObject video = found(server, c);
            video.addProperty("vod_hits", num(video, "vod_hits") + 1);
            return ok("操作成功", null);
        });
        server.endpoints.put("GET parse", c -> {
            if (c.param("url").isEmpty() || c.param("mode").equals("fail")) throw refuse("解析失败");
            JsonObject data = new JsonObject();
            boolean dead = c.param("mode").equals("dead");
            data.addProperty("url", server.absolute(dead ? "/files/dead.m3u8" : "/files/clip.m3u8?src=" + URLEncoder.encode(c.param("url"), UTF_8) + "&parsed=1"));
            data.addProperty("subtitle", server.absolute("/files/clip.vtt"));
            return ok("解析成功", data);
        });
    }

    private static JsonObject found(StandInServer server, Call c) {
        JsonObject video = server.video(intParam(c, "id"));
        if (video == null) throw refuse("视频不存在");
        return video;
    }

    private static JsonObject summary(StandInServer server, JsonObject video) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"vod_id", "vod_name", "vod_remarks", "type_id"}) summary.add(key, video.get(key));
        summary.addProperty("vod_pic", server.absolute(str(video, "vod_pic")));
        return summary;
    }
}
